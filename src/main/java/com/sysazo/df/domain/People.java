package com.sysazo.df.domain;

/**
 * 常用联系人，保存在本地数据库 (DBHelper)
 */
public class People {

	/**
	 * 数据库中的行ID
	 */
	public int id;

	/**
	 * 联系人的姓名
	 */
	public String name;

	/**
	 * 联系人的电话号码
	 */
	public String tel;
}
