/*
 * Shows a list of Chain records as rows of a picture and a name, loading each picture through an
 * AsyncImageTask added to the shared TaskQueue. The adapter keeps a reference to the caller's
 * list, so the row count follows whatever that list holds. setNotify swaps in a different list and
 * redraws the rows.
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
import com.sysazo.df.domain.Chain;
import com.sysazo.df.imagecache.AsyncImageTask;
import com.sysazo.df.imagecache.TaskQueue;

import java.util.List;

public class ChainListAdapter extends BaseAdapter {
	private Context context;
	private List<Chain> list;

	public ChainListAdapter(Context context, List<Chain> chain) {
		this.context = context;
		this.list = chain;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Chain getItem(int position) {
		return list.get(position);
	}

	/**
	 * Replaces the backing list and asks attached views to redraw; passing null makes the next
	 * getCount call throw.
	 */
	public void setNotify(List<Chain> list){
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is cached as the row's tag, so recycled rows skip the view lookups.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.varietylist, null);
			holder = new ViewHolder();
			holder.varietyImg = (ImageView) convertView
					.findViewById(R.id.varietyimg);
			holder.varietyName = (TextView) convertView
					.findViewById(R.id.varietyname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.varietyName.setText(list.get(position).name);
		// A new image task is queued on every bind, including recycled rows; only the newest task
		// of a row sets its picture.
		AsyncImageTask task = new AsyncImageTask(holder.varietyImg, list
				.get(position).picture);
		// The default and fail images are set to the same drawable.
		task.setForHome(true);
		task.setSampleSize(2);
		task.setDefaultImage(R.drawable.imgbackground);
		task.setFailImage(R.drawable.imgbackground);
		TaskQueue.getInstance().addTask(task);
		return convertView;
	}

	class ViewHolder {
		ImageView varietyImg;
		TextView varietyName;
	}
}
