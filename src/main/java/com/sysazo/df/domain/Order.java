package com.sysazo.df.domain;

import java.io.Serializable;

/**
 * 订单的信息
 */
public class Order implements Serializable{
	
	/**
	 * Nearly every field is a string even where it holds a number, count or date.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 返回数据的标识码
	 */
	public String id;
	
	/**
	 * 酒店的ID
	 */
	public String hotelid;
	
	/**
	 * 酒店的名称
	 */
	public String hotelname;
	
	/**
	 * 酒店的地址
	 */
	public String address;
	
	/**
	 * 房型的房间的ID
	 */
	public String roomid;
	
	/**
	 * 房型的名字
	 */
	public String room_style;
	
	/**
	 * 预订的房间的数量
	 */
	public String rooms;
	
	/**
	 * 入住人的姓名
	 */
	public String rzname;
	
	/**
	 * 入住人的手机号码
	 */
	public String rzmobile;
	
	/**
	 * 联系人的电话号码
	 */
	public String telphone;
	
	/**
	 * 入住地到的开始地时间
	 */
	public String rztm1;
	
	/**
	 * 入住的结束的时间
	 */
	public String rztm2;
	
	/**
	 * 入住的小时
	 */
	public String live_days;
	
	/**
	 * 入住的时间
	 */
	public String live_dates;
	
	/**
	 * 是否点评
	 */
	public String isdp;
	
	/**
	 * 处理意见
	 */
	public String orderstatus;
	
	/**
	 * 更晚的时间
	 */
	public String late_time;
	
	
	/**
	 * 便利条件
	 */
	public String notes;
	
	/**
	 * 订单号
	 */
	public String formid;
	
	
	/**
	 * 原因
	 */
	public String yuanyin;
	
	/**
	 * 确认类型
	 */
	public String confirmtype;
	
	/**
	 * 是否电话确认
	 */
	public String istel;
	
	
	/**
	 * 每日的价格
	 */
	public String daily_price;
	
	/**
	 * 支付的类型
	 */
	public String pay_style;
	
	/**
	 * 奖金
	 */
	public String jiangjin;
	
	/**
	 * 真实价格
	 */
	public String z_price;
	
	/**
	 * 其的星级
	 */
	public String xinghao;
	
	/**
	 * 添加的图片的路径
	 */
	public String uploadpic;	
	
	/**
	 * 计划的ID
	 */
	public int plan_id;
	
	/**
	 * 房间的价格
	 */
	public int room_price;
	
}
