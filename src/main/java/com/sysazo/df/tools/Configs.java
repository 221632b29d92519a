/*
 * Holds app-wide settings and state in public static fields that any class can read or overwrite.
 * These include the channel, the logged-in user, a login flag, the current city, price, search
 * type, and x and y coordinates that start at 0. The int constants give status codes (SUCCESS 1,
 * NET_FAILED 2) and tag and result-type numbers. The string fields are fixed names, and most of
 * them are not final.
 */
package com.sysazo.df.tools;

import com.sysazo.df.domain.User;

public class Configs {
	public static String channel = "z012";
	public final static int HOSTPLATOMIX_TAG = 1;
	public final static int HOSTZHS_TAG = 2;
	public final static int HOSTROOM_TAG = 3;
	public static int price = 0;
	public static int searchtype = 0;

	public static User user;

	// 网络请求情况
	public static final int NET_FAILED = 2;

	public static final int SUCCESS = 1;
	public static boolean isLogging = false;
	public static final int NORMAL_SEARCH_RESULT = 1;
	public static final int HOTEL_CONDITION_RESULT = 2;
	public static String city;
	public static String CITY_NAME = "city_name";
	public static String CITY_ID = "city_id";
	public static String HOTEL_LIST = "hotel_list";
	public static String HOTEL_SEARCH = "hotel_search";
	public static String HOTEL_CONDITION = "hotel_condition";
	public static String HOTEL = "hotel";
	public static String HOTELNAME = "hotel_name";
	public static String ROOM = "room";
	public static String ORDER = "order";
	public static String ORDER_RESULT = "order_result";
	public static String CHAIN = "chain";
	// 经度
	public static double x = 0;
	// 纬度
	public static double y = 0;
	// 位置
	public static final String LOCATION = "location";
	// 入住时间
	public static final String LIVEIN_DATE = "liveIn_date";
	// 离店时间
	public static final String LIVELEAVE_DATE = "liveLeave_date";
	// 入住天数
	public static final String LIVE_DAYS = "live_days";
	// 是否需要证件
	public static final String ISNEED_CARD = "is_needcard";

}
