/*
 * A text block nested in Plan, which Gson fills from capitalized JSON keys.
 */
package com.sysazo.df.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Description implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Gson matches names case-sensitively, so these annotations are what link AddValues, Promotion
	 * and GaranteeRule to the lowercase fields.
	 */
	@SerializedName("AddValues")
	public String addvalues;
	
	@SerializedName("Promotion")
	public String promotion;
	
	@SerializedName("GaranteeRule")
	public String garanteerule;

	@Override
	public String toString() {
		return "Description [addvalues=" + addvalues + ", promotion="
				+ promotion + ", garanteerule=" + garanteerule + "]";
	}
	
}
