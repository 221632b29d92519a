/*
 * A Serializable holder of four string parameters, including strlatlon, with a toString that lists
 * all four.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

/**
 * explain :获取地图提交的参数的值
 */
public class MapKey implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String k;
	
	public String c;
	
	public String name;
	
	public String strlatlon;

	@Override
	public String toString() {
		return "MapKey [k=" + k + ", c=" + c + ", name=" + name + ", strlatlon="
				+ strlatlon + "]";
	}
	
}
