/*
 * Shows one announcement passed in the intent extras under "gonggao". onCreate puts its title and
 * content into two text views, the analytics agent is told of each resume and pause, and the back
 * button closes the screen.
 */
package com.sysazo.df.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.GongGao;

/**
 * 公告详情：个人中心公告列表中点开的一条公告
 */
public class GongGaoView extends AbsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gonggao);
		TextView title = (TextView) findViewById(R.id.infor_title);
		TextView content = (TextView) findViewById(R.id.infor_content);
		// The extras must hold a GongGao under "gonggao"; if the bundle is missing or holds
		// nothing there, onCreate throws before anything is shown.
		GongGao gonggao = (GongGao) getIntent().getExtras().getSerializable("gonggao");
		title.setText(gonggao.title);
		content.setText(gonggao.content);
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

	public void onBackClickAction(View view) {
		finish();
	}
}
