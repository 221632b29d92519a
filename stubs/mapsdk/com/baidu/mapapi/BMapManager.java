// Stand-in for the map SDK: the map engine. Its position is the fix that a test gives with setFix, or
// else a run with -Dmapsdk.fix=lat,lng,city (e.g. 39.9087,116.3975,北京); with neither there is no fix.
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {

	private static String[] fix;
	private final MKLocationManager locationManager = new MKLocationManager();

	public BMapManager(Application application) {
	}

	/** The position and city (null: unknown) that the location manager hands on as a GPS fix. */
	public static void setFix(double lat, double lng, String city) {
		fix = new String[] { String.valueOf(lat), String.valueOf(lng), city };
	}

	/** Back to the system property's fix, or none. */
	public static void clearFix() {
		fix = null;
	}

	/** { lat, lng, city? }, or null when no fix is known. */
	static String[] fix() {
		String property = System.getProperty("mapsdk.fix");
		return fix != null || property == null ? fix : property.split(",");
	}

	static String fixCity() {
		String[] f = fix();
		return f != null && f.length > 2 ? f[2] : null;
	}

	/** The stand-in needs no network and takes any key, so the listener hears of no failure. */
	public void init(String key, MKGeneralListener listener) {
	}

	public void start() {
		locationManager.start();
	}

	public void stop() {
		locationManager.stop();
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
