/*
 * Lists a user's orders from an OrderInfo passed in the intent under "orderinfo" and lets an
 * options menu narrow them by status. allOrders holds the full list and orders holds the visible
 * one. showWithChooce rebuilds orders from allOrders, and filter then reattaches the anonymous
 * adapter, which reads orders directly, or shows the empty-state text instead. Tapping a row opens
 * MyOrderDetailView with that row's Order.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Order;
import com.sysazo.df.domain.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderManageView extends Activity {

	/**
	 * The rows now shown. The adapter and the click listener both index into this list, so it
	 * should only be replaced together with a call to filter.
	 */
	private List<Order> orders = new ArrayList<Order>();
	/**
	 * The unfiltered orders that every status filter reads from. It is not reassigned or modified
	 * after onCreate.
	 */
	private List<Order> allOrders = new ArrayList<Order>();
	private ListView orderList;
	private OrderInfo orderinfo;
	private TextView noorder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ordermanager);
		orderList = (ListView) this.findViewById(R.id.order_list);
		noorder = (TextView) findViewById(R.id.no_order);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras, or no "orderinfo" entry, neither view's visibility is set here, so the
		// layout's defaults apply.
		if (bundle != null) {
			if (bundle.getSerializable("orderinfo") != null) {
				orderinfo = (OrderInfo) bundle.getSerializable("orderinfo");
				// orders and allOrders start as the same list object; allOrders is the
				// unfiltered source the menu filters read from.
				if (orderinfo != null && orderinfo.orders.size() > 0) {
					orders = orderinfo.orders;
					allOrders = orderinfo.orders;
					orderList.setAdapter(adapter);
					orderList.setVisibility(View.VISIBLE);
					noorder.setVisibility(View.GONE);
					orderList.setOnItemClickListener(orderManageListener);
				} else {
					orderList.setVisibility(View.GONE);
					noorder.setVisibility(View.VISIBLE);
				}

			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 2 to 8 are matched in onOptionsItemSelected. The third argument only sets the
		// items' order in the menu.
		menu.add(Menu.NONE, 2, 1, R.string.all);
		menu.add(Menu.NONE, 3, 2, R.string.neworder);
		menu.add(Menu.NONE, 4, 3, R.string.disposing);
		menu.add(Menu.NONE, 5, 4, R.string.disposed);
		menu.add(Menu.NONE, 6, 5, R.string.hadin);
		menu.add(Menu.NONE, 7, 6, R.string.hadexplain);
		menu.add(Menu.NONE, 8, 7, R.string.over);
		return true;
	}

	/**
	 * An empty status restores the full list; any other value builds a fresh list of orders whose
	 * trimmed orderstatus equals the trimmed status, leaving allOrders untouched.
	 */
	private void showWithChooce(String status) {
		if (status.equals("")) {
			// An empty allOrders leaves orders as it is. It is then empty too, since every other
			// list is built from allOrders.
			if (allOrders.size() > 0) {
				orders = allOrders;
			}
		} else {
			orders = new ArrayList<Order>();
			for (int i = 0; i < allOrders.size(); i++) {
				// Trimming both sides tolerates surrounding whitespace. For example, a stored "
				// 处理中 " still matches menu item 4.
				String statusOrder = allOrders.get(i).orderstatus.trim();
				if (statusOrder.equals(status.trim())) {
					orders.add(allOrders.get(i));
				}

			}
		}

	}

	/**
	 * Called after showWithChooce. Setting the adapter again makes the list redraw from the new
	 * orders. The click listener is set here too, because onCreate skips it when it starts with no
	 * orders.
	 */
	public void filter() {
		if (adapter.getCount() > 0) {
			orderList.setAdapter(adapter);
			orderList.setVisibility(View.VISIBLE);
			noorder.setVisibility(View.GONE);
			orderList.setOnItemClickListener(orderManageListener);
		} else {
			orderList.setVisibility(View.GONE);
			noorder.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Each status item filters by the Chinese status text held in Order.orderstatus. Item 2
		// passes an empty string to restore every order.
		switch (item.getItemId()) {
		case 2:
			showWithChooce("");
			filter();
			break;
		case 3:
			showWithChooce("新订单");
			filter();
			break;
		case 4:
			showWithChooce("处理中");
			filter();
			break;
		case 5:
			showWithChooce("已处理");
			filter();
			break;
		case 6:
			showWithChooce("已入住");
			filter();
			break;
		case 7:
			showWithChooce("已点评");
			filter();
			break;
		case 8:
			showWithChooce("已取消");
			filter();
			break;
		}
		return true;

	}

	/**
	 * Reads the orders field on every call, so reassigning orders changes what is shown once the
	 * adapter is set again.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			Order order = getItem(position);
			if (convertView == null) {
				// Rows are inflated without a parent and recycled through convertView. Background
				// and texts are set on every call, so a recycled row keeps nothing from its last
				// position.
				convertView = getLayoutInflater().inflate(R.layout.order_list,
						null);

			}
			TextView hotelName = (TextView) convertView
					.findViewById(R.id.hotel_name);
			TextView orderStatus = (TextView) convertView
					.findViewById(R.id.order_status);
			// A lone row uses tops. Otherwise the first, last and other rows use the top, bottom
			// and middle drawables; three rows give top, middle, bottom.
			if (orders.size() == 1) {
				convertView.setBackgroundResource(R.drawable.tops);
			} else if (position == 0) {
				convertView.setBackgroundResource(R.drawable.kuang_top2);
			} else if (position == orders.size() - 1) {
				convertView.setBackgroundResource(R.drawable.kuang_bottom2);
			} else {
				convertView.setBackgroundResource(R.drawable.kuang_middle2);
			}
			// Names over 12 characters are cut at the first "(" if there is one, otherwise after
			// 12 characters, and "..." is added. Example: a 15-character name with "(" at index 6
			// shows its first 6 characters plus "...".
			if (order.hotelname.length() > 12) {
				if (order.hotelname.indexOf("(") != -1) {
					hotelName.setText(order.hotelname.substring(0,
							order.hotelname.indexOf("("))
							+ "...");
				} else {
					hotelName.setText(order.hotelname.substring(0, 12) + "...");
				}

			} else {
				hotelName.setText(order.hotelname);
			}
			String status = order.orderstatus;
			// Every status except cancelled gets its text coloured my_orange between plain
			// brackets. For "(处理中)" the span runs from index 1 to length 5 minus 1, which is 4. A
			// cancelled status stays uncoloured.
			if (!status.equals("已取消")) {
				status = "(" + status + ")";
				SpannableString sp = new SpannableString(status);

				sp.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.my_orange)), 1, status.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				orderStatus.setText(sp);
			} else {
				orderStatus.setText("(" + status + ")");
			}
			return convertView;
		}

	};

	private AdapterView.OnItemClickListener orderManageListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long arg3) {
			Intent intent = new Intent();
			intent.setClass(OrderManageView.this, MyOrderDetailView.class);
			Bundle bundle = new Bundle();
			// position indexes the current orders list, so after filtering a tap opens the
			// filtered row's Order.
			bundle.putSerializable("order", orders.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// false is returned for every key, back included, so the event still goes on to default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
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

}
