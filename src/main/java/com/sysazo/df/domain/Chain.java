/*
 * A plain Serializable record for one hotel chain brand; every field, including the branch count,
 * is kept as a string.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

/**
 * 连锁品牌实体类
 */
public class Chain implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 连锁品牌的ID
	 */
	public String id;
	
	/**
	 * 酒店的品牌名称
	 */
	public String name;
	
	/**
	 * 酒店的分店数量
	 */
	public String apartnum;
	
	/**
	 * 品牌图片的路径
	 */
	public String picture;
	
	
}
