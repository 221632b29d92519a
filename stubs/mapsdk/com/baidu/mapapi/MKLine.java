// Stand-in for the map SDK: one bus line of a transit plan.
package com.baidu.mapapi;

public class MKLine {

	private final String title;

	MKLine(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
