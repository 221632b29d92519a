// Stand-in for the map SDK: something MapView draws over the map and offers taps to.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

	public abstract void draw(Canvas canvas, MapView mapView, boolean shadow);

	/** Returns true when the tap is used up, so overlays below don't get it. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
