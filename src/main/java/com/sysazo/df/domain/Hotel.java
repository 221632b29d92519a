/*
 * A Serializable record of one hotel's details, with its rooms in listroom and each Room carrying
 * its own Plan list. Nearly every value is stored as a string, prices, counts and percentages
 * included, so callers must parse them before doing arithmetic. Only the four coordinate fields
 * are floats.
 */
package com.sysazo.df.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店基本信息实体类
 */
public class Hotel implements Serializable{

	/**
	 * Fixed at 1, so serialized Hotel objects, along with their nested rooms, stay readable as
	 * long as this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds the Room objects for this hotel; toString prints this list through Room.toString,
	 * which in turn prints each room's plans.
	 */
	public List<Room> listroom;
	
	/**
	 * 酒店ID
	 */
	public String id;
	
	/**
	 * 酒店名字
	 */
	public String hotelname;
	
	/**
	 * 酒店地址
	 */
	public String address;
	
	/**
	 * 酒店地址位置
	 */
	public String mapbz;
	
	public String cityinfo;
	
	//城市名称
	public String cityname;
	
	/**
	 * 距离
	 */
	public String juli;
	
	//距离名字
	public String juliname;
	
	/**
	 * 所属商圈
	 */
	public String shangyequ;
	
	public String shangyequid;
	
	/**
	 * 酒店图片
	 */
	public String picture;
	
	/**
	 * 酒店简介
	 */
	public String jianshu;
	
	/**
	 * 购物娱乐
	 */
	public String yule;
	
	/**
	 * 联锁
	 */
	public String liansuo;
	
	/**
	 * 最低价格
	 */
	public String price;
	
	//酒店交通
	public String traffic;
	
	//酒店简短描述
	public String service;
	
	//附近餐饮
	public String canyin;
	
	//酒店信用卡添加的类型
	public String card;
	
	//酒店的详细描述
	public String content;
	
	//酒店的经典一针名称
	public String hpictxt;
	
	//星级
	public String star;
	
	//酒店详情扫地尺图片路径
	public String hpicmin;
	
	//酒店详情大图的路径
	public String hpicmax;
	
	//用户点评的图片最大的路径
	public String userHpicmax;
	
	//用户点评的图片最小的路径
	public String userHpicmin;
	
	//用户点评的图片描述
	public String userHpictxt;
	
	//酒店的指南
	public String zhinan;
	
	public String userHpicnum;
	
	//酒店详情图片数量
	public String hpicnum;
	
	//交通指南
	public String trafficzhinan;
	
	//经度
	public float xAxes;
	
	//纬度
	public float yAxes;
	
	//腾讯地图的纬度
	public float lat;
	
	//腾讯的地图经度
	public float lng;
	
	//好评的数量
	public String haoping;
	
	//好评百分比
	public String haopingNumber;
	
	//中平的百分比
	public String zhongpingNumber;
	
	//差评的百分比
	public String chapingNumber;

	/**
	 * Prints most fields but leaves out jianshu, yule, liansuo and trafficzhinan; the coordinates
	 * print as 0.0 when never set, because primitive floats cannot be null.
	 */
	@Override
	public String toString() {
		return "Hotel [listroom=" + listroom + ", id=" + id + ", hotelname="
				+ hotelname + ", address=" + address + ", mapbz=" + mapbz
				+ ", cityinfo=" + cityinfo + ", cityname=" + cityname
				+ ", juli=" + juli + ", juliname=" + juliname + ", shangyequ="
				+ shangyequ + ", shangyequid=" + shangyequid + ", picture="
				+ picture + ", traffic=" + traffic + ", service=" + service
				+ ", canyin=" + canyin + ", card=" + card + ", content="
				+ content + ", star=" + star + ", price=" + price
					
				+ ", hpicmin=" + hpicmin + ", hpicmax=" + hpicmax
				+ ", hpictxt=" + hpictxt + ", hpicnum=" + hpicnum
				+ ", userHpicmin=" + userHpicmin + ", userHpicmax="
				+ userHpicmax + ", userHpictxt=" + userHpictxt + ", zhinan="
				+ zhinan + ", userHpicnum=" + userHpicnum + ", xAxes=" + xAxes
				+ ", yAxes=" + yAxes + ", lat=" + lat + ", lng=" + lng
				+ ", haoping=" + haoping + ", haopingNumber=" + haopingNumber
				+ ", zhongpingNumber=" + zhongpingNumber + ", chapingNumber="
				+ chapingNumber + "]";
	}
	
	
	
}
