/*
 * Feeds a ListView with hotel reviews, one row per Critique. The adapter holds its own list: the
 * constructor fills it and setNotify extends it, so each loaded page is added after the rows
 * already shown. getView inflates a critique_list row only when no recycled view is given. It
 * keeps the five text views in a ViewHolder stored as the view's tag.
 */
package com.sysazo.df.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysazo.df.R;
import com.sysazo.df.domain.Critique;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店点评列表，setNotify 把下一页的点评加在已有的点评后面
 */
public class CommentAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter. The given lists are copied in, so later changes the caller makes to
	 * them do not reach the rows.
	 */
	private List<Critique> critiques = new ArrayList<Critique>();
	private LayoutInflater inflater;

	public CommentAdapter(List<Critique> critiques, Context context) {
		inflater = LayoutInflater.from(context);
		if (critiques != null) {
			this.critiques.addAll(critiques);
		}
	}

	/**
	 * 加载下一页的数据
	 */
	public void setNotify(List<Critique> critiques) {
		if (critiques != null) {
			this.critiques.addAll(critiques);
		}
		// This runs even when the page is null, so the list still redraws. After two pages of 10
		// reviews, getCount goes from 10 to 20 here.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return critiques.size();
	}

	@Override
	public Critique getItem(int position) {
		return critiques.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.critique_list, null);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.feel = (TextView) convertView.findViewById(R.id.feel);
			holder.yinxiang = (TextView) convertView.findViewById(R.id.yinxiang);
			holder.content = (TextView) convertView
					.findViewById(R.id.critique_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Critique critique = critiques.get(position);
		holder.userName.setText(critique.yonghu);
		holder.date.setText(critique.addtime);
		holder.feel.setText(critique.haoping);
		holder.yinxiang.setText(critique.yinxiang);
		holder.content.setText(critique.content);
		return convertView;
	}

	class ViewHolder {
		TextView userName;
		TextView date;
		TextView feel;
		TextView yinxiang;
		TextView content;
	}
}
