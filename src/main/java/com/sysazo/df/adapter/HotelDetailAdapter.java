/*
 * Lists a hotel's rooms. Each row shows the first plan's name, its jiangjin amount and its
 * per-night price, plus a detail panel that setShow opens or closes. The number of nights is the
 * "daysText" value stored in the searchCondition preferences, read once at construction. Bookable
 * rows route taps to this adapter's onClick, which passes the stored position and Room to the
 * registered BookListener; with no listener set, taps do nothing.
 */
package com.sysazo.df.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.df.R;
import com.sysazo.df.domain.Room;
import com.sysazo.df.tools.ISharedPreferences;

import java.util.List;

public class HotelDetailAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private List<Room> list;
	/**
	 * Holds one open-or-closed flag per room, sized from the list at construction; it is not
	 * resized if the list changes, and a null list leaves it null.
	 */
	private boolean[] isShow;
	private BookListener bookListener;
	/**
	 * Kept as the raw string and parsed on each bind; Integer.parseInt throws if the value is
	 * missing or is not a number.
	 */
	private String days;

	public HotelDetailAdapter(Context context, List<Room> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		days = new ISharedPreferences(context, "searchCondition")
				.getValue("daysText");
		initShow();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	private void initShow() {
		if (list != null) {
			isShow = new boolean[list.size()];
			for (int i = 0; i < isShow.length; i++) {
				isShow[i] = false;
			}
		}
	}

	/**
	 * Flips one row's panel flag without notifying, so the change appears only when getView next
	 * binds that row, for example after notifyDataSetChanged.
	 */
	public void setShow(int position) {
		isShow[position] = !isShow[position];
	}

	@Override
	public Room getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hoteldetail_item, null);
			holder = new ViewHolder();
			holder.roomName = (TextView) convertView.findViewById(R.id.roomName);
			holder.haveBreakfast = (TextView) convertView
					.findViewById(R.id.have_breakfast);
			holder.returnMoney = (TextView) convertView
					.findViewById(R.id.return_money_text);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.bookState = (TextView) convertView
					.findViewById(R.id.book_state);
			holder.othersNewsLayout = (LinearLayout) convertView
					.findViewById(R.id.others_news_layout);
			holder.marketPrice = (TextView) convertView
					.findViewById(R.id.market_price);
			holder.area = (TextView) convertView.findViewById(R.id.area);
			holder.floor = (TextView) convertView.findViewById(R.id.floor);
			holder.broadband = (TextView) convertView
					.findViewById(R.id.broadband);
			holder.bed = (TextView) convertView.findViewById(R.id.bed);
			holder.introductions = (TextView) convertView
					.findViewById(R.id.Introductions);
			holder.others = (TextView) convertView.findViewById(R.id.others);
			holder.bookLayout = (LinearLayout) convertView
					.findViewById(R.id.bookLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Room room = list.get(position);

		holder.roomName.setText(room.title);
		// Only the first plan of each room is shown, so every room needs a non-empty planlist.
		holder.haveBreakfast.setText(room.planlist.get(0).planname);
		holder.returnMoney.setText("￥" + room.planlist.get(0).jiangjin);
		// The total price is divided by the number of nights; for example, a total of 600 with
		// days "3" gives 200.
		holder.price.setText("￥"
				+ room.planlist.get(0).totalprice / Integer.parseInt(days));
		holder.othersNewsLayout
				.setBackgroundResource(R.drawable.otheritem_selector);

		holder.othersNewsLayout.setVisibility(isShow[position] ? View.VISIBLE
				: View.GONE);

		holder.marketPrice.setText("门市价：" + room.planlist.get(0).menshi);
		holder.area.setText("面积：" + room.area);
		holder.floor.setText("楼层：" + room.floor);
		holder.broadband.setText("宽带：" + room.adsl);
		holder.bed.setText("床位：" + room.bed);
		holder.introductions.setText("说明：" + room.notes);
		// Status "0" marks a room as bookable; any other value disables the book layout and shows
		// the full label.
		if (!room.status.equals("0")) {
			holder.bookLayout.setEnabled(false);
			holder.bookState.setText("已满");
		} else {
			holder.bookLayout.setEnabled(true);
			holder.bookLayout.setOnClickListener(this);
			// The position goes in the plain tag slot and the Room under the bookLayout key;
			// onClick reads both back from the clicked view.
			holder.bookLayout.setTag(position);
			holder.bookLayout.setTag(R.id.bookLayout, room);
			holder.bookState.setText("预定");
		}
		if (room.availableamount == null) {
			holder.others.setText("其他信息：");
		} else {
			holder.others.setText("其他信息：" + room.availableamount);
		}

		return convertView;
	}

	class ViewHolder {
		TextView roomName;
		TextView haveBreakfast;
		TextView returnMoney;
		TextView bookState;
		TextView price;
		LinearLayout othersNewsLayout;
		TextView marketPrice;
		TextView area;
		TextView floor;
		TextView broadband;
		TextView bed;
		TextView introductions;
		TextView others;
		LinearLayout bookLayout;
	}

	public BookListener getBookListener() {
		return bookListener;
	}

	public void setBookListener(BookListener bookListener) {
		this.bookListener = bookListener;
	}

	public interface BookListener {
		public void bookAction(int position, Room room);
	}

	@Override
	public void onClick(View v) {
		if (bookListener != null) {
			// The plain tag holds the position stored in getView, read back through its string
			// form.
			int position = Integer.parseInt(v.getTag().toString());
			bookListener.bookAction(position, (Room) v
					.getTag(R.id.bookLayout));
		}
	}
}
