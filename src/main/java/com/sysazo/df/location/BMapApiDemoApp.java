package com.sysazo.df.location;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * The application. It keeps the map manager that HomeActivity creates on first start, so later
 * activities share one instance, and the key that the manager is initialised with.
 */
public class BMapApiDemoApp extends Application {

	/**
	 * Starts null and nothing in this class creates it, so code that reads it must allow for null.
	 */
	public BMapManager mBMapMan = null;

	public String mStrKey = "YOUR_BAIDU_MAP_KEY";

	/**
	 * Hears the map manager's network and key errors; the app goes on without the map.
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Map errors are only logged; nothing is retried or shown.
			Log.w("BMapApiDemoApp", "map network error " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.w("BMapApiDemoApp", "map key refused " + iError);
		}
	}
}
