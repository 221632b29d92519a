/*
 * Holds one city's id, names and pinyin as public strings, with a getter for its name.
 */
package com.sysazo.df.domain;

/**
 * 城市实体类
 */
public class City {

	/**
	 * 城市的ID
	 */
	public String id;

	/**
	 * 城市的名称
	 */
	public String name;

	/**
	 * 城市名称的缩写
	 */
	public String suoxie;

	/**
	 * 城市名称的拼音
	 */
	public String pinyin;

	public String getName() {
		return name;
	}
}
