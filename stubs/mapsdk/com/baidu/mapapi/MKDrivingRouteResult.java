// Stand-in for the map SDK: the answer of a driving search; the stand-in's has one plan.
package com.baidu.mapapi;

import java.util.Collections;
import java.util.List;

public class MKDrivingRouteResult {

	private final List<MKRoutePlan> plans;

	MKDrivingRouteResult(MKRoutePlan plan) {
		plans = Collections.singletonList(plan);
	}

	public MKRoutePlan getPlan(int i) {
		return plans.get(i);
	}
}
