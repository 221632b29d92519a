// Stand-in for the map SDK: moves and zooms a MapView.
package com.baidu.mapapi;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Zoom levels run from 3 (the world) to 19 (a street). */
	public void setZoom(int zoom) {
		mapView.zoom = Math.max(3, Math.min(19, zoom));
		mapView.moved();
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.moved();
	}
}
