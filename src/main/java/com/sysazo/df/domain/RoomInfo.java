/*
 * A room reply decoded by Gson: zid, eid, tm1, tm2 and status, plus the Room list under rooms.
 */
package com.sysazo.df.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoomInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * zid is the only int here and becomes 0 when its key is absent, while the string fields are
	 * left null.
	 */
	@SerializedName("zid")
	public int zid;
	
	@SerializedName("eid")
	public String eid;
	
	@SerializedName("tm1")
	public String tm1;
	
	@SerializedName("tm2")
	public String tm2;
	
	@SerializedName("status")
	public String status;

	@SerializedName("rooms")
	public List<Room> rooms;

	@Override
	public String toString() {
		return "RoomInfo [zid=" + zid + ", eid=" + eid + ", tm1=" + tm1
				+ ", tm2=" + tm2 + ", status=" + status + ", rooms=" + rooms
				+ "]";
	}	
}
