package com.sysazo.df.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.domain.HotelInfo;
import com.sysazo.df.location.BMapApiDemoApp;
import com.sysazo.df.location.OverItemT;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.ISharedPreferences;

/**
 * 周边搜索结果地图：每家酒店一个OverItemT标注，点击标注弹出popView，点击弹出框进入酒店详情
 */
public class MyMapActivity extends MapActivity {

	/** Read by OverItemT to move the popup onto a tapped marker. */
	public MapView mMapView;

	/** The one popup shared by every marker; OverItemT fills its hotel_name. */
	public View popView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mymap_act);
		// HomeActivity has already created and started the shared map manager.
		BMapApiDemoApp app = (BMapApiDemoApp) getApplication();
		super.initMapActivity(app.mBMapMan);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		mMapView.getController().setZoom(14);
		// Inflated without a parent, added to the map below at the centre, and hidden until a
		// marker is tapped.
		popView = getLayoutInflater().inflate(R.layout.popview, null);
		GeoPoint center = showHotels();
		mMapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, center, MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.GONE);
	}

	/**
	 * A new nearby search brings this screen forward with a new list.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showHotels();
	}

	/**
	 * Puts one marker per hotel of the intent and centres the map on the saved position of the
	 * search ("x" longitude and "y" latitude, scaled by 1e5), or on the first hotel without one.
	 */
	private GeoPoint showHotels() {
		HotelInfo hotelInfo = (HotelInfo) getIntent().getExtras().getSerializable(
				Configs.HOTEL_LIST);
		// Cleared first, so a new intent's hotels replace the old markers instead of adding to
		// them. The popup is hidden because it may belong to a removed hotel.
		mMapView.getOverlays().clear();
		popView.setVisibility(View.GONE);
		Drawable marker = getResources().getDrawable(R.drawable.map_point);
		GeoPoint center = null;
		for (Hotel hotel : hotelInfo.hotels) {
			// Same conversion as HotelMapActivity: microdegrees, then GCJ-02 to Baidu.
			GeoPoint point = new GeoPoint((int) (hotel.lat * 1000000.0),
					(int) (hotel.lng * 1000000.0));
			point = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(point));
			// Without a saved search position, the first hotel is the centre.
			if (center == null)
				center = point;
			mMapView.getOverlays().add(new OverItemT(marker, this, point, hotel));
		}
		ISharedPreferences searchPer = new ISharedPreferences(this, "searchCondition");
		String mLon = searchPer.getValue("x");
		String mLat = searchPer.getValue("y");
		if (mLat != null && mLon != null && !mLat.equals("") && !mLon.equals("")) {
			// Saved values are degrees times 1e5, so dividing by 1e5 and multiplying by 1e6 gives
			// microdegrees; "3990000" becomes 39900000. Latitude ("y") goes first.
			center = new GeoPoint((int) (Double.parseDouble(mLat) / 100000.0 * 1000000.0),
					(int) (Double.parseDouble(mLon) / 100000.0 * 1000000.0));
		}
		// With no hotels and no saved position, center is still null here.
		mMapView.getController().setCenter(center);
		mMapView.invalidate();
		return center;
	}

	@Override
	protected boolean isRouteDisplayed() {
		// This map never shows a route.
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

	public void onBackClickAction(View view) {
		finish();
	}
}
