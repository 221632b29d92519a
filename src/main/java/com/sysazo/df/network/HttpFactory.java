package com.sysazo.df.network;

import com.sysazo.df.tools.Configs;

import java.util.Map;

public final class HttpFactory {

	private HttpFactory() {
	}

	/**
	 * 生成request请求
	 * 
	 * @param requestType
	 *            请求的类型 1.厂商 2.zhs 3.房型
	 * @param type
	 *            模块名称
	 * @param paramsMap
	 *            参数
	 * @param httpCallback
	 *            回调处理
	 */
	public static HttpRequest request(int requestType, Type type, Map<String, String> paramsMap,
			HttpCallback httpCallback) {
		// Any requestType other than 1, 2 or 3 leaves url null and the request is still built and
		// started.
		String url = null;
		if (requestType == Configs.HOSTPLATOMIX_TAG) {
			// Example: requestType 1 with LOGIN gives the sysazo base plus "login?", with
			// parameters appended after the "?".
			url = host(HttpConfig.HOSTPLATOMIX) + HttpFactory.getPath(type) + "?";
		} else if (requestType == Configs.HOSTZHS_TAG) {
			url = host(HttpConfig.HOSTZHS) + HttpFactory.getPath(type) + "?";
		} else if (requestType == Configs.HOSTROOM_TAG) {
			url = host(HttpConfig.HOSTROOM) + HttpFactory.getPath(type) + "?";
		}

		// The callback's onStart type string is the enum constant name, such as "LOGIN".
		HttpRequest httpRequest = new HttpRequest(String.valueOf(type), url, paramsMap);

		// These modules are sent as POST, so passwords stay out of the url; every other type stays on
		// the request's default method.
		if (type == Type.COMMENT || type == Type.SUBMITORDER || type == Type.LOGIN
				|| type == Type.REGISTER || type == Type.FOUNDPASSWORD) {
			httpRequest.setPost(true);
		}

		httpRequest.setHttpCallback(httpCallback);
		// The request starts before it is returned, so the callback must already be set here.
		httpRequest.start();
		return httpRequest;
	}

	/**
	 * The system property df.server (such as http://127.0.0.1:45678), when set, takes the place of
	 * the base's scheme and host; the base's path stays.
	 */
	private static String host(String base) {
		String server = System.getProperty("df.server");
		return server == null ? base : base.replaceFirst("^\\w+://[^/]+", server);
	}

	/**
	 * 根据模块名称获取请求路径
	 */
	private static String getPath(Type type) {
		// Types with no case yield an empty path, so the URL becomes the bare host followed by
		// "?".
		String url = "";
		switch (type) {
		case LOGIN:
			url = "login";
			break;

		case REGISTER:
			url = "user";
			break;

		case CITY:
			url = "city.asp";
			break;

		case CHAIN:
			url = "chain.asp";
			break;

		case SEARCH:
			url = "search";
			break;

		case HOTELINFO:
			url = "hotelinfo.asp";
			break;

		case MAPKEY:
			url = "mapkey.asp";
			break;

		case ROOM:
			url = "json.php";
			break;

		case DIANPIN:
			url = "pinglun";
			break;

		case FOUNDPASSWORD:
			url = "u.getpass.php";
			break;

		case FAQ:
			url = "faq.php";
			break;

		case FEEDBACK:
			url = "feedback";
			break;

		case GONGGAO:
			url = "u.gongGao.php";
			break;

		case ORDER:
			url = "u.myOrder.php";
			break;

		// ORDER and ORDERLIST share the same path and differ only in their parameters.
		case ORDERLIST:
			url = "u.myOrder.php";
			break;

		case COMMENT:
			url = "comment";
			break;

		case OFTEN:
			url = "u.myhotel.php";
			break;

		case DELETEOFTEN:
			url = "u.delmyhotel.php";
			break;

		case SUBMITORDER:
			url = "orders";
			break;

		case ADDOFTENDETAIL:
			url = "u.addmyhotel.php";
			break;

		default:
			break;
		}
		return url;
	}

}
