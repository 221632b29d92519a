/*
 * Backs a list with eight fixed room-count labels, reusing the citylist_item row layout and its
 * citylist_name text view.
 */
package com.sysazo.df.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysazo.df.R;

public class AddPeoplesAdapter extends BaseAdapter {

	/**
	 * Labels in display order; every position indexes straight into this array, so the count, the
	 * item and the row text always agree.
	 */
	private String[] addRooms = { "三间", "四间", "五间", "六间", "七间", "八间",
			"九间", "十间" };
	private LayoutInflater inflater;

	public AddPeoplesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return addRooms.length;
	}

	@Override
	public String getItem(int position) {
		return addRooms[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled through the holder kept as the view's tag, so findViewById runs once
		// per inflated row and each bind only resets the text.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.citylist_item, null);
			holder = new ViewHolder();
			holder.rooms = (TextView) convertView
					.findViewById(R.id.citylist_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.rooms.setText(addRooms[position]);

		return convertView;
	}

	class ViewHolder {
		TextView rooms;

	}
}
