/*
 * Holds mobile, issend and error as plain strings, with no parsing of issend.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

/**
 * explain :找回密码获取的字符实体类
 */
public class Password implements Serializable{

	public String mobile;
	
	public String issend;
	
	public String error;

	private static final long serialVersionUID = 1L;
}
