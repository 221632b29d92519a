/*
 * Holds Hotel records along with an int hotelNum that is set independently of the list size.
 */
package com.sysazo.df.domain;

import java.io.Serializable;
import java.util.List;

public class HotelInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int hotelNum;
	
	public List<Hotel> hotels;
	
}
