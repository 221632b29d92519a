/*
 * Keeps one shared list of popular cities picked by name out of a full city list. setCitylist
 * scans the given list once and appends each city whose name matches one of fourteen fixed names.
 * The result follows the order of the input list, not the order of the checks. getCitylist returns
 * that same list object, so changes made by any caller are seen by all.
 */
package com.sysazo.df.tools;

import com.sysazo.df.domain.City;

import java.util.ArrayList;
import java.util.List;

public class HotCityList {
	private static List<City> hotCitylist =  new ArrayList<City>();

	public static List<City> getCitylist() {
		return hotCitylist;
	}

	public static void setCitylist(List<City> citylist) {
		// The list is not cleared first, so a second call appends its matches after those already
		// held.
		for(int i =0;i<citylist.size();i++){
			if(citylist.get(i).getName().equals("上海"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("北京"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("广州"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("成都"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("深圳"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("长沙"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("南京"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("大连"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("杭州"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("武汉"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("天津"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("青岛"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("重庆"))
				hotCitylist.add(citylist.get(i));
			if(citylist.get(i).getName().equals("西安"))
				hotCitylist.add(citylist.get(i));
			
		}
		
	}

}
