/*
 * Wraps a list of MyHotel; with no declared serialVersionUID, the JVM derives one from the class
 * shape.
 */
package com.sysazo.df.domain;

import java.io.Serializable;
import java.util.List;

public class MyHotelInfo implements Serializable{

	public List<MyHotel> myhotels;

	
}
