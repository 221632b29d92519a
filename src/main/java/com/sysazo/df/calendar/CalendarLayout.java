/*
 * Hosts one CalendarView at full width and at the height the calendar measures for itself, and
 * hands a day-click listener straight to it. Callers reach month changes and the touched cell
 * through getMainView.
 */
package com.sysazo.df.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 布局文件中使用的日历控件，里面放一个 CalendarView，点击日期时通知 OnDayZHSClickListener
 */
public class CalendarLayout extends FrameLayout {

	private CalendarView mainView;

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mainView = new CalendarView(context);
		addView(mainView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public CalendarView getMainView() {
		return mainView;
	}

	public void setDayClickListener(OnDayZHSClickListener listener) {
		// Set directly on the package-visible field, since CalendarView offers no setter for it.
		mainView.dayClickListener = listener;
	}

	/**
	 * 点击日期的回调，被点击的格子从 CalendarView.getmTouchedCell() 取得
	 */
	public interface OnDayZHSClickListener {
		void onDayClick();
	}
}
