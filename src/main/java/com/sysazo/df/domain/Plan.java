/*
 * One discount plan under a Room, decoded by Gson; it nests a CardRule, a Description and a list
 * of per-day Dates.
 */
package com.sysazo.df.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 房间的折扣计划
 */
public class Plan implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Int fields such as planid and totalprice stay 0 when their key is missing from the JSON.
	 */
	@SerializedName("planid")
	public int planid;
	
	@SerializedName("planname")
	public String planname;
	
	@SerializedName("totalprice")
	public int totalprice;
	
	/**
	 * The JSON key is the camel-case priceCode while the field is lowercase, so this annotation is
	 * what makes them match.
	 */
	@SerializedName("priceCode")
	public String pricecode;
	
	@SerializedName("iscard")
	public int iscard;
	
	@SerializedName("cardrule")
	public CardRule cardrule;
	
	@SerializedName("carddesc")
	public String carddesc;
	
	/**
	 * 奖金
	 */
	@SerializedName("jiangjin")
	public int jiangjin;
	
	/**
	 * Reads the singular JSON key date into the dates list; a missing key leaves the list null.
	 */
	@SerializedName("date")
	public List<Dates> dates;
	
	@SerializedName("description")
	public Description description;
	
	//门市价格
	@SerializedName("menshi")
	public String menshi;
	
	//每个计划的状态
	@SerializedName("status")
	public int status;
	

	/**
	 * CardRule defines no toString, so cardrule prints as its class name and hash code.
	 */
	@Override
	public String toString() {
		return "Plan [planid=" + planid + ", planname=" + planname
				+ ", totalprice=" + totalprice + ", pricecode=" + pricecode
				+ ", iscard=" + iscard + ", cardrule=" + cardrule
				+ ", carddesc=" + carddesc + ", jiangjin=" + jiangjin
				+ ", dates=" + dates + ", description=" + description
				+ ", menshi=" + menshi + ", status=" + status + "]";
	}

}
