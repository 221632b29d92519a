// Stand-in for the map SDK: a driving plan; the stand-in's has one route.
package com.baidu.mapapi;

import java.util.Collections;
import java.util.List;

public class MKRoutePlan {

	private final List<MKRoute> routes;

	MKRoutePlan(MKRoute route) {
		routes = Collections.singletonList(route);
	}

	public MKRoute getRoute(int i) {
		return routes.get(i);
	}
}
