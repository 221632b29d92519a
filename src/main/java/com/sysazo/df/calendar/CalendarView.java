/*
 * Keeps the shown month as a Calendar and rebuilds 42 Cell objects from it on creation and on each
 * month change. onDraw paints those cells, and onTouchEvent maps the finger's lift to one of them.
 * The touched cell is matched by object identity, so changeMonth clears it before the cells are
 * replaced. The day listener fires after the touched cell is stored; the month listener fires
 * after the cells are rebuilt.
 */
package com.sysazo.df.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * 画一个月的日历：一行星期，下面 6 行 7 列的日期格子，周日在第一列。
 * 今天和点击过的格子有底色，上个月和下个月的日子用灰色。
 */
public class CalendarView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 6;
	private static final int COLUMNS = 7;

	/**
	 * 当前显示的月份，日期固定为 1 号
	 */
	private Calendar shown = Calendar.getInstance();
	private Cell[] cells = new Cell[ROWS * COLUMNS];
	private Cell mTouchedCell;
	private OnMonthChangeListener monthChangeListener;
	CalendarLayout.OnDayZHSClickListener dayClickListener;

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context) {
		super(context);
		// Pinning the day to 1 makes DAY_OF_WEEK in buildCells give the weekday on which the month
		// starts.
		shown.set(Calendar.DAY_OF_MONTH, 1);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		buildCells();
	}

	public int getYear() {
		return shown.get(Calendar.YEAR);
	}

	/**
	 * @return 显示的月份，1 到 12
	 */
	public int getMonth() {
		return shown.get(Calendar.MONTH) + 1;
	}

	public Cell getmTouchedCell() {
		return mTouchedCell;
	}

	public void setMonthChangeListener(OnMonthChangeListener listener) {
		monthChangeListener = listener;
	}

	public void previousMonth() {
		changeMonth(-1);
	}

	public void nextMonth() {
		changeMonth(1);
	}

	private void changeMonth(int amount) {
		shown.add(Calendar.MONTH, amount);
		mTouchedCell = null;
		buildCells();
		invalidate();
		if (monthChangeListener != null) {
			monthChangeListener.onMonthChanged();
		}
	}

	private void buildCells() {
		int year = getYear();
		int month = getMonth();
		// Number of leading cells from the previous month: 0 for a month that starts on Sunday, up
		// to 6 for one that starts on Saturday.
		int first = shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar previous = (Calendar) shown.clone();
		previous.add(Calendar.MONTH, -1);
		int previousDays = previous.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < cells.length; i++) {
			// Example: a month starting on Wednesday has first 3, so cells 0 to 2 get days -2 to
			// 0. With a 31-day previous month these become 29, 30 and 31. Cells past the last day
			// count 1, 2, and so on, into the next month.
			int day = i - first + 1;
			if (day < 1) {
				cells[i] = new Cell(year, month - 1, previousDays + day);
			} else if (day > days) {
				cells[i] = new Cell(year, month + 1, day - days);
			} else {
				cells[i] = new Cell(year, month, day);
			}
		}
	}

	private float cellHeight() {
		// The week header takes half a row, so the height is split into 6.5 row heights.
		return getHeight() / (ROWS + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Cells are square. A width of 700 pixels gives 100 per column and asks for 650 pixels:
		// six rows plus the half-row header.
		int height = (int) (width / (float) COLUMNS * (ROWS + 0.5f));
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / (float) COLUMNS;
		float cellHeight = cellHeight();
		float headHeight = cellHeight / 2;
		// Ascent is negative, so subtracting this half sum moves the baseline down and centres the
		// text vertically on the given y.
		float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

		textPaint.setColor(Color.DKGRAY);
		for (int i = 0; i < COLUMNS; i++) {
			canvas.drawText(WEEK[i], cellWidth * i + cellWidth / 2, headHeight / 2
					- textOffset, textPaint);
		}

		Calendar today = Calendar.getInstance();
		for (int i = 0; i < cells.length; i++) {
			Cell cell = cells[i];
			float left = cellWidth * (i % COLUMNS);
			float top = headHeight + cellHeight * (i / COLUMNS);
			boolean inMonth = cell.getMonth() == getMonth();
			// Requires inMonth, so a leading or trailing day from another month is never marked as
			// today.
			boolean isToday = inMonth && cell.getYear() == today.get(Calendar.YEAR)
					&& cell.getMonth() == today.get(Calendar.MONTH) + 1
					&& cell.getDayOfMonth() == today.get(Calendar.DAY_OF_MONTH);
			if (cell == mTouchedCell) {
				cellPaint.setColor(0xFF2F86D6);
				canvas.drawRect(left + 2, top + 2, left + cellWidth - 2, top
						+ cellHeight - 2, cellPaint);
				textPaint.setColor(Color.WHITE);
			} else if (isToday) {
				cellPaint.setColor(0xFFFFC46B);
				canvas.drawRect(left + 2, top + 2, left + cellWidth - 2, top
						+ cellHeight - 2, cellPaint);
				textPaint.setColor(Color.BLACK);
			} else {
				textPaint.setColor(inMonth ? Color.BLACK : Color.LTGRAY);
			}
			canvas.drawText(String.valueOf(cell.getDayOfMonth()), left
					+ cellWidth / 2, top + cellHeight / 2 - textOffset, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float cellHeight = cellHeight();
			float x = event.getX();
			float y = event.getY() - cellHeight / 2;
			int column = (int) (x / (getWidth() / (float) COLUMNS));
			// The cast truncates toward zero, so a point just above the first row, with y at -10,
			// still gives row 0. The sign checks below reject it.
			int row = (int) (y / cellHeight);
			// 点在星期那一行或控件外面时不算点击
			if (x >= 0 && y >= 0 && row < ROWS && column < COLUMNS) {
				mTouchedCell = cells[row * COLUMNS + column];
				invalidate();
				if (dayClickListener != null) {
					dayClickListener.onDayClick();
				}
			}
		}
		// Consuming every event, ACTION_DOWN included, is what lets this view receive the later
		// ACTION_UP.
		return true;
	}

	/**
	 * 翻页后的回调，新的月份从 getYear() 和 getMonth() 取得
	 */
	public interface OnMonthChangeListener {
		void onMonthChanged();
	}
}
