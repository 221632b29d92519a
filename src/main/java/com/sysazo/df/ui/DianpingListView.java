/*
 * Lists the orders passed in the extras under "orderinfo", one row per Order with several text
 * fields and a review button. onCreate chooses between showing the list and showing the "no data"
 * text, and the anonymous adapter reads the orders field that onCreate sets. Orders marked
 * reviewable open DianpingView with that order.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Order;
import com.sysazo.df.domain.OrderInfo;

import java.util.List;

public class DianpingListView extends Activity {

	private ListView dianpingList = null;
	private List<Order> orders = null;
	private TextView nodianping;
	/**
	 * Loaded from resources in onCreate; an order whose hotel name equals this text is shown as a
	 * single message row.
	 */
	private String noInformation = "";
	private OrderInfo orderinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dianping_fanxian);
		dianpingList = (ListView) findViewById(R.id.dianping_detail);
		nodianping = (TextView) findViewById(R.id.no_dianping);
		noInformation = getResources().getString(R.string.noinformation);

		Bundle bundle = this.getIntent().getExtras();
		// With no extras or no "orderinfo", both views keep the visibility the layout gives them.
		if (bundle != null && bundle.getSerializable("orderinfo") != null) {
			orderinfo = (OrderInfo) bundle.getSerializable("orderinfo");
			// The adapter is attached only when there are orders, since getCount reads orders,
			// which is otherwise null.
			if (orderinfo != null && orderinfo.orders.size() > 0) {
				orders = orderinfo.orders;
				dianpingList.setAdapter(dianpingAdapter);
				nodianping.setVisibility(View.GONE);
				dianpingList.setVisibility(View.VISIBLE);
			} else {
				nodianping.setVisibility(View.VISIBLE);
				dianpingList.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; every key returns false, reporting the event as not handled
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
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

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * 在线点评列表数据填充
	 */
	private BaseAdapter dianpingAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Order getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Order order = getItem(position);
			// A recycled "no information" row is a plain text view, with none of the views below.
			if (convertView == null || convertView.findViewById(R.id.hotel_name) == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.dianping_list, null);
			}
			TextView hotelname = (TextView) convertView
					.findViewById(R.id.hotel_name);
			TextView customername = (TextView) convertView
					.findViewById(R.id.customer);
			TextView intodate = (TextView) convertView
					.findViewById(R.id.intodate);
			TextView leavedate = (TextView) convertView
					.findViewById(R.id.leavedate);
			TextView bonus = (TextView) convertView.findViewById(R.id.bonus);
			TextView status = (TextView) convertView.findViewById(R.id.status);
			TextView detail = (TextView) convertView.findViewById(R.id.detail);
			Button dianping = (Button) convertView.findViewById(R.id.dianping);
			// The row is replaced by a new text view, so the views looked up above are not filled
			// for it.
			if (order.hotelname.equals(noInformation)) {
				TextView view = new TextView(convertView.getContext());
				view.setText(order.hotelname);
				view.setTextSize(18);
				view.setTextColor(Color.BLACK);
				view.setGravity(Gravity.CENTER_VERTICAL);
				view.setPadding(5, 20, 0, 20);
				convertView = view;
			} else {
				// Long names are cut to 15 characters plus "...": a 20-character name shows as 18
				// characters, and a name of exactly 18 shows in full.
				if (order.hotelname.length() > 18) {
					hotelname.setText(order.hotelname.substring(0, 15) + "...");
				} else {
					hotelname.setText(order.hotelname);
				}
				customername.setText(order.rzname);
				intodate.setText(order.rztm1);
				leavedate.setText(order.rztm2);
				bonus.setText("￥" + order.jiangjin);
				status.setText(order.orderstatus);
				detail.setText(order.yuanyin);
				// Only an isdp of "1" enables the button; any other value disables it and greys it
				// out.
				if (order.isdp.equals("1")) {
					dianping.setEnabled(true);
					dianping.setTextColor(Color.BLACK);
					dianping.setBackgroundResource(R.drawable.buttons);
					// The bundle is built per row and captured by the listener, so each click
					// opens DianpingView for this row's order.
					final Bundle bundle = new Bundle();
					bundle.putSerializable("order", orders.get(position));
					dianping.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent dinpin = new Intent(DianpingListView.this,
									DianpingView.class);
							dinpin.putExtras(bundle);
							startActivity(dinpin);
						}
					});
				} else {
					dianping.setEnabled(false);
					dianping.setTextColor(Color.GRAY);
					dianping.setBackgroundResource(R.drawable.huizhi);
				}
			}
			return convertView;
		}
	};
}
