/*
 * Feeds a spinner one of three fixed lists, chosen by the id of the view given at construction:
 * years for card_year, the remaining months of the year for card_mouth, and document types for any
 * other id. getCount, getItem and getView each repeat the same id test, so the three must be
 * changed together. The month list is filtered once, in the constructor.
 */
package com.sysazo.df.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysazo.df.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CPAdapter extends BaseAdapter {
	private String[] years = { "2013年", "2014年", "2015年", "2016年", "2017年",
			"2018年", "2019年", "2020年", "2021年", "2022年", "2023年", "2024年",
			"2025年", "2026年", "2027年", "2028年", "2029年", "2030年", "2031年",
			"2032年" };
	private String[] mouths = { "1月", "2月", "3月", "4月", "5月", "6月", "7月",
			"8月", "9月", "10月", "11月", "12月" };
	/**
	 * Months from the current month through December, fixed at construction; for example, in April
	 * it holds 4月 to 12月, nine entries.
	 */
	private List<String> CurMouths;
	private String[] cardType = { "身份证", "护照", "其他" };
	private View view;
	private Context context;

	public CPAdapter(View view, Context context) {
		this.context = context;
		this.view = view;
		// Must run before any getCount call, since the month branch reads this list.
		getMouths();
	}

	@Override
	public int getCount() {
		return view.getId() == R.id.card_year ? years.length : view.getId() == R.id.card_mouth ? CurMouths
				.size() : cardType.length;
	}

	private void getMouths() {
		CurMouths = new ArrayList<String>();
		for (int i = 0; i < mouths.length; i++) {
			// Drops the trailing character to get the number, so "10月" gives 10.
			int mouth = Integer.parseInt(mouths[i].substring(0,
					mouths[i].length() - 1));
			// The current month is read again from the system clock on each pass of the loop.
			if (mouth >= getNowMouth()) {
				CurMouths.add(mouths[i]);
			}
		}
	}

	private int getNowMouth() {
		SimpleDateFormat formatter = new SimpleDateFormat("MM");
		return (Integer.parseInt(formatter.format(new Date())));
	}

	@Override
	public String getItem(int position) {
		return view.getId() == R.id.card_year ? years[position] : view.getId() == R.id.card_mouth ? CurMouths
				.get(position) : cardType[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh spinner_item is inflated on every call; convertView is not reused.
		TextView itemView = (TextView) LayoutInflater.from(context).inflate(
				R.layout.spinner_item, null);
		if (view.getId() == R.id.card_year) {
			itemView.setText(years[position]);
		} else if (view.getId() == R.id.card_mouth) {
			itemView.setText(CurMouths.get(position));
		} else {

			itemView.setText(cardType[position]);
		}
		return itemView;
	}
}
