/*
 * Shows the saved contacts' names and phone numbers. They are read from DBHelper once, in the
 * constructor, so a contact saved later appears only in a new adapter. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.sysazo.df.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysazo.df.R;
import com.sysazo.df.domain.People;
import com.sysazo.df.sql.data.DBHelper;

/**
 * 常用联系人列表。行的顺序就是 DBHelper.queryAllData 返回的顺序，
 * 调用者用点击的 position 直接去取 queryAllData 的结果。
 */
public class LinkerListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private People[] peoples;

	public LinkerListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		DBHelper db = new DBHelper(context);
		db.getInstance();
		// queryAllData returns null when there is no contact.
		peoples = db.queryAllData();
	}

	@Override
	public int getCount() {
		// A null array counts as zero rows, so an empty contact book shows an empty list instead
		// of failing.
		return peoples != null ? peoples.length : 0;
	}

	@Override
	public People getItem(int position) {
		return peoples[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.linker_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.linker_name);
			holder.tel = (TextView) convertView
					.findViewById(R.id.linker_mobilephone);
			convertView.setTag(holder);
		} else {
			// A recycled row already holds its views, so findViewById runs only once for each
			// inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(peoples[position].name);
		holder.tel.setText(peoples[position].tel);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView tel;
	}
}
