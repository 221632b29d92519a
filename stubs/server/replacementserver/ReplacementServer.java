/*
 * The replacement server for the app's back ends (a stand-in, test side). It serves HttpConfig's
 * three base paths on a loopback port and answers each path of HttpFactory.getPath that the app
 * requests, in the XML of the app's saxxml handlers or the JSON of RoomInfo, worked out in memory
 * from stubs/server/hotels.json and what the app has sent (users, orders, reviews, frequent
 * hotels). Tests call start(); main() starts it for a run. Either sets df.server to its address.
 */
package replacementserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class ReplacementServer {

	private static final String[] BASES = { "/index.php/hotel/hotel/", "/utf-8/", "/e/" };
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六" };
	private static final String[] RATING = { "差评", "中评", "好评" };
	/** The children of an order element, in SaxXmlforOrderList's names. */
	private static final String[] ORDER_FIELDS = { "id", "hotelid", "hotelname", "telphone", "address",
			"roomid", "xinghao", "rooms", "z_price", "rzname", "rzmobile", "rztm1", "rztm2", "daily_price",
			"orderstatus", "formid", "jiangjin", "confirmtype", "istel", "yuanyin" };

	private static ReplacementServer running;

	private Data data;
	private final String address;
	/** Registered users by mobile. */
	private Map<String, User> users;
	/** Each order holds the request's parameters and the fields of ORDER_FIELDS. */
	private List<Map<String, String>> orders;
	private List<Map<String, String>> feedbacks;

	/**
	 * Starts the server once per class loader, sets the system property df.server to its address
	 * and returns that address. Each call puts back the data file alone, with no users, orders or
	 * feedback, so each test begins from the same state.
	 */
	public static synchronized String start() throws IOException {
		if (running == null) {
			running = new ReplacementServer();
		}
		synchronized (running) {
			running.load();
		}
		System.setProperty("df.server", running.address);
		return running.address;
	}

	/** Copies of the orders the server holds, oldest first. */
	public static List<Map<String, String>> orders() {
		List<Map<String, String>> copies = new ArrayList<Map<String, String>>();
		synchronized (running) {
			for (Map<String, String> order : running.orders) {
				copies.add(new LinkedHashMap<String, String>(order));
			}
		}
		return copies;
	}

	/** Copies of the feedback the server has taken, oldest first. */
	public static List<Map<String, String>> feedbacks() {
		List<Map<String, String>> copies = new ArrayList<Map<String, String>>();
		synchronized (running) {
			for (Map<String, String> feedback : running.feedbacks) {
				copies.add(new LinkedHashMap<String, String>(feedback));
			}
		}
		return copies;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Replacement server at " + start());
	}

	private void load() throws IOException {
		Reader in = new InputStreamReader(new FileInputStream("stubs/server/hotels.json"), "UTF-8");
		data = new Gson().fromJson(in, Data.class);
		in.close();
		users = new LinkedHashMap<String, User>();
		orders = new ArrayList<Map<String, String>>();
		feedbacks = new ArrayList<Map<String, String>>();
	}

	private ReplacementServer() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0),
				0);
		address = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = (path.endsWith("json.php") ? "application/json" : "text/xml") + "; charset=UTF-8";
		int status = 200;
		byte[] body;
		try {
			Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
			q.putAll(form(new String(read(exchange.getRequestBody()), "UTF-8")));
			if (path.startsWith("/img/")) {
				type = "image/png";
				body = png(path);
			} else {
				body = reply(path, q).getBytes("UTF-8");
			}
		} catch (FileNotFoundException e) {
			status = 404;
			body = e.toString().getBytes("UTF-8");
		} catch (Exception e) {
			status = 400;
			body = e.toString().getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private String reply(String path, Map<String, String> q) throws Exception {
		String name = "";
		for (String base : BASES) {
			if (path.startsWith(base)) {
				name = path.substring(base.length());
			}
		}
		if (name.equals("json.php")) {
			return rooms(hotel(q.get("hid")), LocalDate.parse(q.get("tm1")), LocalDate.parse(q.get("tm2")));
		}
		String xml = xml(name, q);
		if (xml == null) {
			throw new FileNotFoundException(path);
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml;
	}

	private String xml(String name, Map<String, String> q) throws Exception {
		StringBuilder xml = new StringBuilder();
		switch (name) {
		case "search":
			return search(q);
		case "hotelinfo.asp":
			return hotel(hotel(q.get("hid")), "hotelinfo", -1);
		case "chain.asp":
			return chains();
		case "pinglun":
			return reviews(hotel(q.get("hid")), blank(q.get("pg")) ? 1 : Integer.parseInt(q.get("pg")));
		case "user":
			return register(q);
		case "login":
			return login(q);
		case "u.getpass.php":
			return "<password>" + (users.containsKey(q.get("mobile"))
					? el("issend", "新密码已发送至手机" + q.get("mobile")) : el("error", "该手机号码尚未注册"))
					+ "</password>";
		case "orders":
			return submitOrder(q);
		case "u.myOrder.php":
			return orderList(user(q));
		case "comment":
			return comment(q);
		case "u.myhotel.php":
			return often(user(q));
		case "u.addmyhotel.php":
		case "u.delmyhotel.php":
			return changeOften(user(q), q.get("hotelid"), name.equals("u.addmyhotel.php"));
		case "u.gongGao.php":
			for (Notice notice : data.notices) {
				xml.append("<gonggao>" + el("title", notice.title) + el("content", notice.content)
						+ "</gonggao>");
			}
			return "<gonggaos>" + xml + "</gonggaos>";
		case "faq.php":
			for (FaqGroup group : data.faq) {
				xml.append("<faqs" + attrs("type", group.type) + ">");
				for (Faq faq : group.items) {
					xml.append("<faq" + attrs("question", faq.q) + ">" + esc(faq.a) + "</faq>");
				}
				xml.append("</faqs>");
			}
			return "<faqlist>" + xml + "</faqlist>";
		case "feedback":
			// The app URL-encodes Content before sending.
			q.put("Content", decode(q.get("Content")));
			if (blank(q.get("mobile")) || blank(q.get("Content"))) {
				String error = "请填写手机号码和反馈内容";
				return "<feedback>" + el("results", error) + el("error", error) + "</feedback>";
			}
			feedbacks.add(q);
			return "<feedback>" + el("results", "提交成功，感谢您的反馈！") + "</feedback>";
		default:
			return null;
		}
	}

	/**
	 * By cityid, or else by distance in metres (juli) from x, y (longitude and latitude times
	 * 100000); then by minprice, maxprice, rank (star, 0 for any), hn (in the name), key (in the
	 * address) and lsid (chain).
	 */
	private String search(Map<String, String> q) {
		StringBuilder xml = new StringBuilder("<list>");
		for (City city : data.cities) {
			for (Hotel h : city.hotels) {
				double metres = blank(q.get("x")) || blank(q.get("y")) ? -1
						: metres(h, num(q.get("y")) / 100000, num(q.get("x")) / 100000);
				boolean place = blank(q.get("cityid")) ? metres >= 0 && metres <= num(q.get("juli"))
						: city.id.equals(q.get("cityid"));
				if (place && (blank(q.get("minprice")) || price(h) >= num(q.get("minprice")))
						&& (blank(q.get("maxprice")) || price(h) <= num(q.get("maxprice")))
						&& (blank(q.get("rank")) || num(q.get("rank")) == 0 || num(q.get("rank")) == h.star)
						&& (blank(q.get("hn")) || h.name.contains(q.get("hn")))
						&& (blank(q.get("key")) || h.address.contains(q.get("key")))
						&& (blank(q.get("lsid")) || q.get("lsid").equals(h.chain))) {
					xml.append(hotel(h, "hotel", metres));
				}
			}
		}
		return xml.append("</list>").toString();
	}

	/**
	 * A hotel as SaxXmlforHotelList (element hotel) or SaxXmlforHotel (element hotelinfo) reads
	 * it; the distance only when one was asked for.
	 */
	private String hotel(Hotel h, String element, double metres) {
		int good = 0;
		int middling = 0;
		for (Review review : h.reviews) {
			good += review.rating == 1 ? 1 : 0;
			middling += review.rating == 0 ? 1 : 0;
		}
		int all = Math.max(h.reviews.size(), 1);
		int bad = h.reviews.size() - good - middling;
		City city = null;
		for (City c : data.cities) {
			city = c.hotels.contains(h) ? c : city;
		}
		String picture = address + "/img/h" + h.id + ".png";
		StringBuilder xml = new StringBuilder("<" + element);
		xml.append(attrs("id", h.id, "name", h.name, "star", h.star, "price", price(h)) + ">");
		xml.append("<Address" + attrs("address", h.address) + "/>");
		xml.append("<mapbz" + attrs("type", "gcj", "x", h.lng, "y", h.lat, "lat", h.lat, "lng", h.lng) + "/>");
		xml.append("<cityinfo" + attrs("id", city.id, "name", city.name) + "/>");
		if (metres >= 0) {
			String name = String.format("%.1f千米", metres / 1000);
			xml.append("<JuLi" + attrs("juli", Math.round(metres), "juliname", name) + "/>");
		}
		xml.append("<shangyequ" + attrs("name", h.area) + "/><liansuo" + attrs("id", h.chain) + "/>");
		xml.append("<haoping" + attrs("all", h.reviews.size(), "good", good * 100 / all + "%", "middling",
				middling * 100 / all + "%", "bad", bad * 100 / all + "%", "count", good) + "/>");
		xml.append(element.equals("hotel") ? "<Picture" + attrs("url", picture) + "/>"
				: "<Picture" + attrs("num", 1, "min", picture, "max", picture, "txt", h.name) + "/>");
		xml.append(el("Traffic", h.traffic) + el("Service", h.service) + el("Canyin", h.canyin));
		xml.append(el("Card", h.card) + el("Content", h.content));
		return xml.append("</" + element + ">").toString();
	}

	/** RoomInfo as Gson reads it: each room's plans priced night by night for in..out. */
	private String rooms(Hotel h, LocalDate in, LocalDate out) {
		if (!in.isBefore(out)) {
			throw new IllegalArgumentException("tm2 must follow tm1");
		}
		List<Object> rooms = new ArrayList<Object>();
		for (Room room : h.rooms) {
			List<Object> plans = new ArrayList<Object>();
			for (Plan plan : room.plans) {
				List<Object> dates = new ArrayList<Object>();
				int total = 0;
				for (LocalDate day = in; day.isBefore(out); day = day.plusDays(1)) {
					total += price(plan, day);
					dates.add(map("day", day.toString(), "week", WEEK[day.getDayOfWeek().getValue() % 7],
							"menshi", plan.menshi, "jiangjin", plan.jiangjin, "price", "" + price(plan, day)));
				}
				CardRule rule = plan.cardrule == null ? new CardRule() : plan.cardrule;
				String guarantee = rule.status != 1 ? "无需担保" : rule.norule == 1 ? "此房型需信用卡担保"
						: "预订" + rule.romms + "间及以上需信用卡担保";
				plans.add(map("planid", plan.planid, "planname", plan.planname, "totalprice", total,
						"priceCode", "RMB", "iscard", rule.status == 1 && rule.norule == 1 ? 1 : 0,
						"cardrule", rule, "carddesc", guarantee, "jiangjin", plan.jiangjin * dates.size(),
						"date", dates, "description", map("AddValues", room.notes, "Promotion",
								plan.promotion, "GaranteeRule", guarantee),
						"menshi", "" + plan.menshi, "status", 0));
			}
			int left = left(h.id, room, in, out);
			rooms.add(map("rid", room.rid, "title", room.title, "adsl", room.adsl, "bed", room.bed,
					"area", room.area, "floor", room.floor, "status", left > 0 ? "0" : "1", "notes",
					room.notes, "AvailableAmount", "剩余" + Math.max(left, 0) + "间", "plans", plans));
		}
		return new Gson().toJson(map("zid", Integer.parseInt(h.id), "eid", h.id, "tm1", in.toString(),
				"tm2", out.toString(), "status", "0", "rooms", rooms));
	}

	private String chains() {
		StringBuilder xml = new StringBuilder("<liansuos>");
		for (Chain chain : data.chains) {
			int hotels = 0;
			for (City city : data.cities) {
				for (Hotel h : city.hotels) {
					hotels += chain.id.equals(h.chain) ? 1 : 0;
				}
			}
			String picture = address + "/img/c" + chain.id + ".png";
			xml.append("<liansuo" + attrs("id", chain.id, "name", chain.name, "picture", picture, "apartnum",
					hotels) + "/>");
		}
		return xml.append("</liansuos>").toString();
	}

	/** Page pg (from 1) of a hotel's reviews, newest first, 10 a page. */
	private String reviews(Hotel h, int pg) {
		StringBuilder xml = new StringBuilder("<comments>");
		for (int i = (pg - 1) * 10; i >= 0 && i < Math.min(h.reviews.size(), pg * 10); i++) {
			Review r = h.reviews.get(i);
			xml.append("<Content" + attrs("yonghu", r.user, "addtime", r.date, "haopingid", r.rating,
					"haoping", RATING[r.rating + 1], "hid", h.id, "hotelname", h.name, "xinghao", r.room,
					"yinxiang", r.words) + ">" + esc(r.text) + "</Content>");
		}
		return xml.append("</comments>").toString();
	}

	/** Checks code as RegisterView makes it: MD5 of mobile + "YOUR_SIGN_SALT" + password. */
	private String register(Map<String, String> q) throws Exception {
		String mobile = q.get("mobile");
		String password = q.get("password");
		String error = blank(mobile) || blank(password) ? "请输入手机号码和密码"
				: !md5(mobile + "YOUR_SIGN_SALT" + password).equals(q.get("code")) ? "校验码错误"
				: users.containsKey(mobile) ? "该手机号码已注册" : null;
		if (error != null) {
			return "<user>" + el("error", error) + "</user>";
		}
		User user = new User();
		user.uid = String.valueOf(users.size() + 1);
		user.mobile = mobile;
		user.password = password;
		// The app URL-encodes realname before sending.
		user.realname = decode(q.get("realname"));
		user.key = md5(mobile + System.nanoTime());
		user.regtime = LocalDate.now().toString();
		users.put(mobile, user);
		return "<user>" + el("uid", user.uid) + el("key", user.key) + "</user>";
	}

	/**
	 * Checks code as LoginView makes it: MD5 of user + "ZhuNa" + pass. Money is the bonus of the
	 * user's reviewed orders.
	 */
	private String login(Map<String, String> q) throws Exception {
		User user = users.get(q.get("user"));
		String error = !md5(q.get("user") + "ZhuNa" + q.get("pass")).equals(q.get("code")) ? "校验码错误"
				: user == null ? "该用户不存在" : !user.password.equals(q.get("pass")) ? "密码错误" : null;
		if (error != null) {
			return "<userinfo>" + el("error", error) + "</userinfo>";
		}
		int money = 0;
		for (Map<String, String> order : orders) {
			if (order.get("telphone").equals(user.mobile) && order.get("isdp").equals("0")) {
				money += Integer.parseInt(order.get("jiangjin"));
			}
		}
		return "<userinfo>" + el("uid", user.uid) + el("username", user.mobile) + el("RealName", user.realname)
				+ el("RegTime", user.regtime) + el("Money", money) + el("txMoney", 0) + el("key", user.key)
				+ "</userinfo>";
	}

	/**
	 * Stores an order for the account whose mobile is the order's contact phone. Refused with
	 * orderid 0: too few rooms left, or a plan whose card rule applies (norule, or romms rooms or
	 * more) with no card number sent.
	 */
	private String submitOrder(Map<String, String> q) {
		Hotel h = hotel(q.get("hid"));
		Room room = null;
		Plan plan = null;
		for (Room r : h.rooms) {
			for (Plan p : r.plans) {
				if (r.rid.equals(q.get("rid")) && String.valueOf(p.planid).equals(q.get("pid"))) {
					room = r;
					plan = p;
				}
			}
		}
		LocalDate in = LocalDate.parse(q.get("tm1"));
		LocalDate out = LocalDate.parse(q.get("tm2"));
		int rooms = Integer.parseInt(q.get("rm"));
		CardRule rule = plan.cardrule == null ? new CardRule() : plan.cardrule;
		boolean card = rule.status == 1 && (rule.norule == 1 || rule.romms != 0 && rooms >= rule.romms);
		String error = blank(q.get("guest")) || blank(q.get("mobile")) || !in.isBefore(out) ? "订单信息不完整"
				: left(h.id, room, in, out) < rooms ? "该房型已满，请选择其他房型"
				: card && blank(q.get("pucardno")) ? "该房型需要信用卡担保，请填写信用卡信息" : null;
		if (error != null) {
			return "<order>" + el("orderid", 0) + el("error", error) + "</order>";
		}
		int total = 0;
		int nights = 0;
		String daily = "";
		for (LocalDate day = in; day.isBefore(out); day = day.plusDays(1), nights++) {
			total += price(plan, day);
			daily += (daily.isEmpty() ? "" : ",") + price(plan, day);
		}
		int id = orders.size() + 1;
		String[] fields = { "id", "" + id, "hotelid", h.id, "hotelname", h.name, "telphone", q.get("mobile"),
				"address", h.address, "roomid", room.rid, "xinghao", room.title, "rooms", "" + rooms,
				"z_price", "" + total * rooms, "rzname", q.get("guest"), "rzmobile", q.get("mobile"),
				"rztm1", q.get("tm1"), "rztm2", q.get("tm2"), "daily_price", daily, "orderstatus", "新订单",
				"formid", "DF" + (100000 + id), "jiangjin", "" + plan.jiangjin * nights * rooms,
				"confirmtype", "短信确认", "istel", "0", "yuanyin", "等待酒店确认", "isdp", "1" };
		Map<String, String> order = new LinkedHashMap<String, String>(q);
		for (int i = 0; i < fields.length; i += 2) {
			order.put(fields[i], fields[i + 1]);
		}
		orders.add(order);
		// The app reads error on every reply; 0 stands for none.
		return "<order>" + el("orderid", order.get("formid")) + el("error", 0) + "</order>";
	}

	/** The user's orders (those whose contact phone is the user's mobile), newest first. */
	private String orderList(User user) {
		if (user == null) {
			return "<orders>" + el("error", "请先登录") + "</orders>";
		}
		StringBuilder xml = new StringBuilder("<orders>");
		for (int i = orders.size() - 1; i >= 0; i--) {
			Map<String, String> order = orders.get(i);
			if (order.get("telphone").equals(user.mobile)) {
				xml.append("<order" + attrs("isdp", order.get("isdp"), "notes", order.get("bak"), "uploadpic",
						"") + ">");
				for (String field : ORDER_FIELDS) {
					xml.append(el(field, order.get(field)));
				}
				xml.append("</order>");
			}
		}
		return xml.append("</orders>").toString();
	}

	/** Reviews one of the user's orders (orderid is its formid) once; the review goes first. */
	private String comment(Map<String, String> q) throws Exception {
		User user = user(q);
		Map<String, String> order = null;
		for (Map<String, String> o : orders) {
			if (user != null && o.get("formid").equals(q.get("orderid"))
					&& o.get("telphone").equals(user.mobile)) {
				order = o;
			}
		}
		String error = user == null ? "请先登录" : order == null ? "没有这个订单"
				: !order.get("isdp").equals("1") ? "该订单已点评" : null;
		if (error != null) {
			return "<dianping" + attrs("isok", 0) + ">" + el("msgbox", error) + "</dianping>";
		}
		Review review = new Review();
		review.user = user.mobile.replaceAll("^(.{3}).*(.{4})$", "$1****$2");
		review.date = LocalDate.now().toString();
		review.rating = Integer.parseInt(q.get("haoping"));
		review.room = order.get("xinghao");
		// The app URL-encodes note and yinxiang ("w1,w2,") before sending.
		review.words = decode(q.get("yinxiang")).replaceAll(",+$", "");
		review.text = decode(q.get("note"));
		hotel(order.get("hotelid")).reviews.add(0, review);
		order.put("isdp", "0");
		order.put("orderstatus", "已点评");
		order.put("yuanyin", "点评成功，奖金已返还");
		return "<dianping" + attrs("isok", 1) + ">" + el("uid", user.uid) + el("orderid", order.get("formid"))
				+ el("hotelid", order.get("hotelid")) + el("hotelname", order.get("hotelname"))
				+ el("jiangjin", order.get("jiangjin")) + el("haoping", review.rating)
				+ el("msgbox", "点评成功") + "</dianping>";
	}

	/** The user's frequent hotels under their cities, in the data's order. */
	private String often(User user) {
		StringBuilder xml = new StringBuilder("<myhotel>");
		for (City city : data.cities) {
			StringBuilder hotels = new StringBuilder();
			for (Hotel h : city.hotels) {
				if (user != null && user.often.contains(h.id)) {
					hotels.append("<hotel>" + el("hotelid", h.id) + el("HotelName", h.name)
							+ el("Address", h.address) + el("Picture", address + "/img/h" + h.id + ".png")
							+ el("CBD", h.area) + el("Xingji", h.star) + "</hotel>");
				}
			}
			if (hotels.length() > 0) {
				xml.append("<city" + attrs("id", city.id, "name", city.name) + ">" + hotels + "</city>");
			}
		}
		return xml.append("</myhotel>").toString();
	}

	private String changeOften(User user, String hotelid, boolean add) {
		String error = user == null ? "请先登录"
				: add ? (user.often.add(hotel(hotelid).id) ? null : "该酒店已是常住酒店")
				: (user.often.remove(hotelid) ? null : "常住酒店中没有该酒店");
		return "<myhotel>" + el("hotelid", hotelid) + (error != null ? el("error", error)
				: el("note", add ? "已添加到常住酒店" : "已从常住酒店删除")) + "</myhotel>";
	}

	/** Rooms of the room type free over in..out: its amount less the rooms of overlapping orders. */
	private int left(String hotelid, Room room, LocalDate in, LocalDate out) {
		int left = room.amount;
		for (Map<String, String> order : orders) {
			if (order.get("hotelid").equals(hotelid) && order.get("roomid").equals(room.rid)
					&& LocalDate.parse(order.get("rztm1")).isBefore(out)
					&& in.isBefore(LocalDate.parse(order.get("rztm2")))) {
				left -= Integer.parseInt(order.get("rooms"));
			}
		}
		return left;
	}

	private User user(Map<String, String> q) {
		for (User user : users.values()) {
			if (user.uid.equals(q.get("uid")) && user.key.equals(q.get("key"))) {
				return user;
			}
		}
		return null;
	}

	private Hotel hotel(String id) {
		for (City city : data.cities) {
			for (Hotel h : city.hotels) {
				if (h.id.equals(id)) {
					return h;
				}
			}
		}
		throw new IllegalArgumentException("no hotel " + id);
	}

	/** The lowest weekday price of the hotel's plans. */
	private static int price(Hotel h) {
		int price = Integer.MAX_VALUE;
		for (Room room : h.rooms) {
			for (Plan plan : room.plans) {
				price = Math.min(price, plan.price);
			}
		}
		return price;
	}

	/** Friday and Saturday nights take the weekend price. */
	private static int price(Plan plan, LocalDate night) {
		int weekday = night.getDayOfWeek().getValue();
		return (weekday == 5 || weekday == 6) && plan.weekend > 0 ? plan.weekend : plan.price;
	}

	private static double metres(Hotel h, double lat, double lng) {
		double dLat = Math.toRadians(h.lat - lat);
		double dLng = Math.toRadians(h.lng - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(h.lat)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** A plain placeholder picture, one colour per path. */
	private static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 90; y++) {
				image.setRGB(x, y, 0x406080 + (path.hashCode() & 0x3F3F3F));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}

	private static Map<String, String> form(String raw) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				form.put(decode(eq < 0 ? pair : pair.substring(0, eq)),
						eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return form;
	}

	private static String decode(String text) throws IOException {
		return text == null ? "" : URLDecoder.decode(text, "UTF-8");
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}

	private static double num(String text) {
		return Double.parseDouble(text.trim());
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** An element with text; null gives an empty element, which the handlers read as null. */
	private static String el(String name, Object value) {
		return "<" + name + ">" + esc(value) + "</" + name + ">";
	}

	/** Attributes in the order given, as the handlers read them by position. */
	private static String attrs(Object... namesAndValues) {
		StringBuilder attrs = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			attrs.append(" " + namesAndValues[i] + "=\"" + esc(namesAndValues[i + 1]) + "\"");
		}
		return attrs.toString();
	}

	private static String esc(Object value) {
		return value == null ? "" : String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The data file's shape. */
	static class Data {
		List<Chain> chains;
		List<City> cities;
		List<FaqGroup> faq;
		List<Notice> notices;
	}

	static class Chain {
		String id, name;
	}

	static class City {
		String id, name;
		List<Hotel> hotels;
	}

	static class Hotel {
		String id, name, chain, area, address, traffic, service, canyin, card, content;
		int star;
		double lat, lng;
		List<Room> rooms;
		List<Review> reviews;
	}

	static class Room {
		String rid, title, bed, area, floor, adsl, notes;
		int amount;
		List<Plan> plans;
	}

	static class Plan {
		int planid, price, weekend, menshi, jiangjin;
		String planname, promotion;
		CardRule cardrule;
	}

	/** Sent as it stands: its names are CardRule's JSON keys. */
	static class CardRule {
		int status, norule, romms;
	}

	static class Review {
		String user, date, room, words, text;
		int rating;
	}

	static class FaqGroup {
		String type;
		List<Faq> items;
	}

	static class Faq {
		String q, a;
	}

	static class Notice {
		String title, content;
	}

	static class User {
		String uid, mobile, password, realname, key, regtime;
		Set<String> often = new LinkedHashSet<String>();
	}
}
