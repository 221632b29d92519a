/*
 * Hotel search filter screen for name, location, star rank and price band, kept both in a
 * HotelConditionVo and in the "searchCondition" preferences. onStart builds a fresh
 * HotelConditionVo and refills the fields and radios from the saved preferences; radio changes
 * then update it through onCheckedChanged. onSureAction writes the choices back to preferences. If
 * the activity was started with the HOTEL_LIST action, onSureAction sends the search request
 * itself; otherwise it hands the condition object to HomeActivity. The search reply arrives in
 * onFinish, which parses the hotels and opens HotelListActivity with them and the saved stay
 * dates.
 */
package com.sysazo.df.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.HotelConditionVo;
import com.sysazo.df.domain.HotelInfo;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.CommonUtil;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.ISharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

public class ConditionChooseActivity extends AbsBaseActivity implements
		OnCheckedChangeListener, HttpCallback {

	private EditText hotelNameEdt;

	private EditText hotelLocationEdt;

	private RadioButton star2;

	private RadioButton star3;

	private RadioButton star4;

	private RadioButton star5;

	private RadioButton starAll;

	private RadioButton hotel150;

	private RadioButton hotel300;

	private RadioButton hotel600;

	private RadioButton hotel600Up;

	private RadioButton priceAllRadio;

	private HotelConditionVo conditionVo;

	/**
	 * Launch intent, kept so that back handling and onSureAction can test its action.
	 */
	private Intent startIntent;

	private ISharedPreferences searchPer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conditionchoose_act);
		hotelNameEdt = (EditText) findViewById(R.id.hotelname_edt);
		hotelLocationEdt = (EditText) findViewById(R.id.hotellocation_edt);
		RadioGroup starsRdg = (RadioGroup) findViewById(R.id.stars_rdg);
		RadioGroup pricesRdg = (RadioGroup) findViewById(R.id.prices_rdg);

		star2 = (RadioButton) findViewById(R.id.star2_radio);
		star3 = (RadioButton) findViewById(R.id.star3_radio);
		star4 = (RadioButton) findViewById(R.id.star4_radio);
		star5 = (RadioButton) findViewById(R.id.star5_radio);
		starAll = (RadioButton) findViewById(R.id.starall_radio);

		hotel150 = (RadioButton) findViewById(R.id.hotel_150);
		hotel300 = (RadioButton) findViewById(R.id.hotel_300);
		hotel600 = (RadioButton) findViewById(R.id.hotel_600);
		hotel600Up = (RadioButton) findViewById(R.id.hotel_600up);
		priceAllRadio = (RadioButton) findViewById(R.id.priceall_radio);

		starsRdg.setOnCheckedChangeListener(this);
		pricesRdg.setOnCheckedChangeListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		addActivity(this);
		startIntent = getIntent();
		// A new condition object is built on every onStart, so choices made before leaving the
		// screen are replaced by the saved ones below.
		conditionVo = new HotelConditionVo();
		searchPer = new ISharedPreferences(this, "searchCondition");
		String hotelNamePer = searchPer.getValue("hn");
		String hotelAddressPer = searchPer.getValue("key");
		String rankPer = searchPer.getValue("rank");
		String maxPricePer = searchPer.getValue("maxprice");
		String minPricePer = searchPer.getValue("minprice");

		if (hotelNamePer != null && !hotelNamePer.equals("")) {
			hotelNameEdt.setText(hotelNamePer);
		}
		if (hotelAddressPer != null && !hotelAddressPer.equals("")) {
			hotelLocationEdt.setText(hotelAddressPer);
		}
		// Saved rank and max price must be integer strings, or parseInt throws. A value that
		// matches no case leaves the radios and the condition object unchanged.
		if (rankPer != null && !rankPer.equals("")) {
			getDefaultRank(Integer.parseInt(rankPer));
		}
		// A saved max price selects its band. With no max, a min of "600" means the open-ended top
		// band, and anything else falls back to "all prices" with both bounds empty.
		if (maxPricePer != null && !maxPricePer.equals("")) {
			getDefaultPrice(Integer.parseInt(maxPricePer));
		} else if (minPricePer!=null && minPricePer.equals("600")) {
			hotel600Up.setChecked(true);
			conditionVo.setMinPrice("600");
			conditionVo.setMaxnPrice("");
		} else {
			priceAllRadio.setChecked(true);
			conditionVo.setMinPrice("");
			conditionVo.setMaxnPrice("");
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A hotel name passed in the extras overrides the saved name, because it is applied last.
		if (bundle != null) {
			String hotelName = bundle.getString(Configs.HOTELNAME);
			if (hotelName != null && !hotelName.trim().equals("")) {
				hotelNameEdt.setText(hotelName);
			}
		}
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

    // 获得酒店价格默认设置
	private void getDefaultPrice(int maxPricePer) {
		switch (maxPricePer) {

		case 150:
			hotel150.setChecked(true);
			conditionVo.setMaxnPrice("150");
			break;
		case 300:
			hotel300.setChecked(true);
			conditionVo.setMinPrice("150");
			conditionVo.setMaxnPrice("300");
			break;
		case 600:
			hotel600.setChecked(true);
			conditionVo.setMinPrice("300");
			conditionVo.setMaxnPrice("600");
			break;
		}
	}

	// 获得酒店星级默认设置
	private void getDefaultRank(int rankIntPer) {
		switch (rankIntPer) {
		case 2:
			star2.setChecked(true);
			conditionVo.setHotelStar(2);
			break;
		case 3:
			star3.setChecked(true);
			conditionVo.setHotelStar(3);
			break;
		case 4:
			star4.setChecked(true);
			conditionVo.setHotelStar(4);
			break;
		case 5:
			star5.setChecked(true);
			conditionVo.setHotelStar(5);
			break;
		case 0:
			starAll.setChecked(true);
			conditionVo.setHotelStar(0);
			break;
		}
	}

	public void onBackClickAction(View view) {
		if (startIntent != null && startIntent.getAction() != null
				&& startIntent.getAction().equals(Configs.HOTEL_LIST)) {
			finish();
		} else {
			startSafelyActivity(HomeActivity.class, null);
		}
	}

	/**
	 * 确认操作，把选择的条件信息发到网络查询
	 */
	public void onSureAction(View view) {
		String hotelName = hotelNameEdt.getText().toString();
		conditionVo.setHotelName(hotelName);
		String hotelLocation = hotelLocationEdt.getText().toString();
		conditionVo.setHotelLocation(hotelLocation);
		searchPer.putValue("minprice", conditionVo.getMinPrice());
		searchPer.putValue("maxprice", conditionVo.getMaxnPrice());
		searchPer.putValue("rank", conditionVo.getHotelStar() + "");
		searchPer.putValue("key", conditionVo.getHotelLocation());
		// An empty name clears "lsid", so the next check also stores the empty name under "hn".
		// With a non-empty name and a saved "lsid", "hn" keeps its old value.
		if (hotelName == null || hotelName.equals("")) {
			searchPer.putValue("lsid", "");
		}
		if (searchPer.getValue("lsid") == null
				|| searchPer.getValue("lsid").equals("")) {
			searchPer.putValue("hn", conditionVo.getHotelName());
		}
		// When started from the hotel list, the screen searches directly with the saved stay dates
		// instead of returning to HomeActivity.
		if (startIntent != null && startIntent.getAction() != null
				&& startIntent.getAction().equals(Configs.HOTEL_LIST)) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("u", "YOUR_PARTNER_ID");
			paramsMap.put("m", "YOUR_API_KEY");
			paramsMap.put("tm1", searchPer.getValue("dateIn"));
			paramsMap.put("tm2", searchPer.getValue("dateLeave"));
			paramsMap.put("minprice", conditionVo.getMinPrice());
			paramsMap.put("maxprice", conditionVo.getMaxnPrice());
			paramsMap.put("rank", conditionVo.getHotelStar() + "");
			// "hn" is sent only when no chain "lsid" is saved.
			if (searchPer.getValue("lsid") == null
					|| searchPer.getValue("lsid").equals("")) {
				paramsMap.put("hn", conditionVo.getHotelName());
			}
			// "lsid" is put even when it is empty, unlike "hn".
			paramsMap.put("lsid", searchPer.getValue("lsid"));
			paramsMap.put("key", conditionVo.getHotelLocation());
			// The "normalIsShow" flag chooses between searching by the saved city id and searching
			// by the saved "x" and "y" with the saved "juli" value.
			if (searchPer.getBooleanValue("normalIsShow")) {
				paramsMap.put("cityid", searchPer.getValue("cityId"));
			} else {
				paramsMap.put("x", searchPer.getValue("x"));
				paramsMap.put("y", searchPer.getValue("y"));
				paramsMap.put("juli", searchPer.getValue("juli"));
			}
			HttpFactory.request(Configs.HOSTPLATOMIX_TAG, Type.SEARCH, paramsMap, this);
		} else {
			// Otherwise the condition object is the result, and HomeActivity receives it under
			// HOTEL_CONDITION.
			Bundle bundle = new Bundle();
			bundle.putSerializable(Configs.HOTEL_CONDITION, conditionVo);
			startSafelyActivity(HomeActivity.class, bundle);
		}
	}

	public void onFashhotelAction(View view) {
		MobclickAgent.onEvent(this, "chain");
		startSafelyActivity(VarietyHotelActivity.class, null);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each price radio sets both bounds, so a band never keeps a bound left from the previous
		// one. "All" and open sides are empty strings; for example, 600up gives a min of "600" and
		// a max of "".
		switch (checkedId) {
		case R.id.star2_radio:
			conditionVo.setHotelStar(2);
			break;
		case R.id.star3_radio:
			conditionVo.setHotelStar(3);
			break;
		case R.id.star4_radio:
			conditionVo.setHotelStar(4);
			break;
		case R.id.star5_radio:
			conditionVo.setHotelStar(5);
			break;
		case R.id.starall_radio:
			conditionVo.setHotelStar(0);
			break;
		case R.id.hotel_150:
			conditionVo.setMinPrice("");
			conditionVo.setMaxnPrice("150");
			break;
		case R.id.hotel_300:
			conditionVo.setMinPrice("150");
			conditionVo.setMaxnPrice("300");
			break;
		case R.id.hotel_600:
			conditionVo.setMinPrice("300");
			conditionVo.setMaxnPrice("600");
			break;
		case R.id.hotel_600up:
			conditionVo.setMinPrice("600");
			conditionVo.setMaxnPrice("");
			break;
		case R.id.priceall_radio:
			conditionVo.setMinPrice("");
			conditionVo.setMaxnPrice("");
			break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		closeProgressDialog();
		if (success) {
			if (respond != null) {
				try {
					InputStream inputStream = new ByteArrayInputStream(respond
							.getBytes());
					// The parsed hotels go to HotelListActivity together with the stay dates and
					// day text from preferences, and this screen finishes after starting it.
					HotelInfo hotelInfo = AndroidSaxXml.readHotels(inputStream);
					Bundle bundle = new Bundle();
					bundle.putSerializable(Configs.HOTEL_LIST, hotelInfo);
					bundle.putString("liveIn_date",
							searchPer.getValue("dateIn"));
					bundle.putString("liveLeave_date",
							searchPer.getValue("dateLeave"));
					bundle.putString("live_days",
							searchPer.getValue("daysText"));
					startSafelyActivity(HotelListActivity.class, bundle);
					finish();
				} catch (SAXException e) {
					e.printStackTrace();
					CommonUtil.showInfoDialog(this, getString(R.string.net_error));
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtil.showInfoDialog(this, getString(R.string.net_error));
				}
			} else {
				CommonUtil.showInfoDialog(this,
						getString(R.string.net_error));
			}
		} else {
			CommonUtil.showInfoDialog(this, getString(R.string.net_error));
		}
	}

	@Override
	public void onStart(String threadName) {
		showProgressDialog();
	}

	/**
	 * 
	 * 处理手机back按钮
	 * **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same routing as onBackClickAction, then still passes the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (startIntent != null && startIntent.getAction() != null
					&& startIntent.getAction().equals(Configs.HOTEL_LIST)) {
				finish();
			} else {
				startSafelyActivity(HomeActivity.class, null);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
