/*
 * Holds the hotel search filter as a Serializable bean whose private fields are read and written
 * through plain getters and setters.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

/**
 * 酒店筛选条件：酒店名称、位置、星级和价格区间
 */
public class HotelConditionVo implements Serializable {

	/**
	 * A fixed value, so a serialized filter can still be read back after compatible changes to
	 * this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 酒店的名称
	 */
	private String hotelName;

	/**
	 * 酒店的位置（地址关键字）
	 */
	private String hotelLocation;

	/**
	 * 酒店的星级，0 表示不限
	 */
	private int hotelStar;

	/**
	 * 最低价格，"" 表示不限
	 */
	private String minPrice = "";

	/**
	 * 最高价格，"" 表示不限
	 */
	private String maxnPrice = "";

	/**
	 * Null until set, unlike the two prices, which start as empty strings. A reader of an unset
	 * filter therefore meets both forms.
	 */
	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getHotelLocation() {
		return hotelLocation;
	}

	public void setHotelLocation(String hotelLocation) {
		this.hotelLocation = hotelLocation;
	}

	public int getHotelStar() {
		return hotelStar;
	}

	public void setHotelStar(int hotelStar) {
		this.hotelStar = hotelStar;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMaxnPrice() {
		return maxnPrice;
	}

	public void setMaxnPrice(String maxnPrice) {
		this.maxnPrice = maxnPrice;
	}
}
