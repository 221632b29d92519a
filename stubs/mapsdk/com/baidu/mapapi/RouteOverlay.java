// Stand-in for the map SDK: draws a driving route as lines between the points it passes.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends Overlay {

	final List<GeoPoint> path = new ArrayList<GeoPoint>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RouteOverlay(Activity activity, MapView mapView) {
		paint.setColor(0xCC3366CC);
		paint.setStrokeWidth(6);
	}

	public void setData(MKRoute route) {
		path.clear();
		path.addAll(route.path);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point last = null;
		for (GeoPoint point : path) {
			Point p = mapView.toPixels(point);
			if (last != null) {
				canvas.drawLine(last.x, last.y, p.x, p.y, paint);
			}
			last = p;
		}
	}
}
