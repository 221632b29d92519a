package com.sysazo.df.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存简单键值的工具类，对应一个 SharedPreferences 文件（如 "searchCondition"、"userinfo"）
 */
public class ISharedPreferences {

	private SharedPreferences preferences;

	public ISharedPreferences(Context context, String name) {
		// MODE_PRIVATE: only this app reads the file. The same name always opens the same file.
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * @return 保存的字符串，没有保存过时返回 null
	 */
	public String getValue(String key) {
		return preferences.getString(key, null);
	}

	/**
	 * Written at once with commit, so a screen started right after reads the new value.
	 */
	public void putValue(String key, String value) {
		// Written at once with commit, so a screen started right afterwards reads the new value.
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * @return 保存的布尔值，没有保存过时返回 false
	 */
	public boolean getBooleanValue(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBooleanValue(String key, boolean value) {
		// Also committed at once, like putValue.
		preferences.edit().putBoolean(key, value).commit();
	}
}
