// Stand-in for the map SDK: a transit plan, its bus lines and the points it passes.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRoutePlan {

	final List<MKLine> lines = new ArrayList<MKLine>();
	final List<GeoPoint> path = new ArrayList<GeoPoint>();

	public int getNumLines() {
		return lines.size();
	}

	public MKLine getLine(int i) {
		return lines.get(i);
	}
}
