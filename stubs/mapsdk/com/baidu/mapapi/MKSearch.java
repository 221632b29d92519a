// Stand-in for the map SDK: searches answered from their points and BMapManager's fix, on the main
// thread as the SDK's asynchronous answers come. A route runs along the start's latitude to the end's
// longitude, turns there, and runs along that longitude to the end.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class MKSearch {

	/** No city is known, or a route has no answer. */
	private static final int ERROR_NOT_FOUND = 100;
	private static final int STOP_METRES = 800;

	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	/** The stand-in has no roads to choose between: every policy gets the same route. */
	public void setDrivingPolicy(int policy) {
	}

	/** Answers the city given with the fix. */
	public void reverseGeocode(GeoPoint point) {
		// The point is ignored and the city is the fix's, where the SDK geocodes the point it is
		// given.
		final MKAddrInfo info = new MKAddrInfo();
		info.addressComponents = new MKGeocoderAddressComponent();
		info.addressComponents.city = BMapManager.fixCity();
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(info, info.addressComponents.city == null ? ERROR_NOT_FOUND : 0);
			}
		});
	}

	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = new MKRoute();
		if (start.pt != null && end.pt != null) {
			GeoPoint turn = new GeoPoint(start.pt.getLatitudeE6(), end.pt.getLongitudeE6());
			route.path.add(start.pt);
			route.path.add(turn);
			route.path.add(end.pt);
			route.steps.add(new MKStep("从起点向" + (end.pt.getLongitudeE6() >= start.pt.getLongitudeE6() ? "东" : "西")
					+ "行驶" + metres(start.pt, turn) + "米"));
			route.steps.add(new MKStep("在" + name(turn) + "转向" + (end.pt.getLatitudeE6() >= turn.getLatitudeE6() ? "北" : "南")
					+ "，行驶" + metres(turn, end.pt) + "米"));
			route.steps.add(new MKStep("到达终点"));
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (route.steps.isEmpty()) {
					listener.onGetDrivingRouteResult(null, ERROR_NOT_FOUND);
				} else {
					listener.onGetDrivingRouteResult(new MKDrivingRouteResult(new MKRoutePlan(route)), 0);
				}
			}
		});
	}

	/** One bus line a leg of the route, with a stop every STOP_METRES; a leg shorter than that is walked. */
	public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKTransitRoutePlan plan = new MKTransitRoutePlan();
		if (city != null && start.pt != null && end.pt != null) {
			GeoPoint turn = new GeoPoint(start.pt.getLatitudeE6(), end.pt.getLongitudeE6());
			plan.path.add(start.pt);
			plan.path.add(turn);
			plan.path.add(end.pt);
			addLine(plan, city, start.pt, turn);
			addLine(plan, city, turn, end.pt);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (plan.lines.isEmpty()) {
					listener.onGetTransitRouteResult(null, ERROR_NOT_FOUND);
				} else {
					listener.onGetTransitRouteResult(new MKTransitRouteResult(plan), 0);
				}
			}
		});
	}

	private static void addLine(MKTransitRoutePlan plan, String city, GeoPoint from, GeoPoint to) {
		int metres = metres(from, to);
		int stops = Math.round((float) metres / STOP_METRES);
		if (stops > 0) {
			plan.lines.add(new MKLine(city + "公交" + (plan.lines.size() + 1) + "线：" + name(from) + "上车，坐" + stops
					+ "站（" + metres + "米），" + name(to) + "下车"));
		}
	}

	private static String name(GeoPoint p) {
		return String.format(Locale.US, "(%.4f,%.4f)", p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6);
	}

	/** Great-circle distance in metres. */
	private static int metres(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}
}
