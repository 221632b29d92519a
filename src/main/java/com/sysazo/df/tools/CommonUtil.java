/*
 * Shows a message in an alert dialog with one confirm button. Its listener is null, so a tap only
 * closes the dialog.
 */
package com.sysazo.df.tools;

import android.app.AlertDialog;
import android.content.Context;

import com.sysazo.df.R;

public class CommonUtil {

	/**
	 * 显示一个只有确定按钮的提示框
	 */
	public static void showInfoDialog(Context context, String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.confirm, null);
		dialog.show();
	}
}
