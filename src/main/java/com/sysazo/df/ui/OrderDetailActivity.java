/*
 * Shows a booking summary from an Order passed in the launching intent and submits it to the
 * server when the submit view is tapped. onStart fills the labels from the Order. onClick sends a
 * SUBMITORDER request with this activity as the callback. The callback pair shows and hides a
 * progress dialog around the request, then a parsed Result is handed to OrderResultActivity.
 */
package com.sysazo.df.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Order;
import com.sysazo.df.domain.Result;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.CommonUtil;
import com.sysazo.df.tools.Configs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

public class OrderDetailActivity extends AbsBaseActivity implements View.OnClickListener, HttpCallback {

	private TextView orderDate;
	private TextView orderRooms;
	private TextView orderCallphone;
	private TextView orderInName;
	private TextView orderRoomStyle;
	private TextView orderHotelName;
	private TextView orderAddress;
	private TextView orderPayStyle;
	private TextView orderBonus;
	private TextView totalRate;
	private TextView orderSubmit;
	/**
	 * Read from the intent in onStart and reused by onClick to build the request parameters.
	 */
	private Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail_act);
		orderDate = (TextView) findViewById(R.id.order_date);
		orderRooms = (TextView) findViewById(R.id.order_rooms);
		orderCallphone = (TextView) findViewById(R.id.order_callphone);
		orderInName = (TextView) findViewById(R.id.order_in_name);
		orderRoomStyle = (TextView) findViewById(R.id.order_roomstyle);
		orderHotelName = (TextView) findViewById(R.id.order_hotel_name);
		orderAddress = (TextView) findViewById(R.id.order_address);
		orderPayStyle = (TextView) findViewById(R.id.order_pay_style);
		orderBonus = (TextView) findViewById(R.id.order_bonus);
		totalRate = (TextView) findViewById(R.id.total_rate);
		orderSubmit = (TextView) findViewById(R.id.order_detail_submit);
		orderSubmit.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// onStart runs each time the screen comes back to the foreground, so the labels are
		// refilled from the same extras each time. The intent must carry an Order under
		// Configs.ORDER.
		order = (Order) bundle.getSerializable(Configs.ORDER);
		// The day count carries its own brackets, so "05-01至05-04" and "(共3晚)" show as
		// "05-01至05-04(共3晚)".
		orderDate.setText(order.live_dates + order.live_days);
		orderRooms.setText("预定间数：" + order.rooms + "间");
		orderCallphone.setText("联系电话：" + order.telphone);
		orderInName.setText("入住人姓名：" + order.rzname);
		orderRoomStyle.setText(order.room_style);
		orderHotelName.setText("酒店名称：" + order.hotelname);
		orderAddress.setText(order.address);
		orderPayStyle.setText("付款方式：" + order.pay_style);
		orderBonus.setText("￥" + order.jiangjin);
		totalRate.setText(order.daily_price);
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

	@Override
	public void onClick(View v) {
		// getOrderParams fills the map from the order field. The reply comes back through
		// onStart(String) and onFinish on this activity.
		Map<String, String> paramsMap = new HashMap<String, String>();
		getOrderParams(paramsMap, order);
		HttpFactory.request(Configs.HOSTPLATOMIX_TAG, Type.SUBMITORDER, paramsMap, this);
	}

	@Override
	public void onFinish(boolean isSuccess, String data, String type) {
		// The dialog closes on every outcome. A failed request or null data ends here with no
		// message to the user.
		closeProgressDialog();
		if (isSuccess && data != null) {
			try {
				// The reply body is parsed as XML. readorder turns it into a Result, which
				// OrderResultActivity reads back under Configs.ORDER_RESULT.
				InputStream is = new ByteArrayInputStream(data.getBytes());
				Result result = AndroidSaxXml.readorder(is);
				Bundle bundle = new Bundle();
				bundle.putSerializable(Configs.ORDER_RESULT, result);
				startSafelyActivity(OrderResultActivity.class, bundle);
			} catch (SAXException saxE) {
				saxE.printStackTrace();
				CommonUtil.showInfoDialog(this, getString(R.string.net_error));
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.showInfoDialog(this, getString(R.string.net_error));
			}
		}

	}

	@Override
	public void onStart(String type) {
		showProgressDialog();
	}

}
