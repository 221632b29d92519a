/*
 * One per-day price entry inside Plan.dates, mapped by Gson from JSON keys of the same names.
 */
package com.sysazo.df.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Dates implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@SerializedName("day")
	public String day;
	
	@SerializedName("week")
	public String week;
	
	/**
	 * Unlike Plan.menshi, which is a String, menshi and jiangjin here are ints and stay 0 when
	 * their key is absent.
	 */
	@SerializedName("menshi")
	public int menshi;
	
	@SerializedName("jiangjin")
	public  int jiangjin;
	
	@SerializedName("price")
	public String price;

	@Override
	public String toString() {
		return "Dates [day=" + day + ", week=" + week + ", menshi=" + menshi
				+ ", jiangjin=" + jiangjin + ", price=" + price + "]";
	}
}
