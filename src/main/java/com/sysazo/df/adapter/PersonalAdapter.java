/*
 * Lists the side menu entries from two parallel arrays of resource ids, with a label and an icon
 * at the same index. To add an entry, put its string and its drawable at the same place in both
 * arrays. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.sysazo.df.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.df.R;

/**
 * 首页侧边菜单的列表项。行的顺序与 HomeActivity.onItemClick 的 position 一致：
 * 0 酒店搜索，1 个人中心，2 意见反馈，3 帮助，4 关于，5 找回密码。
 */
public class PersonalAdapter extends BaseAdapter {

	/**
	 * The row count comes from this array, so icons must have at least as many entries. getItem
	 * returns these string ids, not the text.
	 */
	private int[] names = { R.string.hotelsearch, R.string.myzhuna,
			R.string.feedback, R.string.help, R.string.about, R.string.setpwd };
	private int[] icons = { R.drawable.list_search, R.drawable.center_icon,
			R.drawable.list_feedback, R.drawable.list_help,
			R.drawable.list_about, R.drawable.zhaohuimima };
	private LayoutInflater inflater;

	public PersonalAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Integer getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.personal_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.text_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(icons[position]);
		holder.name.setText(names[position]);
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
