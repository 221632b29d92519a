/*
 * Holds one calendar cell's year, month and day, which the constructor sets once and which are
 * only read back. CalendarView tells cells apart by reference.
 */
package com.sysazo.df.calendar;

/**
 * 日历中的一格。月份从 1 开始；上个月和下个月的日子用显示月份减一和加一表示，
 * 所以一月里上个月的日子是 0 月，十二月里下个月的日子是 13 月，年份仍是显示的年份。
 */
public class Cell {

	private int year;
	private int month;
	private int dayOfMonth;

	public Cell(int year, int month, int dayOfMonth) {
		this.year = year;
		this.month = month;
		this.dayOfMonth = dayOfMonth;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}
}
