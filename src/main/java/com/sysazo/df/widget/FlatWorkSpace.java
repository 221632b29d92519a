package com.sysazo.df.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页的容器：底下是主界面 (base view)，上面是从左边滑出的快捷菜单 (quick view)。
 * 菜单占宽度的五分之四，露出的主界面可以点击来收起菜单。开始时菜单是隐藏的。
 */
public class FlatWorkSpace extends ViewGroup {

	private View baseView;
	private View quickView;
	/**
	 * Milliseconds.
	 */
	private int duration = 300;
	private boolean showQuickView = false;
	private ObjectAnimator animator;

	public FlatWorkSpace(Context context) {
		super(context);
	}

	public void addBaseView(View view) {
		baseView = view;
		// Index 0 keeps the base view under the quick view whatever order they are added in.
		addView(view, 0);
	}

	public void addQuickView(View view) {
		quickView = view;
		quickView.setVisibility(View.GONE);
		// Touches on the menu's empty parts must not reach the base view below it.
		quickView.setClickable(true);
		addView(view);
	}

	/**
	 * @param duration 滑动的时间，毫秒
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isShowQuickView() {
		return showQuickView;
	}

	public void showQuickView() {
		if (quickView == null || showQuickView) {
			return;
		}
		// Set before slide: cancelling a running hide fires its end callback, which then already
		// sees the menu as shown and leaves it visible.
		showQuickView = true;
		// A menu still sliding out comes back from where it is; a hidden one starts off screen.
		float from = quickView.getVisibility() == View.VISIBLE ? quickView
				.getTranslationX() : -quickWidth();
		quickView.setVisibility(View.VISIBLE);
		slide(from, 0);
	}

	public void hideQuickView() {
		if (quickView == null || !showQuickView) {
			return;
		}
		showQuickView = false;
		slide(quickView.getTranslationX(), -quickWidth());
	}

	private void slide(float from, float to) {
		// Cancelling fires the old animator's end listener, which reads the flag the caller has
		// just set.
		if (animator != null) {
			animator.cancel();
		}
		animator = ObjectAnimator.ofFloat(quickView, "translationX", from, to);
		animator.setDuration(duration);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// A show started while hiding leaves the menu visible.
				if (!showQuickView) {
					quickView.setVisibility(View.GONE);
				}
			}
		});
		animator.start();
	}

	private int quickWidth() {
		// The same four-fifths as onMeasure; for example, 1080 px wide gives 864. It is 0 before
		// the first layout.
		return getWidth() * 4 / 5;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Both children fill the full height exactly; only their widths differ.
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (baseView != null) {
			baseView.measure(MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY), heightSpec);
		}
		if (quickView != null) {
			quickView.measure(MeasureSpec.makeMeasureSpec(width * 4 / 5,
					MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (baseView != null) {
			baseView.layout(0, 0, baseView.getMeasuredWidth(),
					baseView.getMeasuredHeight());
		}
		if (quickView != null) {
			// The quick view always sits at the left edge; showing and hiding move it only through
			// translationX.
			quickView.layout(0, 0, quickView.getMeasuredWidth(),
					quickView.getMeasuredHeight());
		}
	}
}
