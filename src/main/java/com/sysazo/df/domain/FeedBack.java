/*
 * Pairs a results string with an error string.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

public class FeedBack implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String results;
	
	public String error;
}
