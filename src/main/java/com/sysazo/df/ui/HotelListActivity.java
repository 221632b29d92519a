/*
 * Lists the hotels of a search result carried in the intent under HOTEL_LIST, with the stay dates
 * shown above them. onStart reads the intent each time, creates the adapter once, and afterwards
 * hands it the new hotels through setNotify. Tapping a row passes that hotel and the same dates to
 * the detail screen, and the filter button opens the condition screen to search again.
 */
package com.sysazo.df.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.adapter.HotelListAdapter;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.domain.HotelInfo;
import com.sysazo.df.tools.Configs;

/**
 * 酒店列表：搜索结果的酒店，点击一行进入酒店详情，筛选按钮重新按条件搜索
 */
public class HotelListActivity extends AbsBaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView hotelList;
	private TextView liveInText;
	private TextView liveLeaveText;
	private TextView liveDaysText;
	private HotelListAdapter hotelListAdapter;
	private String liveInDate;
	private String liveLeaveDate;
	private String liveDays;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotellist_act);
		addActivity(this);
		hotelList = (ListView) findViewById(R.id.hotel_list);
		// With no hotels in the adapter, the nullView is shown instead of the list.
		hotelList.setEmptyView(findViewById(R.id.nullView));
		liveInText = (TextView) findViewById(R.id.livein_time);
		liveLeaveText = (TextView) findViewById(R.id.liveleave_time);
		liveDaysText = (TextView) findViewById(R.id.live_days);
		hotelList.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read on every onStart: a new search from home or from the filter brings this screen
		// forward with a new intent.
		Bundle bundle = getIntent().getExtras();
		HotelInfo hotelInfo = (HotelInfo) bundle.getSerializable(Configs.HOTEL_LIST);
		liveInDate = bundle.getString("liveIn_date");
		liveLeaveDate = bundle.getString("liveLeave_date");
		liveDays = bundle.getString("live_days");
		liveInText.setText(liveInDate);
		liveLeaveText.setText(liveLeaveDate);
		// For example, liveDays "2" shows "(共2晚)".
		liveDaysText.setText("(共" + liveDays + "晚)");
		// The first onStart creates and attaches the adapter; later ones reuse it so the ListView
		// keeps the same adapter object.
		if (hotelListAdapter == null) {
			hotelListAdapter = new HotelListAdapter(this, hotelInfo.hotels);
			hotelList.setAdapter(hotelListAdapter);
		} else {
			hotelListAdapter.setNotify(hotelInfo.hotels);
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

	public void onBackClickAction(View view) {
		finish();
	}

	/**
	 * 筛选：条件页以HOTEL_LIST动作打开，确认后重新搜索并打开新的列表
	 */
	public void onChooseAction(View view) {
		Intent intent = new Intent(this, ConditionChooseActivity.class);
		// The action tells the condition screen it was opened from this list.
		intent.setAction(Configs.HOTEL_LIST);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position comes from the same adapter that drew the rows, so it matches the tapped
		// hotel.
		Hotel hotel = hotelListAdapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable(Configs.HOTEL, hotel);
		bundle.putString("liveIn_date", liveInDate);
		bundle.putString("liveLeave_date", liveLeaveDate);
		bundle.putString("live_days", liveDays);
		startSafelyActivity(HotelDetailActivity.class, bundle);
	}
}
