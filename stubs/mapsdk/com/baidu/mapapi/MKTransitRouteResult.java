// Stand-in for the map SDK: the answer of a transit search; the stand-in's has one plan.
package com.baidu.mapapi;

import java.util.Collections;
import java.util.List;

public class MKTransitRouteResult {

	private final List<MKTransitRoutePlan> plans;

	MKTransitRouteResult(MKTransitRoutePlan plan) {
		plans = Collections.singletonList(plan);
	}

	public MKTransitRoutePlan getPlan(int i) {
		return plans.get(i);
	}
}
