/*
 * A catch-all reply record of string fields; toString shows message, key, error, orderid, rules,
 * agent_id and post_info, and leaves out results, hotelid, uid and note.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

/**
 * 结果解析实体
 */
public class Result implements Serializable{

	/**
	 * A fixed, non-default value; changing it makes earlier serialized Result objects unreadable.
	 */
	private static final long serialVersionUID = -3510375640027137080L;
	
	public String message;
	
	public String key;
	
	/**
	 * 错误信息
	 */
	public String error;
	
	
	//订单的ID
	public String orderid;
	
	//管理规则
	public String rules;
	
	
	//评论的ID，名字
	public String agent_id;
	public String post_info;
	
	//结果的信息
	public String results;
	
	//酒店ID
	public String hotelid;
	
	public String uid;
	
	public String note;
	
	@Override
	public String toString() {
		return "Result [message=" + message + ", key=" + key + ", error="
				+ error + ", orderid=" + orderid + ", rules=" + rules
				+ ", agent_id=" + agent_id + ", post_info=" + post_info + "]";
	}
}
