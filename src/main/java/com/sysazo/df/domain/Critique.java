/*
 * A Serializable record of one review entry, with every field kept as a raw string and no parsing
 * or checks.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

public class Critique implements Serializable{

	private static final long serialVersionUID = 1L;
	public String yonghu;
	public String addtime;
	public String haopingid;
	public String haoping;
	public String hid;
	public String id;
	public String jiangji;
	public String hotelname;
	public String xinghao;
	public String content;
	public String fromid;
	public String yinxiang;
	
	@Override
	public String toString() {
		// Concatenates every field in declaration order; null fields print as the text null
		// instead of failing.
		return "Critique [yonghu=" + yonghu + ", addtime=" + addtime
				+ ", haopingid=" + haopingid + ", haoping=" + haoping
				+ ", hid=" + hid + ", id=" + id + ", jiangji=" + jiangji
				+ ", hotelname=" + hotelname + ", xinghao=" + xinghao
				+ ", content=" + content + ", fromid="
				+ fromid + ", yinxiang=" + yinxiang + "]";
	}
	
	
	
}
