/*
 * Holds one review outcome with every field, isok included, stored as a raw string without
 * conversion or validation.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

/**
 * explain :点评的结果实体类
 */
public class Dianping implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String uid;
	public String hotelid;
	public String rno;
	public String tm1;
	public String tm2;
	public String hotelname;
	public String xinghao;
	public String yinxiang;
	public String haoping;
	public String orderid;
	public String jiangjin;
	public String isok;
	public String note;
	public String msgbox;
}
