/*
 * Lists cities in two modes. In normal mode the rows are a hot-city header, the hot cities, a
 * city-list header, and then every city in list, with positions offset to match. After
 * setSearchCity(..., true) the rows are just the given list, with no headers. getCount, getItem,
 * getView and isEnabled all share this position layout, so changing the header count means
 * changing the 15 and 16 constants in each of them.
 */
package com.sysazo.df.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysazo.df.R;
import com.sysazo.df.domain.City;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
	private List<City> list;
	/**
	 * Starts false, so a new adapter shows the header layout.
	 */
	private boolean isSearch = false;
	private Context context;
	private List<City> hotCityList;

	public CityListAdapter(Context context, List<City> city,
			List<City> hotCityList) {
		this.hotCityList = hotCityList;
		this.context = context;
		this.list = city;
	}

	@Override
	public int getCount() {
		// Normal mode adds the two headers and the 14 hot cities.
		return isSearch ? list.size() : list.size() + 16;
	}

	@Override
	public City getItem(int position) {
		// Positions 0 and 15 are headers; position 0 falls through to list.get(-16) and throws, so
		// callers must not ask for it in normal mode.
		return !isSearch ? (position < 15 && position>0 ? hotCityList
				.get(position - 1) : list.get(position - 16)) : list
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the list and the mode together and redraws; passing false brings the headers back
	 * around the new list.
	 */
	public void setSearchCity(List<City> list, boolean isSearch) {
		this.isSearch = isSearch;
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; header rows change the text size and set bold on
		// the paint, and a fresh view keeps that styling out of city rows.
		View view = LayoutInflater.from(context).inflate(
				R.layout.citylist_item, null);
		ViewHolder holder = new ViewHolder();
		holder.cityName = (TextView) view.findViewById(R.id.citylist_name);
		if (isSearch) {
			holder.cityName.setText(list.get(position).name);
		} else {
			TextPaint paint = holder.cityName.getPaint();
			if (position == 0) {
				holder.cityName.setTextSize(20);
				paint.setFakeBoldText(true);
				holder.cityName.setText(context.getString(R.string.hot_city));
			}
			// Hot-city rows 1 to 14 read hotCityList at position minus 1, so hotCityList needs at
			// least 14 entries in normal mode.
			if (position > 0 && position < 15) {
				holder.cityName.setText(hotCityList.get(position - 1).name);
			} else if (position == 15) {
				paint.setFakeBoldText(true);
				holder.cityName.setTextSize(20);
				holder.cityName.setText(context.getString(R.string.city_list));
			} else if (position > 15) {
				// Position 16 maps to list index 0.
				holder.cityName.setText(list.get(position - 16).name);
			}
		}

		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		// In normal mode the headers at positions 0 and 15 are disabled so they cannot be picked;
		// in search mode every row defers to the base class.
		return !(!isSearch && (position == 0 || position == 15)) && super.isEnabled(position);
	}

	class ViewHolder {
		TextView cityName;
	}

}
