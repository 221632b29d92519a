// Stand-in for the map SDK: one step of a driving route.
package com.baidu.mapapi;

public class MKStep {

	private final String content;

	MKStep(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
