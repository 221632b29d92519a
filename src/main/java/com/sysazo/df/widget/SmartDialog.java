/*
 * Dialog whose setters only store parts (icon, title, message or custom view, up to two buttons,
 * colours, background, position), while show builds the layout from them. setTitle and setButton
 * also create the row containers, and a non-null container is what makes show add that row, so
 * setters take effect only at the next show. show stacks a title row with a divider, a content row
 * and a button row, then applies optional window placement and background. Button taps go only to
 * OnDialogClickListener with BUTTON_OK or BUTTON_CANCEL.
 */
package com.sysazo.df.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmartDialog extends Dialog {
	/**
	 * Button handlers only call this listener; they do not dismiss the dialog.
	 */
	private OnDialogClickListener onDialogClickListener = null;

	/**
	 * These values also become the buttons' view ids.
	 */
	public static final int BUTTON_OK = 2010;
	public static final int BUTTON_CANCEL = 2011;

	/**
	 * View ids given to the title, button and content rows.
	 */
	private static final int TOP = 100;
	private static final int BOTTOM = 101;
	private static final int CENTER = 102;

	// setGravity
	private int y = 0;
	/**
	 * These four are applied only after setGravity turns changeLocation on.
	 */
	private int gravity = Gravity.CENTER;
	private float alpha = 0.88f;
	private float dimAmount = 0.0f;

	private LinearLayout main_layout = null;
	private LinearLayout title_layout = null;
	private LinearLayout content_layout = null;
	private LinearLayout button_layout = null;

	private ImageView iconView = null;
	private TextView titleView = null;
	private TextView msgView = null;

	private Drawable icon = null;
	private View view = null;

	private Button button = null;
	private Button button2 = null;

	/**
	 * -1 keeps the platform button background.
	 */
	private int buttonSelector = -1;
	private int buttonTextColor = Color.BLACK;

	private Drawable windowBackgroud = null;

	private boolean outSideCancel = false;
	private boolean changeLocation = false;
	private Animation viewAnimation = null;

	public SmartDialog(Context context) {
		super(context);
		// The no-title feature is requested before show sets any content; the third constructor
		// does not request it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public SmartDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public SmartDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setIcon(int iconId) {
		setIcon(getContext().getResources().getDrawable(iconId));
	}

	/**
	 * A null drawable is ignored; the drawable reaches iconView only in initTitle, and only when a
	 * title exists.
	 */
	public void setIcon(Drawable icon) {
		if (icon != null) {
			this.icon = icon;
			iconView = new ImageView(getContext());
		}
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getResources().getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		// Creating title_layout here is what makes show add a title row; without setTitle, neither
		// title nor icon appears.
		if (title != null) {
			titleView = new TextView(getContext());
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setPadding(10, 5, 0, 5);
			titleView.setSingleLine();
			titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			title_layout = new LinearLayout(getContext());
		}
	}

	public void setMessage(int messageId) {
		setMessage(getContext().getResources().getString(messageId));
	}

	/**
	 * The message is shown only when no custom view is set, because initCenter checks the view
	 * first.
	 */
	public void setMessage(String message) {
		if (message != null) {
			msgView = new TextView(getContext());
			msgView.setText(message);
			msgView.setTextSize(16);
			msgView.setPadding(20, 10, 20, 10);
		}
	}

	public void setView(int layoutResID) {
		// Inflating with a null parent ignores the root element's layout_ attributes.
		setView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
	}

	public void setView(View view) {
		if (view != null) {
			this.view = view;
		}
	}

	public void setButton(int textId) {
		setButton(getContext().getResources().getString(textId));
	}

	/**
	 * Each call replaces the earlier button; a null text falls back to the OK label below.
	 */
	public void setButton(String text) {
		button = new Button(getContext());
		button.setId(BUTTON_OK);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDialogClickListener != null) {
					onDialogClickListener.onDialogClick(button, BUTTON_OK);
				}
			}
		});
		if (text != null) {
			button.setText(text);
		} else {
			button.setText("确定");
		}
		button_layout = new LinearLayout(getContext());
	}

	public void setButton2(int textId) {
		setButton2(getContext().getResources().getString(textId));
	}

	public void setButton2(String text) {
		button2 = new Button(getContext());
		button2.setId(BUTTON_CANCEL);
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDialogClickListener != null) {
					onDialogClickListener.onDialogClick(button2, BUTTON_CANCEL);
				}
			}
		});
		if (text != null) {
			button2.setText(text);
		} else {
			button2.setText("取消");
		}
		// Recreating button_layout is harmless because both buttons live in fields and initButton
		// re-adds them.
		button_layout = new LinearLayout(getContext());
	}

	public void setButtonSelector(int buttonSelector) {
		this.buttonSelector = buttonSelector;
	}

	public void setButtonTextColor(int buttonTextColor) {
		this.buttonTextColor = buttonTextColor;
	}

	public int getButtonTextColor() {
		return buttonTextColor;
	}

	public void setOutSideCancel(boolean outSideCancel) {
		this.outSideCancel = outSideCancel;
	}

	public boolean isOutSideCancel() {
		return outSideCancel;
	}

	public void setWindowBackgroud(int windowBackgroudRes) {
		setWindowBackgroud(getContext().getResources().getDrawable(
				windowBackgroudRes));
	}

	public void setWindowBackgroud(Drawable windowBackgroud) {
		this.windowBackgroud = windowBackgroud;
	}

	public Drawable getWindowBackgroud() {
		return windowBackgroud;
	}

	public void setViewAnimation(Animation viewAnimation) {
		this.viewAnimation = viewAnimation;
	}

	public void setViewAnimation(int viewAnimationId) {
		setViewAnimation(AnimationUtils.loadAnimation(getContext(),
				viewAnimationId));
	}

	/**
	 * Private; only setGravity switches it on.
	 */
	private void setChangeLocation(boolean changeLocation) {
		this.changeLocation = changeLocation;
	}

	private boolean isChangeLocation() {
		return changeLocation;
	}

	@Override
	public void show() {
		// The layout is rebuilt from scratch on every show. The title, icon and button views are
		// kept in fields, so they are first taken out of the rows an earlier show put them in.
		for (LinearLayout layout : new LinearLayout[] { main_layout, title_layout, content_layout,
				button_layout }) {
			// A view that still has a parent cannot be added again (IllegalStateException), so the
			// icon, title, buttons and custom view are detached here.
			if (layout != null)
				layout.removeAllViews();
		}
		main_layout = new LinearLayout(getContext());
		main_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		main_layout.setLayoutParams(params);

		// With no icon, the alert drawable is loaded; this also creates iconView.
		if (icon == null) {// 如果没有设置图标就用默认图标
			setIcon(android.R.drawable.ic_dialog_alert);
		}
		// The rows are filled before they are stacked below.
		initTitle();
		initCenter();// 显示内容对话框
		initButton();
		if (title_layout != null) {
			main_layout.addView(title_layout, params);

			ImageView divider = new ImageView(getContext());
			divider.setBackgroundResource(android.R.drawable.divider_horizontal_bright);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			// One-pixel divider under the title.
			main_layout.addView(divider, params1);
		} else {
			Log.d(getClass().getSimpleName(), "the title is null");
		}
		if (content_layout != null) {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, 5, 0, 5);
			main_layout.addView(content_layout, params1);
			if (viewAnimation != null) {
				// The animation runs when the content row is first drawn.
				content_layout.setAnimation(viewAnimation);
			}
		}
		if (button_layout != null) {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			main_layout.addView(button_layout, params1);
		}
		setContentView(main_layout);
		// Placement runs after setContentView, on the window attributes.
		if (isChangeLocation())
			setLocation();

		if (windowBackgroud != null) {
			getWindow().setBackgroundDrawable(windowBackgroud);
		}

		super.show();
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	/**
	 * The icon appears only together with a title.
	 */
	private void initTitle() {// tile包含icon
		if (title_layout != null) {
			title_layout.setId(TOP);
			title_layout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					60, 60);
			params.gravity = Gravity.CENTER_VERTICAL;
			if (titleView != null) {
				if (icon != null) {
					iconView.setImageDrawable(icon);
					title_layout.addView(iconView, params);
				}
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.gravity = Gravity.CENTER_VERTICAL;
				title_layout.addView(titleView, params1);
			}
		}

	}

	private void initButton() {
		if (button_layout != null) {
			button_layout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			// Weight 1 on both buttons splits the spare width equally.
			params.weight = 1.0f;
			params.setMargins(0, 5, 0, 5);
			if (button != null) {
				button_layout.addView(button, params);
				button.setTextColor(buttonTextColor);
				button.setTextSize(16);
				button.setMinHeight(minSize());
				if (buttonSelector != -1) {
					button.setBackgroundResource(buttonSelector);
				}
			}
			if (button2 != null) {
				button_layout.addView(button2, params);
				button2.setTextColor(buttonTextColor);
				button2.setTextSize(16);
				button2.setMinHeight(minSize());
				if (buttonSelector != -1) {
					button2.setBackgroundResource(buttonSelector);
				}
			}
			button_layout.setId(BOTTOM);
		}
	}

	private void initCenter() {
		// A custom view wins over a message.
		if (view != null) {
			content_layout = new LinearLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 5, 0, 5);
			content_layout.addView(view, params);
			content_layout.setId(CENTER);
		} else if (msgView != null) {
			content_layout = new LinearLayout(getContext());
			Display display = getWindow().getWindowManager()
					.getDefaultDisplay();
			// The message width is 90% of display width; a 720 px wide display gives 648 px.
			@SuppressWarnings("deprecation")
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					display.getWidth() * 90 / 100,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 15, 0, 15);
			content_layout.addView(msgView, params);
			content_layout.setId(CENTER);
		}
	}

	/**
	 * Takes effect at the next show, through setLocation.
	 */
	public void setGravity(int y, int gravity, float alpha, float dimAmount) {
		this.y = y;
		this.gravity = gravity;
		this.alpha = alpha;
		this.dimAmount = dimAmount;
		setChangeLocation(true);
	}

	private void setLocation() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
		attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
		attrs.gravity = gravity;
		attrs.y = y;
		attrs.alpha = alpha;
		attrs.dimAmount = dimAmount;
		// Dimming needs this flag; with dimAmount 0 nothing shows, with 0.5 the background is half
		// dimmed.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view in the dialog consumes reach here; when the flag is set, any of
		// them cancels the dialog.
		if (isOutSideCancel()) {
			cancel();
		}
		return super.onTouchEvent(event);
	}

	public static interface OnDialogClickListener {
		void onDialogClick(View v, int id);
	}

	public void setOnDialogClickListener(
			OnDialogClickListener onDialogClickListener) {
		this.onDialogClickListener = onDialogClickListener;
	}

	public OnDialogClickListener getOnDialogClickListener() {
		return onDialogClickListener;
	}

	@SuppressWarnings("deprecation")
	private int minSize() {
		// Minimum button height from display height in pixels: 1280 gives 90, 480 gives 50, and
		// 800 or 320 keep 70.
		int size = 70;
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		if (display.getHeight() > 855) {
			size = 90;
		} else if (display.getHeight() <= 480 && display.getHeight() > 320) {
			size = 50;
		}
		return size;
	}

}
