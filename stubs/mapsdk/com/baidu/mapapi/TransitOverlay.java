// Stand-in for the map SDK: draws a transit plan as lines between the points it passes.
package com.baidu.mapapi;

import android.app.Activity;

public class TransitOverlay extends RouteOverlay {

	public TransitOverlay(Activity activity, MapView mapView) {
		super(activity, mapView);
	}

	public void setData(MKTransitRoutePlan plan) {
		path.clear();
		path.addAll(plan.path);
	}
}
