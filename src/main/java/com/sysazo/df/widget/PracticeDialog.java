/*
 * A dialog whose content comes from a layout file, set in the constructor, with an optional fixed
 * window size given in dp.
 */
package com.sysazo.df.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 用布局文件做内容的对话框。内容在构造时就设好，所以 show() 之前就可以 findViewById。
 */
public class PracticeDialog extends Dialog {

	public PracticeDialog(Context context, int layoutId, int styleId) {
		super(context, styleId);
		// The window feature has to be requested before setContentView adds the content, or
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
	}

	/**
	 * @param width 对话框的宽，单位 dp
	 * @param height 对话框的高，单位 dp
	 */
	public PracticeDialog(Context context, int width, int height,
			int layoutId, int styleId) {
		this(context, layoutId, styleId);
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 301 dp at density 1.5 is
		// 451.5, plus 0.5 is 452.0, so the width is 452 px.
		getWindow().setLayout((int) (width * density + 0.5f),
				(int) (height * density + 0.5f));
	}
}
