/*
 * Shows the about screen, whose four text views act as links: two open web pages in the browser,
 * one opens the dialer with a number from string resources, and one starts an email to a fixed
 * mailto address. The activity is its own click listener and picks the action by view id. The
 * lifecycle methods only report resume and pause to MobclickAgent.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;

/**
 * 关于界面
 */
public class AboutView extends Activity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		TextView web = (TextView)findViewById(R.id.web);
		TextView wap = (TextView)findViewById(R.id.wap_address);
		TextView dianhua = (TextView)findViewById(R.id.call_address);
		TextView company_name1 = (TextView)findViewById(R.id.company_name1);
		web.setOnClickListener(this);
		wap.setOnClickListener(this);
		dianhua.setOnClickListener(this);
		company_name1.setOnClickListener(this);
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

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 按返回键关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		// Back finishes the screen, and the key is still passed to the superclass, whose default
		// handling also finishes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.web:
			//在浏览器中打开网页
			Uri uri = Uri.parse("http://www.hotel-site.example");  
			Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(it); 
			break;
		case R.id.wap_address:
			//在浏览器中打开网页
			Uri uri2 = Uri.parse("http://m.hotel-site.example");  
			Intent it2 = new Intent(Intent.ACTION_VIEW, uri2);  
			startActivity(it2); 
			break;
		case R.id.call_address:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.call_phonenum)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.company_name1:
			//发送邮件
			Uri uri3 = Uri.parse("mailto:service@app-maker.example");
			// ACTION_SENDTO with a mailto URI offers only apps that can send email.
			Intent it3 = new Intent(Intent.ACTION_SENDTO,uri3);
			startActivity(it3); 
			break;
		}
	}
}
