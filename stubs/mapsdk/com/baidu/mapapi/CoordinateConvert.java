// Stand-in for the map SDK: the stand-in's map has no coordinate offset, so points come back unchanged.
package com.baidu.mapapi;

import android.os.Bundle;

public class CoordinateConvert {

	/**
	 * The SDK shifts the point into its own BD-09 coordinates; this stub leaves it where it is.
	 */
	public static Bundle fromGcjToBaidu(GeoPoint point) {
		Bundle bundle = new Bundle();
		bundle.putInt("latE6", point.getLatitudeE6());
		bundle.putInt("lngE6", point.getLongitudeE6());
		return bundle;
	}

	public static GeoPoint bundleDecode(Bundle bundle) {
		return new GeoPoint(bundle.getInt("latE6"), bundle.getInt("lngE6"));
	}
}
