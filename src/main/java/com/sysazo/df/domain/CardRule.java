/*
 * Carries a card rule nested in Plan, filled by Gson from matching JSON keys: two time strings and
 * three int fields.
 */
package com.sysazo.df.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardRule implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@SerializedName("endtime")
	public String endtime;
	
	@SerializedName("norule")
	public int norule;
	
	@SerializedName("romms")
	public int romms;
	
	@SerializedName("stattime")
	public String stattime;
	
	@SerializedName("status")
	public int status;

}
