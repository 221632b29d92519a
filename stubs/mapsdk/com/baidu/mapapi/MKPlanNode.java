// Stand-in for the map SDK: one end of a route search.
package com.baidu.mapapi;

public class MKPlanNode {

	public GeoPoint pt;
}
