package com.sysazo.df.network;

/**
 * Base URLs for the three back ends, read by HttpFactory.
 */
public final class HttpConfig {

	public static final String HOSTPLATOMIX = "http://www.hotel-api.example/index.php/hotel/hotel/";

	public static final String HOSTZHS = "http://m.api.zhuna.cn/utf-8/";// 住哪儿

	public static final String HOSTROOM = "http://www.api.zhuna.cn/e/";// 住哪儿
}
