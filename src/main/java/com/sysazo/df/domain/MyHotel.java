/*
 * A Serializable record of one saved hotel, with all instance fields kept as strings.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

public class MyHotel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String hotelName;
	/**
	 * Static constants belong to the class, so neither Java serialization nor Gson writes them
	 * with an instance.
	 */
	public static final String ADD_HOTEL = "add_hotel";		//添加酒店
	public static final String SELECT_HOTEL = "select_hotel";	//选择酒店
	public static final String DELETE_HOTEL = "delete_hotel";	//删除酒店
	public String hotelid;
	public String address;
	public String cityname;
	public String cityid;
	public String cbd;	
	public String hnum;
	public String picture;
	public String content;			//点评成功返回的字符
	public String error;
	public String id;
	public String note;
	public String xingji;
}
