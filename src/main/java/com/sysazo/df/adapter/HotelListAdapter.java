/*
 * Shows hotel search results as rows with a name, an address, a star rating, a starting price, a
 * positive-review count and a picture loaded through the shared TaskQueue. setNotify replaces the
 * list and redraws the rows. A null list gives zero rows from getCount rather than an error.
 */
package com.sysazo.df.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sysazo.df.R;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.imagecache.AsyncImageTask;
import com.sysazo.df.imagecache.TaskQueue;

import java.util.List;

public class HotelListAdapter extends BaseAdapter {
	private List<Hotel> hotels;
	private Context context;

	public HotelListAdapter(Context context, List<Hotel> hotels) {
		this.context = context;
		this.hotels = hotels;
	}

	@Override
	public int getCount() {
		return hotels != null ? hotels.size() : 0;
	}

	public void setNotify(List<Hotel> hotels) {
		this.hotels = hotels;
		notifyDataSetChanged();
	}

	@Override
	public Hotel getItem(int position) {
		return hotels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created and cached as the tag only for newly inflated rows; recycled rows
		// reuse it.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hotellist_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.hotelName = (TextView) convertView
					.findViewById(R.id.hotel_name);
			holder.hotelAddress = (TextView) convertView
					.findViewById(R.id.hotel_address);
			holder.hotelStar = (RatingBar) convertView
					.findViewById(R.id.hotel_star);
			holder.hotelPrice = (TextView) convertView
					.findViewById(R.id.hotel_price);
			holder.hotelComment = (TextView) convertView
					.findViewById(R.id.hotel_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Hotel hotel = hotels.get(position);
		holder.hotelName.setText(hotel.hotelname);
		holder.hotelAddress.setText(hotel.address);
		// Star is parsed as an integer progress value; a null star shows none.
		if (hotel.star != null) {

			holder.hotelStar.setProgress(Integer.parseInt(hotel.star));
		} else {
			holder.hotelStar.setProgress(0);
		}
		// The price is shown with the 起 suffix; for example, a price of 198 reads ￥198起.
		holder.hotelPrice.setText("￥" + hotel.price + "起");
		holder.hotelComment.setText("好评：" + hotel.haopingNumber);
		// The task targets the holder's ImageView, so rebinding a recycled row queues another task
		// for that same view.
		AsyncImageTask task = new AsyncImageTask(holder.img, hotel.picture);
		task.setForHome(true);
		task.setSampleSize(2);
		task.setDefaultImage(R.drawable.imgbackground);
		// The default and fail images are the same drawable.
		task.setFailImage(R.drawable.imgbackground);
		TaskQueue.getInstance().addTask(task);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView hotelName;
		TextView hotelAddress;
		RatingBar hotelStar;
		TextView hotelPrice;
		TextView hotelComment;
	}
	@Override
	public boolean isEnabled(int position) {
		return !(position==hotels.size()+1) && super.isEnabled(position);
	}
}
