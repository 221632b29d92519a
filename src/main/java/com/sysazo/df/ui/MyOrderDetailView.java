/*
 * Shows one order passed in the intent extras under "order". Each field becomes one text view as a
 * label followed by its value, written through setText.
 */
package com.sysazo.df.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Order;

/**
 * 我的订单详情：订单管理列表中点开的一个订单
 */
public class MyOrderDetailView extends AbsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		Order order = (Order) getIntent().getExtras().getSerializable("order");
		setText(R.id.order_num, "订单号：", order.formid);
		setText(R.id.order_status, "订单状态：", order.orderstatus);
		// The status detail has no label, so only the reason text shows.
		setText(R.id.status_detail, "", order.yuanyin);
		setText(R.id.hotel_name, "酒店名称：", order.hotelname);
		setText(R.id.address, "酒店地址：", order.address);
		setText(R.id.roomtype, "房型：", order.xinghao);
		setText(R.id.room_num, "预定间数：", order.rooms);
		setText(R.id.order_into, "入住日期：", order.rztm1);
		setText(R.id.order_leave, "离店日期：", order.rztm2);
		setText(R.id.intopeople, "入住人姓名：", order.rzname);
		setText(R.id.link_phonenumber, "联系电话：", order.telphone);
		setText(R.id.confirm_mode, "确认方式：", order.confirmtype);
		setText(R.id.price_detail, "每日价格：", order.daily_price);
		// The two price lines carry only the currency sign as their label, for example a z_price
		// of "300" shows "￥300".
		setText(R.id.total_price, "￥", order.z_price);
		setText(R.id.order_bonus, "￥", order.jiangjin);
	}

	/**
	 * Fields the reply leaves out show as an empty value after the label.
	 */
	private void setText(int id, String label, String value) {
		((TextView) findViewById(id)).setText(label + (value == null ? "" : value));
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
}
