/*
 * Runs a two-page hotel booking form: a ViewFlipper holds the order page as child 0 and the
 * credit-card page as child 1, and one submit button both moves between them and sends the order.
 * onStart reads the room, hotel, dates and card flag from the launching Intent. The room-count and
 * arrival-time handlers recompute the total and call isIfNeedCard, which sets isNeedCard and the
 * button label from the first plan's card rule. On submit, the phone and one guest name per room
 * are checked. If a card is needed and the button reads 下一步, the card page is shown next;
 * otherwise setOrder validates and fills order, and requestData posts it. onFinish parses the XML
 * reply and either shows the card page when the error mentions 担保 or opens the result screen.
 */
package com.sysazo.df.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.adapter.AddPeoplesAdapter;
import com.sysazo.df.adapter.CPAdapter;
import com.sysazo.df.adapter.LaterAdapter;
import com.sysazo.df.adapter.LinkerListAdapter;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.domain.Order;
import com.sysazo.df.domain.People;
import com.sysazo.df.domain.Plan;
import com.sysazo.df.domain.Result;
import com.sysazo.df.domain.Room;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.sql.data.DBHelper;
import com.sysazo.df.tools.CommonUtil;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.widget.LinkerNamesLayout;
import com.sysazo.df.widget.PracticeDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * 
 * @discription 填写订单页面
 * 
 */
public class WriteOrderActivity extends AbsBaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, HttpCallback,
		AdapterView.OnItemLongClickListener {

	/**
	 * Multiplies the first plan's totalprice for the shown total and must equal the number of
	 * comma-separated guest names at submit; the radio group sets 1 to 3 and the add-rooms dialog
	 * sets 3 or more.
	 */
	private int roomNum = 1; // 房间数
	private Room room;
	private PracticeDialog laterDialog;
	/**
	 * Read from the "is_needcard" extra and used only in onStart to relabel the button; validation
	 * and request building go by isNeedCard instead.
	 */
	private boolean isNeed;
	private TextView arriveTime;
	/**
	 * Hour of day (0 to 23) when the activity was created; arrival choices are compared against
	 * it.
	 */
	private int currenthour;
	/**
	 * The first five characters of both dates are dropped when the stay is shown.
	 */
	private String liveInDate;
	private String liveLeaveDate;
	private String liveDays;
	/**
	 * Rebuilt by every setOrder call, then sent by requestData and handed to the detail and result
	 * screens.
	 */
	private Order order;
	private TextView liveTime;
	private EditText callPhone;
	private TextView totalRate;
	private TextView submitOrder;
	private TextView days;
	private TextView rooms;
	private PracticeDialog linkDialog;
	private DBHelper db;
	private PracticeDialog addRoomDialog;
	private TextView addLiveName;
	private LinearLayout linkerNames;
	private TextView roomStyle;
	private LinearLayout content;
	private ViewFlipper flipper;
	private TextView roomBonus;// 红包

	private ImageView cardHelp;
	private EditText cardNum;// 卡号
	private String cardNumText;
	private TextView cardYear;// 年
	private TextView cardMouth;// 月
	private EditText cardName;// 开卡人名称
	private EditText cvv2;

	private EditText cardIdNumber;// 身份证号
	private TextView cardIdType;// 证件类型
	private RadioButton others;// 更多间数
	private TextView searchAgain;// 重新查询

	private LinearLayout idLayout;
	private EditText idNumber;// 身份证号
	/**
	 * The choices run past midnight; timeToInt maps the entries starting with 0 to 24 and above so
	 * they sort after 23:59.
	 */
	private String[] timeConfine = { "17:00", "18:00", "19:00", "20:00",
			"21:00", "22:00", "23:00", "23:59", "01:00", "02:00", "03:00",
			"04:00", "05:00", "06:00" };
	private LinkerNamesLayout linkerNamesLayout;// 多间房联系人list
	/**
	 * Reused by getNames, which empties it before each build.
	 */
	private StringBuilder names = new StringBuilder();
	private TextView roomCallPhone;// 联系人Icon

	private LinearLayout cardIdLayout;// 银行卡持卡人证件号layout

	/**
	 * Set by isIfNeedCard and by a 担保 reply in onFinish; it decides whether setOrder checks the
	 * card fields and whether requestData sends them.
	 */
	private boolean isNeedCard = false;
	/**
	 * True when the hotel name contains 7天; the guest ID number is then required and sent, and the
	 * card holder ID row is hidden.
	 */
	private boolean isSevenHotel;
	private Hotel hotel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flipper must exist before init, which adds both pages to it, and it is placed in the
		// content layout so it fills it.
		flipper = new ViewFlipper(this);
		setContentView(R.layout.writeorder_act);

		content = (LinearLayout) findViewById(R.id.content);
		content.addView(flipper, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		init();

		// formatTime yields "HH:mm:ss ", so the first two characters are the hour. Before 17 the
		// default arrival is 17:00; otherwise it is the next hour, e.g. 20 gives "21:00" and 23
		// gives 0, written "00:00".
		currenthour = Integer.parseInt(formatTime().substring(0, 2)); // 当前的小时
		if (currenthour < 17) {
			arriveTime.setText("17:00");
		} else {
			if (currenthour + 1 > 23) {
				if (currenthour + 1 - 24 < 10) {
					arriveTime.setText("0" + (currenthour + 1 - 24) + ":00");
				} else {
					arriveTime.setText(currenthour + 1 - 24 + ":00");
				}
			} else {
				arriveTime.setText(currenthour + 1 + ":00");
			}
		}

	}

	/**
	 * The trailing space does not matter to the callers shown, which only take the first two
	 * characters.
	 */
	public String formatTime() {
		Date dt = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(dt) + " ";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so MobclickAgent sees each visible period.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The order page is inflated without a parent and becomes flipper child 0. totalRate and
		// submitOrder come from the activity layout instead, so they stay on screen for both
		// pages.
		View orderItem = inflater.inflate(R.layout.order_item, null);
		liveTime = (TextView) orderItem.findViewById(R.id.livetime);
		RelativeLayout timeLayout = (RelativeLayout) orderItem
				.findViewById(R.id.time_layout);// 入住时间
		days = (TextView) orderItem.findViewById(R.id.days);
		rooms = (TextView) orderItem.findViewById(R.id.rooms);
		RadioGroup liveInGroup = (RadioGroup) orderItem
				.findViewById(R.id.livein_group);
		liveInGroup.setOnCheckedChangeListener(this);
		timeLayout.setOnClickListener(this);
		callPhone = (EditText) orderItem.findViewById(R.id.call_phone);
		linkerNames = (LinearLayout) orderItem.findViewById(R.id.linkerNames);
		addLiveName = (TextView) orderItem.findViewById(R.id.add_livename);

		roomStyle = (TextView) orderItem.findViewById(R.id.room_style);
		roomBonus = (TextView) orderItem.findViewById(R.id.room_bonus);
		totalRate = (TextView) findViewById(R.id.total_rate);
		submitOrder = (TextView) findViewById(R.id.submitorder);
		searchAgain = (TextView) orderItem.findViewById(R.id.searchagain);

		arriveTime = (TextView) orderItem.findViewById(R.id.arrive_time);
		TextView timeTag = (TextView) orderItem.findViewById(R.id.time_tag);
		roomCallPhone = (TextView) orderItem.findViewById(R.id.roomCallPhone);
		others = (RadioButton) orderItem.findViewById(R.id.others);
		others.setOnClickListener(this);

		idNumber = (EditText) orderItem.findViewById(R.id.order_id_number);// 七天身份证

		idLayout = (LinearLayout) orderItem.findViewById(R.id.id_layout);
		flipper.addView(orderItem, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The credit-card page becomes flipper child 1, reached by showNext from the order page.
		View credit = inflater.inflate(R.layout.credit_card, null);
		cardNum = (EditText) credit.findViewById(R.id.card_number);

		cardYear = (TextView) credit.findViewById(R.id.card_year);
		cardMouth = (TextView) credit.findViewById(R.id.card_mouth);
		cardHelp = (ImageView) credit.findViewById(R.id.card_help);
		cvv2 = (EditText) credit.findViewById(R.id.cvv2);
		cardName = (EditText) credit.findViewById(R.id.card_name);

		cardIdType = (TextView) credit.findViewById(R.id.card_idtype);
		cardIdNumber = (EditText) credit.findViewById(R.id.card_id_number);

		cardIdLayout = (LinearLayout) credit.findViewById(R.id.card_id_layout);

		flipper.addView(credit);

		timeTag.setOnClickListener(this);
		roomCallPhone.setOnClickListener(this);

		submitOrder.setOnClickListener(this);
		searchAgain.setOnClickListener(this);

		addLiveName.setOnClickListener(this);
		arriveTime.setOnClickListener(this);

		// The expiry starts at the current year and month, and the ID type starts at 身份证, which
		// getCardTypeId maps to "0".
		cardYear.setText(getNowYear() + "年");
		cardMouth.setText(getNowMonth() + "月");
		cardIdType.setText("身份证");

		cardYear.setOnClickListener(this);
		cardMouth.setOnClickListener(this);
		cardHelp.setOnClickListener(this);
		cardIdType.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the activity, so the names layout is created and added
		// only once, while the extras and labels are reapplied each time.
		rooms.setText(String.valueOf(roomNum));
		if (linkerNamesLayout == null) {
			linkerNamesLayout = new LinkerNamesLayout(this);
			linkerNamesLayout.addData(roomNum);
			linkerNames.addView(linkerNamesLayout);
		}
		// 获取数据
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		isNeed = bundle.getBoolean("is_needcard");
		liveInDate = bundle.getString("liveIn_date");
		liveLeaveDate = bundle.getString("liveLeave_date");
		liveDays = bundle.getString("live_days");
		room = (Room) bundle.getSerializable(Configs.ROOM);
		hotel = (Hotel) bundle.getSerializable(Configs.HOTEL);
		liveTime.setText(liveInDate.substring(5, liveInDate.length()) + "至"
				+ liveLeaveDate.substring(5, liveInDate.length()));

		// Total is the first plan's totalprice times roomNum; e.g. 300 with 2 rooms shows "￥600".
		totalRate.setText("￥" + room.planlist.get(0).totalprice * roomNum);
		days.setText("(共" + liveDays + "晚)");
		roomStyle.setText(room.title);
		// On the card page the card stays required, whoever asked for it, and the button submits.
		if (isNeed && flipper.getDisplayedChild() == 0) {
			submitOrder.setText("下一步");
		}
		if (hotel.hotelname.contains("7天")) {
			isSevenHotel = true;
			idLayout.setVisibility(View.VISIBLE);// 显示
		} else {
			isSevenHotel = false;
			idLayout.setVisibility(View.GONE);// 隐藏身份证号
		}
		if (isSevenHotel) {
			cardIdLayout.setVisibility(View.GONE);
		} else {
			cardIdLayout.setVisibility(View.VISIBLE);
		}
		// Skipped on the card page so the 提交订单 label set when flipping there is kept.
		if (flipper.getDisplayedChild() == 0)
			isIfNeedCard();
		roomBonus.setText("￥" + room.planlist.get(0).jiangjin + "(点评后由网站返回)");

		
		// A fresh DBHelper is made on each start; it supplies the saved contacts and stores new
		// ones.
		db = new DBHelper(this);
		db.getInstance();
	}

	/**
	 * 
	 * @param view
	 *            点击返回图标
	 */
	public void onBackClickAction(View view) {
		finish();
	}

	/**
	 * 
	 * @param view
	 *            预计到店时间
	 */
	public void onLaterTimeAction(View view) {
		// Has the View-taking form used by layout onClick handlers; it opens the same arrival-time
		// picker as the click handler.
		getArriveTime();
	}

	/**
	 * 
	 * @param view
	 *            信用卡说明
	 */
	public void onCardIntroduce(View view) {
		// Goes back from the card page to the order page and sets the label to 下一步, so the next
		// submit flips forward again; isNeedCard is left as it was.
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_down_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_down_out));
		flipper.showPrevious();
		submitOrder.setText("下一步");
	}

	/**
	 * 
	 * @param view
	 *            查看订单详情
	 */
	public void onSeeCommentAction(View view) {
		// Runs the same validation as submit but opens the detail screen instead of sending.
		if (setOrder()) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(Configs.ORDER, order);
			startSafelyActivity(OrderDetailActivity.class, bundle);
		}
	}

	/**
	 * 
	 * @param view
	 *            联系人电话本
	 */
	public void onCallPhoneAction(View view) {
		// A new dialog is made on each call; a row click reaches this activity's onItemClick,
		// which indexes db.queryAllData() by the clicked position.
		linkDialog = new PracticeDialog(this, R.layout.linker, R.style.MyDialog);
		TextView title = (TextView) linkDialog.findViewById(R.id.title);
		ListView linkerList = (ListView) linkDialog
				.findViewById(R.id.linker_list);
		title.setText(R.string.linker_usual);
		TextView nobody = (TextView) linkDialog.findViewById(R.id.nobody);
		LinkerListAdapter linkerAdapter = new LinkerListAdapter(this);
		if (linkerAdapter.getCount() == 0) {
			nobody.setVisibility(View.VISIBLE);
		} else {
			nobody.setVisibility(View.GONE);
		}
		linkerList.setOnItemClickListener(this);
		linkerList.setOnItemLongClickListener(this);
		linkDialog.setCanceledOnTouchOutside(true);
		linkerList.setAdapter(linkerAdapter);
		linkDialog.show();

	}

	private boolean setOrder() {
		// Builds a new Order each call and returns false at the first failed check after showing
		// its message. The checks run in this order: phone, names, name count, 7天 ID, then card
		// number, card name, holder ID and CVV2 when a card is needed.
		order = new Order();
		order.hotelid = hotel.id;
		order.roomid = room.rid;
		order.plan_id = room.planlist.get(0).planid;

		order.rztm1 = liveInDate;
		order.rztm2 = liveLeaveDate;
		order.late_time = arriveTime.getText().toString();
		order.live_dates = liveInDate.substring(5, liveInDate.length()) + "至"
				+ liveLeaveDate.substring(5, liveInDate.length());
		order.live_days = "(共" + liveDays + "晚)";

		order.rooms = rooms.getText().toString();

		order.telphone = callPhone.getText().toString();
		if (order.telphone == null || order.telphone.trim().equals("")) {
			CommonUtil.showInfoDialog(this, getString(R.string.linker_tel));
			return false;
		}
		order.rzname = getNames();
		if (order.rzname == null) {
			CommonUtil.showInfoDialog(this, getString(R.string.linker_item));
			return false;
		}
		// With roomNum 2, "A,B" passes and "A" fails; a name that itself contains a comma adds to
		// the count.
		String[] namesNumStr = order.rzname.split(",");
		if (order.rzname == null || order.rzname.trim().equals("")
				|| namesNumStr.length != roomNum) {
			CommonUtil.showInfoDialog(this, getString(R.string.linker_item));
			return false;
		}
		order.room_style = room.title;
		order.hotelname = hotel.hotelname;
		order.address = hotel.address;
		order.pay_style = "前台自付";
		order.room_price = room.planlist.get(0).totalprice;
		// The bonus is multiplied by the room count, e.g. 50 with 3 rooms gives "150", while
		// room_price keeps the single plan price and daily_price copies the shown total, ￥ sign
		// included.
		order.jiangjin = room.planlist.get(0).jiangjin * roomNum + "";
		order.daily_price = totalRate.getText().toString();

		if (isSevenHotel) {
			String idNumberText = idNumber.getText().toString();
			// Only the length of 18 and the absence of spaces are checked, not the characters
			// themselves.
			if (idNumberText.contains(" ") || idNumberText.length() != 18) {
				CommonUtil.showInfoDialog(this, getString(R.string.card_id_false));
				return false;
			}
		}
		if (isNeedCard) {
			// 开卡 页面
			cardNumText = cardNum.getText().toString();
			String cardNameText = cardName.getText().toString();
			String cardIdNumberText = cardIdNumber.getText().toString();
			String cvv2Text = cvv2.getText().toString();
			// The card number must be exactly 16 characters with no spaces, and the CVV2 further
			// down exactly 3.
			if (cardNumText.contains(" ") || cardNumText.length() != 16) {
				CommonUtil.showInfoDialog(this, getString(R.string.card_number_false));
				return false;
			}

			if (cardNameText.contains(" ") || cardNameText.trim().equals("")) {
				CommonUtil.showInfoDialog(this, getString(R.string.card_name_false));
				return false;
			}
			if (!isSevenHotel
					&& (cardIdNumberText.contains(" ") || cardIdNumberText
							.trim().equals(""))) {
				CommonUtil.showInfoDialog(this, getString(R.string.card_id_false));
				return false;
			}
			if (cvv2Text.contains(" ") || cvv2Text.length() != 3) {
				CommonUtil.showInfoDialog(this, getString(R.string.card_cvv2_false));
				return false;
			}
		}
		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// For others, roomNum is not changed here, so the lines below recompute with the previous
		// count; the add-rooms dialog recomputes again once a row is picked.
		switch (checkedId) {
		case R.id.others:
			showAddRooms();
			break;
		case R.id.oneRoom:
			rooms.setText("1");
			roomNum = 1;
			break;
		case R.id.twoRoom:
			rooms.setText("2");
			roomNum = 2;
			break;
		case R.id.threeRoom:
			rooms.setText("3");
			roomNum = 3;
			break;
		}
		totalRate.setText("￥" + room.planlist.get(0).totalprice * roomNum);
		linkerNamesLayout.addData(roomNum);
		isIfNeedCard();
	}

	private void isIfNeedCard() {
		// The 下一步 label makes the next submit press flip to the card page instead of sending.
		if (isdanbao() == 1) {
			isNeedCard = true;
			submitOrder.setText("下一步");
		} else {
			isNeedCard = false;
			submitOrder.setText("提交订单");
		}
	}

	/**
	 * 判断是否需要输入信用卡
	 */
	private int isdanbao() {
		// Only the first plan's rule is consulted. Status other than 1 means no card. norule 1
		// means a card is always needed. A nonzero romms needs a card from that many rooms on,
		// e.g. romms 3 with 3 rooms. Otherwise the arrival hour is tested against the time window.
		Plan plan = room.planlist.get(0);
		int needCard = 0;
		if (plan.cardrule.status == 1) {
			if (plan.cardrule.norule == 1) {
				needCard = 1;
			} else {
				if (plan.cardrule.romms != 0 && roomNum >= plan.cardrule.romms) {
					// 超过房间数
					needCard = 1;
				} else if (plan.cardrule.stattime != null
						&& plan.cardrule.endtime != null) {
					// Only the two hour digits are compared, so minutes are ignored; e.g. a start
					// of 18:30 counts from 18.
					int stime = Integer
							.parseInt(plan.cardrule.stattime.substring(0, 2));
					int etime = Integer
							.parseInt(plan.cardrule.endtime.substring(0, 2));
					int curtime = Integer.parseInt(arriveTime.getText()
							.toString().substring(0, 2));
					// A window that crosses midnight is unrolled onto the next day, and an arrival
					// before its start with it. For example, stattime "22:00" and endtime "06:00"
					// give stime 22 and etime 30, so arrivals of 23 and of 01 (25) fall inside the
					// window. An equal start and end is treated as a full 24-hour span.
					if (etime <= stime) {
						etime += 24;
						if (curtime < stime)
							curtime += 24;
					}
					if (stime <= curtime && curtime <= etime) {
						needCard = 1;
					}
				}
			}
		}
		return needCard;
	}

	/**
	 * e.g. "17:00" gives 17, "23:59" gives 23, "01:00" gives 25 and "06:00" gives 30; a string
	 * that cannot be parsed gives 0.
	 */
	private int timeToInt(String str) {
		int i = 0;
		try {
			String str1 = str.substring(0, 2);
			if (str1.substring(0, 1).equals("0")) {
				i = Integer.parseInt(str1) + 24;
			} else {
				i = Integer.parseInt(str1);
			}
		} catch (Exception e) {
		}

		return i;
	}

	@SuppressWarnings("deprecation")
	private void showAddRooms() {
		// Both the checked change and the click on the others button call this method, so any
		// dialog still open is dismissed before a new one is made.
		if (addRoomDialog != null) {
			addRoomDialog.dismiss();
		}
		addRoomDialog = new PracticeDialog(this, R.layout.linker, R.style.MyDialog);
		TextView title = (TextView) addRoomDialog.findViewById(R.id.title);
		ListView addRoomsList = (ListView) addRoomDialog
				.findViewById(R.id.linker_list);
		title.setText(R.string.add_peoples);
		AddPeoplesAdapter addPeoplesAdapter = new AddPeoplesAdapter(this);
		addRoomsList.setAdapter(addPeoplesAdapter);

		addRoomDialog.setCanceledOnTouchOutside(true);
		addRoomsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The rows read 三间, 四间 and so on, so position 0 means 3 rooms.
				roomNum = position + 3;
				rooms.setText(roomNum + "");

				totalRate.setText("￥" + room.planlist.get(0).totalprice
						* roomNum);

				linkerNamesLayout.addData(roomNum);
				addRoomDialog.dismiss();
				isIfNeedCard();
			}

		});
		addRoomDialog.show();
	}

	/**
	 * Base parameters come from getOrderParams on order, then the ID and card fields are added.
	 * puidno is taken from idNumber for 7天 hotels and from the card holder ID otherwise, never
	 * both.
	 */
	private void requestData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		getOrderParams(paramsMap, order);
		if (isSevenHotel) {
			paramsMap.put("puidno", idNumber.getText().toString());
		}
		if (isNeedCard) {
			paramsMap.put("pucardno", cardNum.getText().toString());
			// The expiry is sent as the displayed text, which starts as the current year and month
			// followed by 年 and 月.
			paramsMap.put("puyear", cardYear.getText().toString());
			paramsMap.put("pumonth", cardMouth.getText().toString());
			paramsMap.put("puname", cardName.getText().toString());
			paramsMap.put("puidtype", getCardTypeId());
			if (!isSevenHotel) {
				paramsMap.put("puidno", cardIdNumber.getText().toString());
			}
			paramsMap.put("pucode", cvv2.getText().toString());
		}
		// This activity is the callback, so onStart(String) shows and onFinish closes the progress
		// dialog around the request.
		HttpFactory.request(Configs.HOSTPLATOMIX_TAG, Type.SUBMITORDER, paramsMap, this);
		MobclickAgent.onEvent(this, "orders");
	}

	/**
	 * 
	 * @return 获取证件类型代码
	 */
	private String getCardTypeId() {
		String string = cardIdType.getText().toString();
		// 身份证 maps to "0", 护照 to "1" and any other text to "2".
		return string.equals("身份证") ? "0" : string.equals("护照") ? "1" : "2";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_year:
			pop(cardYear);
			break;
		case R.id.card_mouth:
			pop(cardMouth);
			break;
		case R.id.card_help:

			PracticeDialog cardHelpDialog = new PracticeDialog(this, 240, 260,
					R.layout.card_help, R.style.MyDialog);
			cardHelpDialog.show();
			cardHelpDialog.setCanceledOnTouchOutside(true);
			break;
		case R.id.card_idtype:
			pop(cardIdType);
			break;
		case R.id.others:
			showAddRooms();
			break;
		case R.id.searchagain:
			Intent intent = new Intent(this, HomeActivity.class);
			// Clear all activities above HomeActivity
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.add_livename:// 添加常用联系人
			// Each name is saved with the current phone and followed by a toast. The loop stops at
			// the first blank name or empty phone, after the earlier names are already stored.
			List<String> namesList = linkerNamesLayout.getNames();
			if (namesList.size() == 0) {
				CommonUtil.showInfoDialog(this, getString(R.string.linker_items));
			} else {
				for (int i = 0; i < namesList.size(); i++) {
					String linkerTel = callPhone.getText().toString();
					String linkerName = namesList.get(i).toString();
					if (linkerName == null || linkerName.trim().equals("")
							|| linkerTel.trim().equals("") || linkerTel == null) {
						CommonUtil.showInfoDialog(this,
								getString(R.string.linker_items));
						break;
					}
					People people = new People();
					people.name = linkerName;
					people.tel = linkerTel;
					db.insert(people);
					showToast(R.string.linker_addsuccess);
				}
			}
			break;
		// Falls through, so the time row, its tag and the arrival text all open the picker.
		case R.id.time_layout:

		case R.id.time_tag:
		case R.id.arrive_time:
			getArriveTime();
			break;
		case R.id.roomCallPhone:
			callPhone();
			break;
		case R.id.submitorder:
			// Phone and names are checked before flipping, so the card page is reached only with
			// them filled; setOrder repeats these checks on the final send.
			String call = callPhone.getText().toString();
			if (call == null || call.trim().equals("")) {
				CommonUtil.showInfoDialog(this, getString(R.string.linker_tel));
				return;
			}
			String nameStr = getNames();
			if (nameStr == null) {
				CommonUtil.showInfoDialog(this, getString(R.string.linker_item));
				return;
			}
			String[] namesNumStr = nameStr.split(",");
			if (nameStr == null || nameStr.trim().equals("")
					|| namesNumStr.length != roomNum) {
				CommonUtil.showInfoDialog(this, getString(R.string.linker_item));
				return;
			}
			// After the flip the label is 提交订单, so the next press takes the else branch and sends.
			if (submitOrder.getText().equals("下一步") && isNeedCard) {
				// 提交订单-》下一页
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_up_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_up_out));
				flipper.showNext();
				submitOrder.setText("提交订单");
			} else {
				// 初始化订单信息
				if (setOrder()) {
					requestData();
				}
			}
			break;
		}
	}

	private void getArriveTime() {

		// A new dialog and list are built on each call.
		laterDialog = new PracticeDialog(this, R.layout.linker, R.style.MyDialog);
		TextView title = (TextView) laterDialog.findViewById(R.id.title);
		ListView laterList = (ListView) laterDialog
				.findViewById(R.id.linker_list);
		laterDialog.setCanceledOnTouchOutside(true);

		LaterAdapter laterAdapter = new LaterAdapter(this, timeConfine);
		laterList.setAdapter(laterAdapter);
		title.setText(getString(R.string.later_livetime));
		laterDialog.show();
		laterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int time = timeToInt(timeConfine[position]);
				// A listed hour that is not later than the current hour is replaced by the next
				// whole hour, written as two digits. Because the list runs past midnight,
				// "01:00" counts as 25.
				if (currenthour < time) {
					arriveTime.setText(timeConfine[position]);
				} else {
					// e.g. currenthour 23 and a pick of 23:59 (23) is not later, so (23 + 1) % 24
					// gives "00:00".
					arriveTime.setText(String.format("%02d:00", (currenthour + 1) % 24));
				}
				laterDialog.dismiss();

				// The arrival hour feeds the card time window, so the card need is recomputed.
				isIfNeedCard();
			}

		});

	}

	/**
	 * Returns the names joined by commas, or null when the list is empty or any entry is null or
	 * blank; e.g. ["A","B"] gives "A,B" and ["A",""] gives null.
	 */
	private String getNames() {
		names.delete(0, names.length());
		List<String> namesList = linkerNamesLayout.getNames();
		if (namesList == null || namesList.size() == 0)
			return null;
		if (namesList.size() == 1) {
			if (namesList.get(0) == null || namesList.get(0).trim().equals(""))
				return null;
			names.append(namesList.get(0));
			return names.toString();
		}
		if (namesList.get(0) == null || namesList.get(0).trim().equals(""))
			return null;
		names.append(namesList.get(0));
		for (int i = 1; i < namesList.size(); i++) {
			if (namesList.get(i) == null || namesList.get(i).trim().equals("")) {
				return null;
			}
			names.append("," + namesList.get(i));
		}
		return names.toString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Serves only the contacts dialog; the clicked position indexes the array from
		// queryAllData to fill the phone field.
		People[] peoples = db.queryAllData();
		callPhone.setText(peoples[position].tel);
		linkDialog.cancel();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// The progress dialog is closed on every outcome; a failed request or a null reply leaves
		// the user on the form.
		closeProgressDialog();
		if (success && respond != null) {
			try {
				InputStream inputStream = new ByteArrayInputStream(
						respond.getBytes());
				Result readorder = AndroidSaxXml.readorder(inputStream);
				// A reply whose error mentions 担保 turns the card requirement on and shows the card
				// page, ending with the 提交订单 label so the next press resends with card fields.
				if(readorder.error.indexOf("担保") > -1){
					submitOrder.setText("下一步");
					isNeedCard = true;
					flipper.setInAnimation(AnimationUtils.loadAnimation(this,
							R.anim.push_up_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
							R.anim.push_up_out));
					flipper.showNext();
					submitOrder.setText("提交订单");
					return ;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable(Configs.ORDER_RESULT, readorder);
				bundle.putSerializable(Configs.ORDER, order);
				startSafelyActivity(OrderResultActivity.class, bundle);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart(String threadName) {
		// This is the HttpCallback method taking a thread name, not the lifecycle onStart.
		showProgressDialog();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Reports the long press as not handled.
		return false;
	}

	private PopupWindow popView;

	/**
	 * 弹出popview
	 * 
	 * @param curView
	 */
	private void pop(final TextView curView) {
		// Each call replaces popView with a new window; the background drawable plus
		// outside-touchable lets a tap outside dismiss it.
		popView = new PopupWindow(this);
		popView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent));
		popView.setOutsideTouchable(true);
		popView.setFocusable(true);
		final ListView listview = new ListView(this);
		listview.setDividerHeight(0);
		listview.setVerticalScrollBarEnabled(false);
		final CPAdapter cpAdapter = new CPAdapter(curView, this);
		listview.setAdapter(cpAdapter);
		popView.setContentView(listview);
		// 132 dp in pixels. For example, 120 dpi gives 99, 240 dpi 198 and 320 dpi 264.
		int width = getResources().getDisplayMetrics().densityDpi * 132
				/ DisplayMetrics.DENSITY_DEFAULT;
		popView.setWidth(width);
		popView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popView.showAsDropDown(curView, 0, 0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen item text is written into the view that opened the popup, whether
				// that is the year, the month or the ID type.
				popView.dismiss();
				String item = cpAdapter.getItem(position);
				curView.setText(item);
			}
		});
	}

	private String getNowYear() {
		// Four-digit current year.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		return formatter.format(new Date());
	}

	private String getNowMonth() {
		// Two-digit current month, e.g. "03" for March.
		SimpleDateFormat formatter = new SimpleDateFormat("MM");
		return formatter.format(new Date());
	}
}
