/*
 * One room type under Hotel.listroom or RoomInfo.rooms, decoded by Gson; the capitalized
 * AvailableAmount key maps to availableamount.
 */
package com.sysazo.df.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 房间信息的实体类
 */
public class Room implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@SerializedName("rid")
	public String rid;
	
	@SerializedName("title")
	public String title;
	
	//wifi情况
	@SerializedName("adsl")
	public String adsl;
	
	//床铺的宽度
	@SerializedName("bed")
	public String bed;
	
	//房间面积
	@SerializedName("area")
	public String area;
	
	//楼层
	@SerializedName("floor")
	public String floor;
	
	//房间的优势
	@SerializedName("status")
	public String status;
	
	//房间的便利条件
	@SerializedName("notes")
	public String notes;
	
	//房间的折扣计划的售卖状态
	@SerializedName("AvailableAmount")
	public String availableamount;
	
	/**
	 * The JSON key plans fills planlist; a missing key leaves it null rather than empty.
	 */
	@SerializedName("plans")
	public List<Plan> planlist;

	@Override
	public String toString() {
		// Printing planlist recurses through each Plan and then through its dates and description.
		return "Room [rid=" + rid + ", title=" + title + ", adsl=" + adsl
				+ ", bed=" + bed + ", area=" + area + ", floor=" + floor
				+ ", status=" + status + ", notes=" + notes
				+ ", availableamount=" + availableamount + ", planlist="
				+ planlist + "]";
	}
	
	

}
