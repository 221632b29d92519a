/*
 * Pairs a list of Order records with an error string.
 */
package com.sysazo.df.domain;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	public String error;
	
	public List<Order> orders;

}
