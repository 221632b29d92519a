/*
 * Collects a feedback category, a phone number and a message, sends them with device details to
 * the server, and shows the server's reply in a dialog. onCreate reads the device id and model,
 * prefills the phone number from the SIM line number, and fills the spinner through setSpinner.
 * setSpinner sets the type array, which the submit listener indexes by the selected position. On
 * submit the input is checked and encoded, a parameter map is built, and HttpFactory.request is
 * called. onStart shows a progress dialog, and onFinish cancels it and displays the parsed Result.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Result;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 反馈意见页面
 */
public class FeedBackView extends Activity implements HttpCallback{
	/**
	 * Spinner labels in display order; the submit listener reads type[selectedPosition], so the
	 * adapter and this array must stay in the same order.
	 */
	private String[] type ;
	private ArrayAdapter<String> adapter;
	private Spinner backType = null;
	private EditText mobilePhoneNumber;
	private EditText backContent;
	private Button submitQuestion = null;
	/**
	 * Captured once in onCreate and sent with every submission.
	 */
	private String imei;
	private String device;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_back);
		TelephonyManager tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		imei=tm.getDeviceId();
		device=Build.MODEL;
		backType = (Spinner)findViewById(R.id.back_type);
		mobilePhoneNumber = (EditText)findViewById(R.id.mobilephonenum);
		backContent = (EditText)findViewById(R.id.back_content);
		submitQuestion = (Button)findViewById(R.id.submit_question);
		// Prefills only when the line number is non-null and non-empty; otherwise the field stays
		// as the layout defines it.
		if(tm.getLine1Number() != null && !tm.getLine1Number().equals("")) {
			if(tm.getLine1Number().indexOf("+")>-1) {
				// When the number contains "+", the first three characters are dropped, so
				// "+12345" becomes "345".
				mobilePhoneNumber.setText(tm.getLine1Number().substring(3, tm.getLine1Number().length()));
			}else {
				mobilePhoneNumber.setText(tm.getLine1Number());
			}
		}
		setSpinner(backType);
		submitQuestion.setOnClickListener(sendListener);
	}
	
	private View.OnClickListener sendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(FeedBackView.this, "feedback");
			int item=backType.getSelectedItemPosition();
			String mobilephone = mobilePhoneNumber.getText().toString();
			// Both start empty; if encoding throws, content stays "" and the check below blocks
			// the request.
			String typeValue = ""; 
			String content = "";
			try {
				typeValue = URLEncoder.encode(type[item], "utf-8");
				content = URLEncoder.encode(backContent.getText().toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Tests the encoded content, which is empty exactly when the typed text is empty.
			if(!mobilephone.equals("") && !content.equals("")) {
				//提交信息到后台
				Map<String,String> paramsMap = new HashMap<String,String>();
				PackageManager packageManager = getPackageManager();
				try {
					// The version is added only when the package lookup succeeds; otherwise the
					// key is absent from the request.
					PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
				    String version = packInfo.versionName;
					paramsMap.put("version", version);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				// java.sql.Date.toString yields only the date in yyyy-mm-dd form, with no time of
				// day.
				String date = new Date(new java.util.Date().getTime()).toString();
				// This local hides the type array field; the chosen category goes out under "lx",
				// while "type" is always "1".
				String type = "1";
				String software = "1";
				paramsMap.put("u", "YOUR_USER_ID");
				paramsMap.put("m", "YOUR_API_KEY");
				paramsMap.put("lx", typeValue);
				paramsMap.put("mobile", mobilephone);
				paramsMap.put("Content", content);
				paramsMap.put("device", device);
				paramsMap.put("imie", imei);
				paramsMap.put("platform", "android");
				paramsMap.put("channel", Configs.channel);
				paramsMap.put("createtime", date);
				paramsMap.put("type", type);
				paramsMap.put("software", software);
				// The reply is delivered to onFinish on this activity.
				HttpFactory.request(Configs.HOSTPLATOMIX_TAG,
						Type.FEEDBACK, paramsMap, FeedBackView.this);
			}else {
				// Shown when either the phone number or the message is empty; nothing is sent.
				AlertDialog.Builder hintDialog = new AlertDialog.Builder(FeedBackView.this);
				hintDialog.setTitle(R.string.mpnumber_or_content);
			    hintDialog.setNegativeButton(R.string.confirm, null);
			    hintDialog.show();
			}
		}
	};
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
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
	 * Builds the seven category labels from string resources; their order here defines the index
	 * mapping used on submit.
	 */
	private void setSpinner(Spinner spinner) {
		String hotelOrder = getResources().getString(R.string.hotel_order);
		String idea = getResources().getString(R.string.idea);
		String updateMessage = getResources().getString(R.string.update_message);
		String recommendHotel = getResources().getString(R.string.recommend_hotel);
		String applicationCollaborate = getResources().getString(R.string.application_collaborate);
		String appQuestion = getResources().getString(R.string.app_question);
		String anotherQuestion = getResources().getString(R.string.another_question);
		type = new String[]{
				hotelOrder,
				idea,
				updateMessage,
				recommendHotel,
				applicationCollaborate,
				appQuestion,
				anotherQuestion
			};
		// The adapter is backed by the same array the submit listener reads.
		adapter = new ArrayAdapter<String>(FeedBackView.this, android.R.layout.simple_spinner_item, type);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		IDialog.cancelDialog();
		if(success) {
			// Maps threadName back to its Type; only FEEDBACK responses are handled.
			Type type=Type.valueOf(threadName);
			switch (type) {
				case FEEDBACK:
					InputStream feedbackstream = new ByteArrayInputStream(respond.getBytes());
					try {
						// The server's result text becomes the dialog title; any parse failure
						// falls through to the network error toast.
						Result res = AndroidSaxXml.readFeedBack(feedbackstream);
						AlertDialog.Builder hintDialog = new AlertDialog.Builder(FeedBackView.this);
						hintDialog.setTitle(res.results);
					    hintDialog.setNegativeButton(R.string.confirm, null);
					    hintDialog.show();
					} catch (Exception e1) {
						Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
					}break;
			}
		}else {
			Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStart(String threadName) {
		// The dialog remains until onFinish cancels it.
		IDialog.showDialog(this, "正在提交数据...");
	}
}
