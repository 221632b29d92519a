/*
 * Holds sign-in fields and the uid, key and error that a reply sets; all of them are strings with
 * no checks.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

/**
 * 登陆信息实体类
 */
public class Login implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 手机号码
	 */
	public String mobile;
	
	/**
	 * 真实名字
	 */
	public String realname;
	
	/**
	 * 密码
	 */
	public String password;
	
	//评论的参数
	public String agent_id;
	
	//服务器返回的登陆的ID的标识
	public String uid;
	
	//服务器返回的登录码
	public String key;
	
	//服务器返回的错误信息
	public String error;

	/**
	 * Joins all seven fields in declaration order; unset ones print as null.
	 */
	@Override
	public String toString() {
		return "Login [mobile=" + mobile + ", realname=" + realname
				+ ", password=" + password + ", agent_id=" + agent_id
				+ ", uid=" + uid + ", key=" + key + ", error=" + error + "]";
	}
	
	
}
