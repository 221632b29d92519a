// Stand-in for the map SDK: one marker of an ItemizedOverlay.
package com.baidu.mapapi;

public class OverlayItem {

	private final GeoPoint point;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		// Title and snippet are dropped; the SDK's item keeps them.
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
