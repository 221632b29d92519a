/*
 * City picker. Each time the activity starts, it reads all cities from a raw XML resource, gives
 * them to HotCityList to get the hot cities, and shows both through CityListAdapter. The search
 * button filters the full list by substring into a separate list, and the refresh button restores
 * the full list. Tapping a row returns that city's name and id to the caller as RESULT_OK extras
 * and closes the picker.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.adapter.CityListAdapter;
import com.sysazo.df.domain.City;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.HotCityList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class CityChooseActivity extends AbsBaseActivity implements OnItemClickListener {
	/** 城市列表 */
	private ListView cityList;
	/** 城市搜索框 */
	private EditText cityNameEdt;
	/** 城市适配器 */
	private CityListAdapter cityListAdapter;
	/** 所有城市 */
	private List<City> citys;
	/** 搜索到的城市 */
	private List<City> searchCitys = new ArrayList<City>();

	/**
	 * 创建activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, which requests the same feature again; both calls come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchchoose_act);
		cityList = (ListView) findViewById(R.id.citylist);
		cityList.setCacheColorHint(Color.TRANSPARENT);// 设置滑动消除背景色效果
		cityList.setDivider(getResources().getDrawable(R.drawable.line));
		cityNameEdt = (EditText) findViewById(R.id.cityname_edt);
		cityList.setOnItemClickListener(this);
		
	}

	/**
	 * 启动activity
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 初始化所有城市数据
		InputStream is = this.getResources().openRawResource(R.raw.citydata);
		// If parsing throws, citys and the adapter stay unset. onRefrechAction checks both for
		// null.
		try {
			citys = AndroidSaxXml.readCity(is);
			// 先把里面的城市数据全部查询出来
			HotCityList.setCitylist(citys);
			// 查询出所有的热门城市
			List<City> hotCitylist = HotCityList.getCitylist();
			cityListAdapter = new CityListAdapter(this, citys, hotCitylist);
			cityList.setAdapter(cityListAdapter);
		} catch (Exception e) {}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}

	/**
	 * 返回按钮
	 * 
	 * @param v
	 */
	public void onBackClickAction(View v) {
		finish();
	}

	/**
	 * 重置城市列表
	 * 
	 * @param v
	 */
	public void onRefrechAction(View v) {
		if (cityListAdapter != null && citys != null) {
			cityListAdapter.setSearchCity(citys, false);
			cityListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 搜索城市
	 * 
	 * @param v
	 */
	public void onCitysearchAciton(View v) {
		String cityName = cityNameEdt.getText().toString();
		// An empty query does nothing and leaves the current list as it is.
		if (cityName == null || cityName.length() <= 0) {
			return;
		}
		// Cleared before each search so results from an earlier query do not pile up. The same
		// list object is then handed to the adapter.
		searchCitys.clear();
		// 开始查询
		for (int i = 0; i < citys.size(); i++) {
			// A case-sensitive substring test. For example, the query "an" keeps every city whose
			// name contains "an" anywhere.
			if (citys.get(i).name.contains(cityName) == true) {
				searchCitys.add(citys.get(i));
			}
		}
		cityListAdapter.setSearchCity(searchCitys, true);
	}

	/**
	 * 城市列表子项点击监听
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is looked up through the adapter, so it follows whichever list the adapter is
		// showing at the time.
		String name = cityListAdapter.getItem(position).name;
		String cityId = cityListAdapter.getItem(position).id;
		Intent intent = new Intent(CityChooseActivity.this,HomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(Configs.CITY_NAME, name);
		bundle.putString(Configs.CITY_ID, cityId);
		intent.putExtras(bundle);
		// The intent only carries the result back to the caller and does not start HomeActivity;
		// the caller receives it through onActivityResult.
		CityChooseActivity.this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
