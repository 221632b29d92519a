/*
 * Shows a caller-supplied array of time labels as plain text rows, reusing the citylist_item
 * layout and its citylist_name text view.
 */
package com.sysazo.df.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysazo.df.R;

public class LaterAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's array itself; later changes to it show after a redraw, and a null array
	 * makes getCount throw.
	 */
	private String[] timeConfine;

	public LaterAdapter(Context context, String[] laterTimes) {
		this.context = context;
		timeConfine = laterTimes;
	}

	@Override
	public int getCount() {
		return timeConfine.length;
	}

	@Override
	public String getItem(int position) {
		return timeConfine[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their holder in the tag, so only the text is reset on each bind.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.citylist_item, null);
			holder = new ViewHolder();
			holder.laterTime = (TextView) convertView
					.findViewById(R.id.citylist_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.laterTime.setText(timeConfine[position]);
		return convertView;
	}

	class ViewHolder {
		TextView laterTime;
	}

}
