/*
 * Runs the hotel search home screen. It gathers check-in and check-out dates, either a chosen city
 * or a nearby radius, and optional filter conditions, then sends a search through HttpFactory with
 * this activity as the callback. The XML reply arrives in onFinish and opens the list screen or
 * the map screen. onCreate builds the views and sets the default dates. onStart creates the
 * searchPer preferences, the location listener and the calendar dialog, so the handlers that write
 * searchPer rely on onStart having run. The stay length lives only as text in daysText and is
 * parsed back as an integer wherever it is needed.
 */
package com.sysazo.df.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.adapter.PersonalAdapter;
import com.sysazo.df.calendar.CalendarLayout;
import com.sysazo.df.calendar.CalendarView;
import com.sysazo.df.calendar.Cell;
import com.sysazo.df.domain.HotelConditionVo;
import com.sysazo.df.domain.HotelInfo;
import com.sysazo.df.location.BMapApiDemoApp;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.CommonUtil;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.ISharedPreferences;
import com.sysazo.df.tools.NetUtil;
import com.sysazo.df.widget.FlatWorkSpace;
import com.sysazo.df.widget.PracticeDialog;
import com.sysazo.df.widget.SmartDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

public class HomeActivity extends AbsBaseActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, HttpCallback, CalendarView.OnMonthChangeListener,
		CalendarLayout.OnDayZHSClickListener {
	/**
	 * Row positions in the personal list. onItemClick compares the clicked position with these
	 * values, so they must follow the order of rows the adapter supplies.
	 */
	private final int SEARCH_HOTEL = 0;
	private final int MY_ZHS = 1;
	private final int FEED_BACK = 2;
	private final int HELP = 3;
	private final int ABOUT = 4;
	private final int SETPWD = 5;

	private FlatWorkSpace flatWs;
	private TextView dateInText, dateLeaveText, daysText, searchRadius,
			cityNameText, month, chooseTag;
	private RadioButton calendarInRadio, calendarLeaveRadio;
	private SeekBar seekBar;
	/**
	 * cityID starts as "53" until CityChooseActivity returns a city. dateIn and dateLeave are
	 * yyyy-MM-dd strings that are sent as tm1 and tm2.
	 */
	private String radiusText, cityID = "53", dateIn, dateLeave;
	private View normalSearch, nearbySearch;
	private CalendarLayout mCalendarLayout;
	private CalendarView mView;
	/**
	 * These flags mark which date the calendar dialog is editing. The date buttons set exactly one
	 * of them before showing the dialog, and onDayClick reads them to decide whether the tapped
	 * day moves check-in or check-out.
	 */
	private boolean dateInTag = false, dateLeaveTag = false;

	private PracticeDialog calendarDialog;
	/**
	 * starts is the highlighted icon set while a date is being picked from the calendar. ends is
	 * the normal icon that is restored when a preset day is chosen.
	 */
	private Drawable starts, ends;

	/**
	 * Check-in date. leaveCalendar counts forward from it, so inCalendar must have set it before
	 * leaveCalendar is called.
	 */
	private Date inDate;
	private Calendar calendar;
	private SimpleDateFormat formatter;
	private HotelConditionVo hcVo;
	private RelativeLayout conditionChoose;

	private BMapApiDemoApp app;
	/**
	 * Last location fix in degrees. When both values are zero, requestData treats the position as
	 * unknown and refuses a nearby search.
	 */
	private double mLatitude;
	private double mLongtitude;
	private ISharedPreferences searchPer;
	/**
	 * Shared buffer that setChooseVo empties and refills on each call.
	 */
	private StringBuilder chooseText = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map manager is created once and kept on the application object, then started. Any
		// exception during this setup is swallowed, so the screen still builds.
		try {
			app = (BMapApiDemoApp) this.getApplication();
			if (app.mBMapMan == null) {
				app.mBMapMan = new BMapManager(getApplication());
				app.mBMapMan.init(app.mStrKey,
						new BMapApiDemoApp.MyGeneralListener());
			}
			app.mBMapMan.start();
		} catch (Exception e) {
		}
		starts = getResources().getDrawable(R.drawable.calendar_hover);
		ends = getResources().getDrawable(R.drawable.calendar);

		flatWs = new FlatWorkSpace(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		/* base view */
		LinearLayout hqhome = (LinearLayout) inflater.inflate(
				R.layout.hqhome_act, null);
		hqhome.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		flatWs.addBaseView(hqhome);
		/* quick view */
		View personal = inflater.inflate(R.layout.personal_view, null);
		personal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		flatWs.addQuickView(personal);
		flatWs.setDuration(500);

		ImageView img = (ImageView) hqhome.findViewById(R.id.list_btn);
		ImageView centerImg = (ImageView) hqhome.findViewById(R.id.personal);
		chooseTag = (TextView) hqhome.findViewById(R.id.choose_tag);
		// The same 12-pixel radius fills all eight entries, one x,y pair for each of the four
		// corners. setARGB runs after setColor and replaces its colour, so the fill ends up white
		// at alpha 37.
		float round = 12.0f;
		float[] outerR = new float[] { round, round, round, round, round,
				round, round, round };
		ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(outerR,
				null, null));
		mDrawable.getPaint().setColor(0x78888888);
		mDrawable.getPaint().setARGB(37, 255, 255, 255);
		img.setBackgroundDrawable(mDrawable);
		centerImg.setBackgroundDrawable(mDrawable);

		img.setOnClickListener(this);
		// Tapping anywhere on the base view closes the slide-in personal panel if it is showing.
		hqhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideQuickView();

			}
		});

		setContentView(flatWs);
		ListView listView = (ListView) personal.findViewById(R.id.listView);
		// A transparent cache colour hint keeps the list from drawing a solid colour while it
		// scrolls over the background.
		listView.setCacheColorHint(Color.TRANSPARENT);
		PersonalAdapter adapter = new PersonalAdapter(this);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.catalog_dashed));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		RadioGroup searchGroup = (RadioGroup) hqhome
				.findViewById(R.id.search_radiogroup);
		searchGroup.setOnCheckedChangeListener(this);
		normalSearch = hqhome.findViewById(R.id.normal_search);
		nearbySearch = hqhome.findViewById(R.id.nearby_search);

		RadioGroup liveInGroup = (RadioGroup) hqhome.findViewById(R.id.livein_group);
		liveInGroup.setOnCheckedChangeListener(this);
		RadioGroup liveLeaveGroup = (RadioGroup) hqhome.findViewById(R.id.liveleave_group);
		liveLeaveGroup.setOnCheckedChangeListener(this);

		calendarInRadio = (RadioButton) hqhome.findViewById(R.id.date_inimg);
		calendarLeaveRadio = (RadioButton) hqhome
				.findViewById(R.id.date_leaveimg);
		calendarInRadio.setOnClickListener(this);
		calendarLeaveRadio.setOnClickListener(this);

		dateInText = (TextView) hqhome.findViewById(R.id.date_in);
		dateLeaveText = (TextView) hqhome.findViewById(R.id.date_leave);
		daysText = (TextView) hqhome.findViewById(R.id.days);
		seekBar = (SeekBar) hqhome.findViewById(R.id.seekBar);
		searchRadius = (TextView) hqhome.findViewById(R.id.search_radius);
		RelativeLayout searchBtn = (RelativeLayout) hqhome
				.findViewById(R.id.search_btn);
		cityNameText = (TextView) hqhome.findViewById(R.id.city_name);
		TextView tel = (TextView) hqhome.findViewById(R.id.tel);
		conditionChoose = (RelativeLayout) hqhome
				.findViewById(R.id.conditionchoose);

		// set action .
		tel.setOnClickListener(this);
		conditionChoose.setOnClickListener(this);
		normalSearch.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		// Sets the radius label first, then the default stay of today to tomorrow. inCalendar(0)
		// must run before leaveCalendar(1) because the check-out date is counted from inDate,
		// which gives a check-in of today and a stay of 1 night.
		inintData();
		inDate = new Date();
		calendar = new GregorianCalendar();
		formatter = new SimpleDateFormat("yyyy-MM-dd");// 日期输出格式
		inCalendar(0);
		leaveCalendar(1);
	}

	public void hideQuickView() {
		if (flatWs.isShowQuickView())
			flatWs.hideQuickView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		addActivity(this);
		Intent intent = getIntent();
		// When the activity is started with extras, the filter object is taken from them and its
		// summary is shown in chooseTag.
		if (intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			hcVo = (HotelConditionVo) bundle.getSerializable(Configs.HOTEL_CONDITION);
			chooseTag.setText("筛选：" + setChooseVo());
		}
		if (flatWs.isShowQuickView())
			flatWs.hideQuickView();
		// The preferences are recreated on every start and seeded with the current city, dates and
		// stay length, so they match the screen before any search runs.
		searchPer = new ISharedPreferences(HomeActivity.this, "searchCondition");
		searchPer.putValue("cityId", cityID);
		searchPer.putValue("dateIn", dateIn);
		searchPer.putValue("dateLeave", dateLeave);
		searchPer.putValue("daysText", daysText.getText().toString());
		// A new listener is built on each start and removed again in onStop. Each fix stores the
		// coordinates and then asks for a reverse geocode, whose answer reaches mksearchListener.
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					mLatitude = location.getLatitude();
					mLongtitude = location.getLongitude();
					// Preferences keep coordinates as degrees times 100000, truncated to an int,
					// so 116.40739 becomes "11640739". The GeoPoint uses degrees times 1E6, so
					// 39.9042 becomes 39904200.
					searchPer.putValue("x", String
							.valueOf((int) (mLongtitude * 100000)));
					searchPer.putValue("y", String
							.valueOf((int) (mLatitude * 100000)));
					MKSearch mMKSearch = new MKSearch();
					mMKSearch.init(app.mBMapMan, mksearchListener);
					mMKSearch.reverseGeocode(new GeoPoint(
							(int) (location.getLatitude() * 1E6),
							(int) (location.getLongitude() * 1E6)));
				}
			}
		};
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		app.mBMapMan.start();
		
		// The calendar dialog is rebuilt on every start, which also resets the month it shows.
		createCalendar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * onStart registers a new location listener each time, so this one is removed here.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
	}

	private void createCalendar() {
		calendarDialog = new PracticeDialog(this, 310, 340, R.layout.calendar,
				R.style.MyDialog);
		calendarDialog.setCanceledOnTouchOutside(true);
		mCalendarLayout = (CalendarLayout) calendarDialog.findViewById(R.id.mycalendar);
		TextView previousMonth = (TextView) calendarDialog.findViewById(R.id.previous_month);
		TextView nextMonth = (TextView) calendarDialog.findViewById(R.id.next_month);
		previousMonth.setText("<<");
		nextMonth.setText(">>");
		previousMonth.setOnClickListener(this);
		nextMonth.setOnClickListener(this);
		mView = mCalendarLayout.getMainView();
		mView.setMonthChangeListener(this);
		mCalendarLayout.setDayClickListener(this);
		month = (TextView) calendarDialog.findViewById(R.id.month);
		month.setText(mView.getYear() + "年" + mView.getMonth() + "月");

	}

	/**
	 * Opens the login screen when Configs.user is null and the personal centre otherwise, using
	 * the same test as the MY_ZHS row.
	 */
	public void onPersonalAction(View view) {
		if (Configs.user == null) {
			Intent intent = new Intent(HomeActivity.this, LoginView.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(HomeActivity.this, CenterView.class);
			startActivity(intent);
		}
	}

	/**
	 * Builds the search parameters and records the dates and stay length in preferences. Filter
	 * parameters are added only when hcVo is set, with hn and lsid read back from preferences.
	 * Search type 0 sends a city search and needs a non-null cityID. Any other type sends a nearby
	 * search, which needs a network and a location fix. It sends the coordinates scaled by 100000
	 * and the raw seek bar progress as juli. Only the nearby search logs the "search" analytics
	 * event.
	 */
	private void requestData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("u", "YOUR_USER_ID");
		paramsMap.put("m", "YOUR_API_KEY");
		paramsMap.put("tm1", dateIn);
		paramsMap.put("tm2", dateLeave);

		searchPer.putValue("dateIn", dateIn);
		searchPer.putValue("dateLeave", dateLeave);
		searchPer.putValue("daysText", daysText.getText().toString());
		if (hcVo != null) {
			paramsMap.put("hn", searchPer.getValue("hn"));
			paramsMap.put("minprice", hcVo.getMinPrice());
			paramsMap.put("maxprice", hcVo.getMaxnPrice());
			paramsMap.put("rank", String.valueOf(hcVo.getHotelStar()));
			paramsMap.put("key", hcVo.getHotelLocation());
			paramsMap.put("lsid", searchPer.getValue("lsid"));

			searchPer.putValue("minprice", hcVo.getMinPrice());
			searchPer.putValue("maxprice", hcVo.getMaxnPrice());
			searchPer.putValue("rank", String.valueOf(hcVo.getHotelStar()));
			searchPer.putValue("key", hcVo.getHotelLocation());
		}
		if (Configs.searchtype == 0) {
			if (cityID != null) {
				paramsMap.put("cityid", cityID);
				searchPer.putValue("cityId", cityID);
				searchPer.putBooleanValue("normalIsShow", true);
				HttpFactory.request(Configs.HOSTZHS_TAG, Type.SEARCH, paramsMap,
						this);
			} else {
				showToast(R.string.city_error);
			}
		} else {
			if (!NetUtil.hasNetwork(this)) {
				CommonUtil.showInfoDialog(this, getString(R.string.net_error));
			} else if (mLongtitude == 0 && mLatitude == 0) {
				CommonUtil.showInfoDialog(HomeActivity.this, getString(R.string.positon_error));
			} else {
				searchPer.putBooleanValue("normalIsShow", false);
				paramsMap.put("x", String
						.valueOf((int) (mLongtitude * 100000)));
				paramsMap.put("y", String.valueOf((int) (mLatitude * 100000)));
				paramsMap.put("juli", String.valueOf(seekBar.getProgress()));
				searchPer.putValue("x", String
						.valueOf((int) (mLongtitude * 100000)));
				searchPer.putValue("y", String.valueOf((int) (mLatitude * 100000)));
				searchPer.putValue("juli", String.valueOf(seekBar.getProgress()));
				HttpFactory.request(Configs.HOSTZHS_TAG, Type.SEARCH, paramsMap,
						this);
				MobclickAgent.onEvent(this, "search");
			}
		}
	}

	/**
	 * Sets the starting radius. A progress of 0, or a negative one, becomes 3000, shown as 3000 /
	 * 1000 = "3千米". For a positive value under 1000, pro / 1000 is 0 and the integer sum comes
	 * before the concatenation, so 500 gives 0 + 500 = "500米".
	 */
	private void inintData() {
		if (seekBar.getProgress() == 0) {
			int pro = seekBar.getProgress() + 3000;
			radiusText = pro / 1000 + "千米";
			seekBar.setProgress(pro);
		} else if (seekBar.getProgress() > 0) {
			int pro = seekBar.getProgress();
			if (pro >= 1000) {
				radiusText = pro / 1000 + "千米";
			} else {
				radiusText = pro / 1000 + pro + "米";
			}
			seekBar.setProgress(pro);
		} else {
			int pro = seekBar.getProgress() + 3000;
			radiusText = pro / 1000 + "千米";
			seekBar.setProgress(pro);
		}
		searchRadius.setText(radiusText);
	}

	@Override
	public void onFinish(boolean isSuccess, String msg, String thread) {
		closeProgressDialog();
		if (isSuccess) {
			if (msg != null) {
				try {
					// getBytes uses the platform default charset, so the XML is decoded with that
					// charset as well.
					InputStream is = new ByteArrayInputStream(msg.getBytes());
					HotelInfo hinfo = AndroidSaxXml.readHotels(is);
					if (hinfo.hotels != null && hinfo.hotels.size() > 0) {
						Bundle bundle = new Bundle();
						bundle.putSerializable(Configs.HOTEL_LIST, hinfo);
						bundle.putString("liveIn_date", dateIn);
						bundle.putString("liveLeave_date", dateLeave);
						bundle.putString("live_days", daysText.getText().toString());
						if (Configs.searchtype == 0) {
							startSafelyActivity(HotelListActivity.class, bundle);
						} else {
							startSafelyActivity(MyMapActivity.class, bundle);
						}
					} else {
						if (Configs.searchtype == 0) {
							CommonUtil.showInfoDialog(HomeActivity.this, getString(R.string.list_error));
						} else {
							CommonUtil.showInfoDialog(HomeActivity.this, getString(R.string.map_error));
						}
					}
				} catch (SAXException e) {
					e.printStackTrace();
					CommonUtil.showInfoDialog(this, getString(R.string.net_error));
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtil.showInfoDialog(this, getString(R.string.net_error));
				}
			} else {
				CommonUtil.showInfoDialog(this, getString(R.string.net_error));
			}
		} else {
			CommonUtil.showInfoDialog(this, getString(R.string.net_error));
		}
	}

	@Override
	public void onStart(String thread) {
		showProgressDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The label is written from the month before the move. It reaches the new month only
		// through onMonthChanged.
		case R.id.previous_month:
			month.setText(mView.getYear() + "年" + mView.getMonth() + "月");
			mView.previousMonth();
			break;
		case R.id.next_month:
			month.setText(mView.getYear() + "年" + mView.getMonth() + "月");
			mView.nextMonth();
			break;
		case R.id.list_btn:
			if (flatWs.isShowQuickView()) {
				flatWs.hideQuickView();
			} else {
				flatWs.showQuickView();
			}
			break;
		case R.id.normal_search:
			Intent citySearchIntent = new Intent(this, CityChooseActivity.class);
			startActivityForResult(citySearchIntent, Configs.NORMAL_SEARCH_RESULT);
			break;
		// The check-in and check-out buttons are also handled in onCheckedChanged. Both paths set
		// the edit flags, switch to the highlighted icon and open the dialog.
		case R.id.date_inimg:
			dateInTag = true;
			dateLeaveTag = false;
			calendarInRadio.setChecked(true);
			calendarInRadio.setCompoundDrawablesWithIntrinsicBounds(null,
					starts, null, null);
			calendarDialog.show();
			break;
		case R.id.date_leaveimg:
			dateInTag = false;
			dateLeaveTag = true;
			calendarLeaveRadio.setChecked(true);
			calendarLeaveRadio.setCompoundDrawablesWithIntrinsicBounds(null,
					starts, null, null);
			calendarDialog.show();
			break;
		case R.id.conditionchoose:
			startSafelyActivity(ConditionChooseActivity.class, null);
			break;
		case R.id.search_btn:
			requestData();
			break;
		case R.id.tel:
			callPhone();
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// A progress of 1000 or more is shown in whole kilometres, truncated, so 2500 shows "2千米".
		// Smaller values are shown in metres.
		if (progress >= 1000) {
			radiusText = progress / 1000 + "千米";
		} else {
			radiusText = progress + "米";
		}
		searchRadius.setText(radiusText);
		seekBar.setProgress(progress);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long arg3) {
		// Positions outside 0 to 5 match no case and do nothing. SEARCH_HOTEL only closes the
		// panel, because this screen is the search.
		switch (position) {
		case SEARCH_HOTEL:
			flatWs.hideQuickView();
			break;
		case MY_ZHS:// 个人中心
			if (Configs.user == null) {
				Intent intent = new Intent(HomeActivity.this, LoginView.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(HomeActivity.this, CenterView.class);
				startActivity(intent);
			}
			break;
		case FEED_BACK:
			Intent intent2 = new Intent(HomeActivity.this, FeedBackView.class);
			startActivity(intent2);
			break;
		case HELP:
			Intent faqintent = new Intent(this, FaqView.class);
			startActivity(faqintent);
			break;
		case ABOUT:
			Intent intents = new Intent(this, AboutView.class);
			startActivity(intents);
			break;

		case SETPWD:
			Intent pwdintents = new Intent(this, FindPwdView.class);
			startActivity(pwdintents);
			break;
		}
	}

	/**
	 * Counts from the current moment on every call, so i is an offset from today and not from the
	 * previous check-in. For example, i = 2 gives the day after tomorrow.
	 */
	private void inCalendar(int i) {
		inDate = new Date();
		calendar.setTime(inDate);
		calendar.add(Calendar.DATE, i);
		inDate = calendar.getTime();
		dateIn = formatter.format(inDate);
		dateInText.setText(dateIn);
	}

	/**
	 * Check-out is inDate plus i days, and daysText becomes i. For example, with check-in tomorrow
	 * and i = 2, check-out is three days from today and the label reads "2".
	 */
	private void leaveCalendar(int i) {
		calendar.setTime(inDate);
		calendar.add(Calendar.DATE, i);
		Date date = calendar.getTime();
		dateLeave = formatter.format(date);
		dateLeaveText.setText(dateLeave);
		daysText.setText(i + "");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The stay length is read before the switch, so changing check-in keeps the same number of
		// nights.
		int stayDays = Integer.parseInt(daysText.getText().toString());
		switch (checkedId) {
		// Changing the search mode clears the stored lsid and hn and the filter's hotel name, then
		// refreshes the summary.
		case R.id.normal_choose:
			nearbySearch.setVisibility(View.GONE);
			normalSearch.setVisibility(View.VISIBLE);
			Configs.searchtype = 0;
			searchPer.putValue("lsid", "");
			searchPer.putValue("hn", "");
			if (hcVo != null)
				hcVo.setHotelName("");
			chooseTag.setText("筛选：" + setChooseVo());
			break;
		case R.id.nearby_choose:
			nearbySearch.setVisibility(View.VISIBLE);
			normalSearch.setVisibility(View.GONE);
			Configs.searchtype = 1;
			searchPer.putValue("lsid", "");
			searchPer.putValue("hn", "");
			if (hcVo != null)
				hcVo.setHotelName("");
			chooseTag.setText("筛选：" + setChooseVo());
			break;
		// Preset check-in days of 0, 1 or 2 from today, each keeping the current stay length.
		case R.id.today:
			inCalendar(0);
			leaveCalendar(stayDays);
			calendarInRadio.setCompoundDrawablesWithIntrinsicBounds(null, ends,
					null, null);
			break;
		case R.id.tomorrow:
			inCalendar(1);
			leaveCalendar(stayDays);
			calendarInRadio.setCompoundDrawablesWithIntrinsicBounds(null, ends,
					null, null);
			break;
		case R.id.aftertomorrow:
			inCalendar(2);
			leaveCalendar(stayDays);
			calendarInRadio.setCompoundDrawablesWithIntrinsicBounds(null, ends,
					null, null);
			break;
		case R.id.date_inimg:
			dateInTag = true;
			dateLeaveTag = false;
			calendarDialog.show();
			calendarInRadio.setCompoundDrawablesWithIntrinsicBounds(null,
					starts, null, null);
			break;
		// Preset stay lengths of 1, 2 or 3 nights, counted from the current check-in date.
		case R.id.oneday:
			leaveCalendar(1);
			calendarLeaveRadio.setCompoundDrawablesWithIntrinsicBounds(null,
					ends, null, null);
			break;
		case R.id.twoday:
			leaveCalendar(2);
			calendarLeaveRadio.setCompoundDrawablesWithIntrinsicBounds(null,
					ends, null, null);
			break;
		case R.id.threeday:
			leaveCalendar(3);
			calendarLeaveRadio.setCompoundDrawablesWithIntrinsicBounds(null,
					ends, null, null);
			break;
		case R.id.date_leaveimg:
			dateInTag = false;
			dateLeaveTag = true;
			calendarLeaveRadio.setCompoundDrawablesWithIntrinsicBounds(null,
					starts, null, null);
			calendarDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// cityID is replaced by the returned value even when no name comes back. The label changes
		// only when the name is non-null.
		case Configs.NORMAL_SEARCH_RESULT:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String cityName = bundle.getString(Configs.CITY_NAME);
				cityID = bundle.getString(Configs.CITY_ID);
				if (cityName != null) {
					cityNameText.setText(cityName);
				}
			}
			break;
		}
	}

	/**
	 * Builds a comma-separated summary of the filter: name, location, a star label and a price
	 * band. Only star values 0, 2, 3, 4 and 5 add text. Maximum prices of 150, 300 or 600 map to
	 * bands, and any other maximum adds nothing. An empty maximum with a minimum of "600" means
	 * over 600, and otherwise "不限" is added. For example, an empty name, location "X", 3 stars and
	 * a maximum of "300" give "X, 3星, 150元-300元".
	 */
	private String setChooseVo() {
		chooseText.delete(0, chooseText.length());
		if (hcVo != null) {
			if (hcVo.getHotelName() != null && !hcVo.getHotelName().trim().equals("")) {
				chooseText.append(hcVo.getHotelName());
			}
			if (hcVo.getHotelLocation() != null && !hcVo.getHotelLocation().trim().equals("")) {
				if (chooseText.length() != 0) {
					chooseText.append("," + hcVo.getHotelLocation());
				} else {
					chooseText.append(hcVo.getHotelLocation());
				}
			}
			switch (hcVo.getHotelStar()) {
			case 0:
				if (chooseText.length() != 0) {
					chooseText.append(", 不限");
				} else {
					chooseText.append("不限");
				}
				break;
			case 2:
				if (chooseText.length() != 0) {
					chooseText.append(", 2星以下");
				} else {
					chooseText.append("2星以下");
				}
				break;
			case 3:
				if (chooseText.length() != 0) {
					chooseText.append(", 3星");
				} else {
					chooseText.append("3星");
				}
				break;
			case 4:
				if (chooseText.length() != 0) {
					chooseText.append(", 4星");
				} else {
					chooseText.append("4星");
				}
				break;
			case 5:
				if (chooseText.length() != 0) {
					chooseText.append(", 5星");
				} else {
					chooseText.append("5星");
				}
				break;
			}
			
			if (hcVo.getMaxnPrice() != null && !hcVo.getMaxnPrice().equals("")) {
				switch (Integer.parseInt(hcVo.getMaxnPrice())) {
				case 150:
					if (chooseText.length() != 0) {
						chooseText.append(", 150元以下");
					} else {
						chooseText.append("150元以下");
					}
					break;
				case 300:
					if (chooseText.length() != 0) {
						chooseText.append(", 150元-300元");
					} else {
						chooseText.append("150元-300元");
					}
					break;
				case 600:
					if (chooseText.length() != 0) {
						chooseText.append(", 300元-600元");
					} else {
						chooseText.append("300元-600元");
					}
					break;
				}
			} else {
				if (hcVo.getMinPrice().equals("600")) {
					if (chooseText.length() != 0) {
						chooseText.append(", 600元以上");
					} else {
						chooseText.append("600元以上");
					}
				} else {
					if (chooseText.length() != 0) {
						chooseText.append(", 不限");
					} else {
						chooseText.append("不限");
					}
				}
			}
			
		}
		return chooseText.toString();
	}

	@Override
	public void onMonthChanged() {
		month.setText(mView.getYear() + "年" + mView.getMonth() + "月");
	}

	@Override
	public void onDayClick() {
		// The calendar grid marks days from the next month with month 13 and days from the
		// previous month with month 0. These are turned into January of the next year or December
		// of the previous year, so year Y, month 13, day 2 becomes "(Y+1)-1-2". SimpleDateFormat
		// accepts the single-digit month and day.
		Date today = new Date();
		String simpleInData = formatter.format(today);
		String simpleLeaveData;
		Cell cell = mView.getmTouchedCell();
		String[] newDate = simpleInData.split("-");
		if (cell != null) {
			int year = cell.getYear();
			int month = cell.getMonth();
			if (cell.getMonth() == 13) {
				year = cell.getYear() + 1;
				month = 1;
				simpleLeaveData = year + "-" + month + "-"
						+ cell.getDayOfMonth();
			} else if (cell.getMonth() == 0) {
				year = cell.getYear() - 1;
				month = 12;
				simpleLeaveData = year + "-" + month + "-"
						+ cell.getDayOfMonth();
			} else {
				simpleLeaveData = cell.getYear() + "-" + cell.getMonth() + "-"
						+ cell.getDayOfMonth();
			}

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar aCal = Calendar.getInstance();
			// In check-in mode, the gap from today to the tapped day becomes the offset for
			// inCalendar, and the stay length is applied again from the new check-in.
			if (dateInTag) {
				try {
					aCal.setTime(format.parse(simpleLeaveData));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				int stayDays = Integer.parseInt(daysText.getText().toString());
				int leaveDay = aCal.get(Calendar.DAY_OF_YEAR);
				aCal.setTime(today);
				int inDay = aCal.get(Calendar.DAY_OF_YEAR);
				int difference = -1;
				// The day gap is found from day-of-year values. In the same year it is a plain
				// subtraction. In a later year, the days left in today's year are added to the
				// target's day-of-year. Example: in-day 364 in a 365-day year and leave-day 2
				// gives 365 - 364 + 2 = 3. A year that is divisible by 4 and not by 100 counts as
				// 366 days. A target in an earlier year keeps -1 and is refused.
				if (year == Integer.parseInt(newDate[0])) {
					difference = leaveDay - inDay;
				} else if (year > Integer.parseInt(newDate[0])) {
					if (Integer.parseInt(newDate[0]) % 4 == 0 && Integer.parseInt(newDate[0]) % 100 != 0) {//闰年
						difference = 366 - inDay + leaveDay;
					} else {
						difference = 365 - inDay + leaveDay;
					}
				}
				if (difference < 0) {
					CommonUtil.showInfoDialog(this, getString(R.string.calendar_error));
					return;
				}
				inCalendar(difference);
				leaveCalendar(stayDays);
			}
			// In check-out mode, the gap runs from the displayed check-in to the tapped day, using
			// the same year-wrap and leap rule as check-in mode, applied to the check-in year. For
			// example, check-in day-of-year 100 and a tap on day 103 of the same year give
			// leaveCalendar(3). A gap of zero or less shows an error and leaves the dialog open.
			if (dateLeaveTag) {
				int difference = 0;
				String simpleInDate = dateInText.getText().toString();
				String[] splitDate = simpleInDate.split("-");
				try {
					aCal.setTime(format.parse(simpleInDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				int inDay = aCal.get(Calendar.DAY_OF_YEAR);
				try {
					aCal.setTime(format.parse(simpleLeaveData));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				int leaveDay = aCal.get(Calendar.DAY_OF_YEAR);

				if (year == Integer.parseInt(splitDate[0])) {
					difference = leaveDay - inDay;
				} else if (year > Integer.parseInt(splitDate[0])) {
					if (Integer.parseInt(splitDate[0]) % 4 == 0 && Integer.parseInt(splitDate[0]) % 100 != 0) {//闰年
						difference = 366 - inDay + leaveDay;
					} else {
						difference = 365 - inDay + leaveDay;
					}
				}
				if (difference <= 0) {
					CommonUtil.showInfoDialog(this, getString(R.string.calendar_leaveerror));
					return;
				}
				leaveCalendar(difference);
			}
		}
		// Reached when no error return has happened, including a tap that found no cell, and
		// closes the dialog.
		calendarDialog.dismiss();
	}

	/**
	 * Assigned in onStart and removed in onStop.
	 */
	LocationListener mLocationListener = null;
	/**
	 * Only the reverse-geocode result is used. On success (iError 0 and a non-null result) the
	 * city name goes into Configs.city. The other callbacks do nothing.
	 */
	public MKSearchListener mksearchListener = new MKSearchListener() {
		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {

			// 解码结果
			if (iError == 0 && result != null) {
				Configs.city = result.addressComponents.city;
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the personal panel if it is open. Otherwise it asks for confirmation, and on
		// OK it clears the stored filter keys before clearActivity. The key event is consumed in
		// both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flatWs.isShowQuickView()) {
				flatWs.hideQuickView();
				return true;
			} else {
				final SmartDialog dialog = new SmartDialog(this);
				dialog.setMessage(R.string.sureExit);
				dialog.setButton(R.string.ok);
				dialog.setButton2(R.string.cancel);
				dialog.setOnDialogClickListener(new SmartDialog.OnDialogClickListener() {
					@Override
					public void onDialogClick(View v, int what) {
						dialog.cancel();
						if (what == SmartDialog.BUTTON_OK) {
							searchPer.putValue("minprice", "");
							searchPer.putValue("maxprice", "");
							searchPer.putValue("rank", "");
							searchPer.putValue("key", "");
							searchPer.putValue("hn", "");
							clearActivity();
						}
					}
				});
				dialog.show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
