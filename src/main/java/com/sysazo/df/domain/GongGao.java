/*
 * A Serializable holder for one notice: a title and its content text.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

/**
 * explain : 客户端公告
 */
public class GongGao implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String title;		//公告标题
	
	public String content;		//公告内容

}
