package com.sysazo.df.network;

/**
 * Module names; HttpFactory maps each to a server path, and the constant name is passed on as the
 * request type string.
 */
public enum Type {

	/**
	 * 登录
	 */
	LOGIN,

	/**
	 * 注册
	 */
	REGISTER,
	
	/**
	 * 城市
	 */
	CITY,
	
	/**
	 * 连锁
	 */
	CHAIN,
	
	/**
	 * 查询
	 */
	SEARCH,
	
	/**
	 * 酒店详情
	 */
	HOTELINFO,
	
	/**
	 * 地图
	 */
	MAPKEY,
	
	/**
	 * 房型
	 */
	ROOM,
	
	/**
	 * 点评
	 */
	DIANPIN,
	
	/**
	 * 找回密码
	 */
	FOUNDPASSWORD,
	
	/**
	 * 常见问题
	 */
	FAQ,
	
	/**
	 * 反馈
	 */
	FEEDBACK,
	
	/**
	 * 个人中心公告
	 */
	GONGGAO,
	
	/**
     * 订单
     */
	ORDER,
	
	/**
     * 订单列表
     */
	ORDERLIST,
	
	/**
	 * 评论
	 */
	COMMENT,
	
	/**
	 * 常住酒店
	 */
	OFTEN,
	
	/**
	 * 删除常用
	 */
	DELETEOFTEN,
	
	/**
	 * 提交订单
	 */
	SUBMITORDER,
	
	/**
	 * 添加常用
	 */
	ADDOFTENDETAIL
	
}
