/*
 * A plain Serializable holder that pairs a uid and hotelid with note and error strings.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

public class ControllerHotel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String uid;
	
	public String hotelid;
	
	public String note;
	
	public String error;
	
}
