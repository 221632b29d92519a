/*
 * A Serializable record of a user's account data kept as strings, including money and txMoney,
 * which must be parsed before use as numbers.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

/**
 * 用户的基本信息
 */
public class User implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 用户的id
	 */
	public String uid;
	
	/**
	 * 用户名字
	 */
	public String username;
	
	/**
	 * 登陆的key
	 */
	public String key;
	
	/**
	 * 错误的类型
	 */
	public String error;
	
	//真实的名字
	public String realName;
	
	//注册时间
	public String regTime;
	
	public String money;
	
	//提现的状态
	public String txMoney;

	/**
	 * Lists all eight fields in declaration order; unset ones print as null.
	 */
	@Override
	public String toString() {
		return "User [uid=" + uid + ", username=" + username + ", key=" + key
				+ ", error=" + error + ", realName=" + realName + ", regTime="
				+ regTime + ", money=" + money + ", txMoney=" + txMoney + "]";
	}
	
	
}
