// Stand-in for the map SDK: a driving route, its steps and the points it passes.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKRoute {

	final List<MKStep> steps = new ArrayList<MKStep>();
	final List<GeoPoint> path = new ArrayList<GeoPoint>();

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int i) {
		return steps.get(i);
	}
}
