/*
 * Shows one hotel as a single marker on a Baidu map and drives the pop-up view held by
 * MyMapActivity. Tapping the marker pins that pop-up to the hotel's point and fills in its name.
 * Tapping the pop-up opens the hotel detail screen with the saved stay dates. Any map tap hides
 * the pop-up again.
 */
package com.sysazo.df.location;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.sysazo.df.R;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.ISharedPreferences;
import com.sysazo.df.ui.HotelDetailActivity;
import com.sysazo.df.ui.MyMapActivity;

public class OverItemT extends ItemizedOverlay<OverlayItem> implements View.OnClickListener{

	private Drawable marker;
	OverlayItem mItem;
	GeoPoint mPoint;
	private MyMapActivity mContext;
	private Hotel mHotel;
	private ISharedPreferences searchPer;
	public OverItemT(Drawable marker, MyMapActivity context, GeoPoint point, Hotel mHotel) {
		super(boundCenterBottom(marker));
		this.mHotel = mHotel;
		this.marker = marker;
		this.mContext = context;
		mPoint = point;
		mItem = new OverlayItem(point, "", "");// 括号里面的参数依次是地址、名称、介绍，暂时不做处理
		searchPer = new ISharedPreferences(mContext, "searchCondition");
		// populate() has to come last, after mItem exists, because it reads the items back through
		// size() and createItem().
		populate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mItem;
	}

	@Override
	public int size() {
		// Fixed at one, so createItem is only asked for index 0 and can ignore its argument.
		return 1;
	}

	@Override
	protected boolean onTap(int index) {
		setFocus(mItem);
		// The activity's pop-up is moved rather than recreated: its bottom center is pinned to
		// this hotel's point.
		mContext.mMapView.updateViewLayout(mContext.popView, 
                new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, 
                		MapView.LayoutParams.WRAP_CONTENT, 
                                  mPoint, MapView.LayoutParams.BOTTOM_CENTER)); 
		mContext.popView.setVisibility(View.VISIBLE); 
		TextView title = (TextView) mContext.popView.findViewById(R.id.hotel_name);
        title.setText(mHotel.hotelname);
        mContext.popView.setOnClickListener(this);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		// Hides the pop-up on every map tap before the superclass handles the tap.
		mContext.popView.setVisibility(View.GONE);
		return super.onTap(point, mapView);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext,HotelDetailActivity.class);
		Bundle bundle = new Bundle();
		// Stay dates and day count come from the search conditions stored earlier, not from the
		// hotel object.
		bundle.putString("liveIn_date", searchPer.getValue("dateIn"));
		bundle.putString("liveLeave_date", searchPer.getValue("dateLeave"));
		bundle.putString("live_days", searchPer.getValue("daysText"));
		bundle.putSerializable(Configs.HOTEL, mHotel);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		mContext.popView.setVisibility(View.GONE);
		
	}
}
