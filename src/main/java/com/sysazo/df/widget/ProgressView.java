package com.sysazo.df.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysazo.df.R;

/**
 * page progress view
 */
public class ProgressView extends FrameLayout implements View.OnClickListener {

	/**
	 * Progress bar center.
	 */
	public static final int CENTER = 1;
	/**
	 * Progress bar below.
	 */
	public static final int BOTTOM = 2;
	/**
	 * Progress bar at the top.
	 */
	public static final int TOP = 3;

	private final int width = LinearLayout.LayoutParams.WRAP_CONTENT;
	private FrameLayout.LayoutParams params;

	private ProgressBar bar;
	private TextView textView;
	private LinearLayout layout;

	/**
	 * progress bar width.
	 */
	private int barWidth = 60;
	/**
	 * progress bar height.
	 */
	private int barHeight = 60;

	private LoadViewClickListener mClickListener;
	private int color = Color.WHITE;
	private float size = 18f;

	/**
	 * @param tips
	 *            tips text.
	 * @param gravity
	 *            progress in the viewgroup location.
	 */
	public ProgressView(ViewGroup container, String tips, int gravity) {
		super(container.getContext());
		loadView(container.getContext());
		textView.setText(tips);

		// The inner layout wraps its content and is placed by gravity inside the full-size frame.
		params = new FrameLayout.LayoutParams(width, width);
		params.gravity = computeParams(gravity);
		addView(layout, params);
		setVisibility(View.GONE);

		// The view adds itself to the container, so callers must not add it again. Adding it twice
		// throws, because it already has a parent.
		container.addView(
				this,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param tipsId
	 *            tips resource id
	 * @param gravity
	 *            progress in the viewgroup location.
	 */
	public ProgressView(ViewGroup container, int tipsId, int gravity) {
		this(container, container.getContext().getString(tipsId), gravity);
	}

	private void loadView(Context context) {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		textView = new TextView(context);
		textView.setOnClickListener(this);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(15, 0, 0, 0);

		bar = new ProgressBar(context);
	}

	/**
	 * Maps the CENTER, BOTTOM and TOP constants to Gravity values. Any other value falls back to
	 * centered.
	 */
	private int computeParams(int gravity) {
		int where = Gravity.CENTER;
		switch (gravity) {
		case CENTER:
			where = Gravity.CENTER;
			break;
		case BOTTOM:
			where = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			break;
		case TOP:
			where = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;
		}
		return where;
	}

	/**
	 * Values of 40 or less are ignored and leave the previous size. The new size takes effect on
	 * the next show.
	 */
	public void setSize(int width, int height) {
		if (width > 40)
			this.barWidth = width;
		if (height > 40)
			this.barHeight = height;
	}

	/**
	 * show progress
	 * 
	 * @param mustBar
	 *            <ul>
	 *            <li>{@code true} show progress bar with text
	 *            <li>{@code false} only show text
	 *            </ul>
	 */
	public void show(boolean mustBar) {
		// The bar and text are taken out and added again on every call, so size and style changes
		// made since the last show are applied.
		layout.removeAllViews();
		if (mustBar) {
			bar.setVisibility(VISIBLE);
			textView.setBackgroundResource(R.drawable.transparent);
		} else {
			bar.setVisibility(GONE);
			// In text-only mode the text gets a button background, which makes it look clickable.
			// Clicks on it reach the listener through onClick.
			textView.setBackgroundResource(android.R.drawable.btn_default);
		}
		textView.setTextColor(getTextColor());
		textView.setTextSize(size);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				barWidth, barHeight);
		params.gravity = Gravity.CENTER;
		layout.addView(bar, params);

		// The text row is 1.5 times the bar height so it lines up with the bar. For example, a 60
		// pixel bar gives a 90 pixel text row.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, barHeight * 3 / 2);
		layout.addView(textView, params2);
		setVisibility(View.VISIBLE);
	}

	public void cancel() {
		setVisibility(GONE);
	}

	/**
	 * Reports only this view's own visibility, not whether its parents are visible, which differs
	 * from the framework's meaning of isShown.
	 */
	@Override
	public boolean isShown() {
		return this.getVisibility() == VISIBLE;
	}

	public int getTextColor() {
		return color;
	}

	/**
	 * @param color
	 *            at {@link Color}
	 */
	public void setTextColor(int color) {
		this.color = color;
	}

	public float getTextSize() {
		return size;
	}

	/**
	 * @param size
	 *            Set the default text size to the given value, interpreted as
	 *            "scaled pixel" units. This size is adjusted based on the
	 *            current density and user font size preference.
	 */
	public void setTextSize(float size) {
		this.size = size;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener is set.
		if (mClickListener != null)
			mClickListener.onProgressClick(v);
	}

	public void setClickListener(LoadViewClickListener listener) {
		this.mClickListener = listener;
	}

	public LoadViewClickListener getClickListener() {
		return mClickListener;
	}

	public interface LoadViewClickListener {

		void onProgressClick(View v);
	}

}
