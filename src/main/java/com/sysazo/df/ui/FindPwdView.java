/*
 * Asks the server to send a forgotten password to the typed mobile number. On submit, the field is
 * checked, the request parameters are built, and they are sent through HttpFactory with this
 * activity as the callback. onStart opens a progress dialog, and onFinish closes it. onFinish then
 * parses the XML reply into a Password and shows either its error or its issend text.
 */
package com.sysazo.df.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Password;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码：把密码发送到注册的手机号
 */
public class FindPwdView extends AbsBaseActivity implements HttpCallback {
	private EditText mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		mobile = (EditText) findViewById(R.id.mobilephonenum);
		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(submitListener);
	}

	// 提交按钮监听器
	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Trimmed first, so a field holding only spaces counts as empty and no request is
			// sent.
			String mobilenumber = mobile.getText().toString().trim();
			if (mobilenumber.equals("")) {
				AlertDialog.Builder nullHint = new AlertDialog.Builder(FindPwdView.this);
				nullHint.setTitle(R.string.noenterdata);
				nullHint.setNegativeButton(R.string.confirm, null);
				nullHint.show();
			} else {
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("u", "YOUR_PARTNER_ID");
				paramsMap.put("m", "YOUR_PARTNER_KEY");
				paramsMap.put("mobile", mobilenumber);
				HttpFactory.request(Configs.HOSTZHS_TAG, Type.FOUNDPASSWORD, paramsMap,
						FindPwdView.this);
			}
		}
	};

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

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// Closed before anything else, so the progress dialog also goes away on failure.
		IDialog.cancelDialog();
		if (success && respond != null) {
			try {
				InputStream inputStream = new ByteArrayInputStream(respond.getBytes());
				Password password = AndroidSaxXml.readPassword(inputStream);
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				// An error child in the reply means the request was refused. Its text is shown,
				// and the screen stays open for another try.
				if (password.error != null) {
					dialog.setTitle(R.string.error);
					dialog.setMessage(password.error);
					dialog.setNegativeButton(R.string.confirm, null);
				} else {
					dialog.setTitle(password.issend);
					// Only on success does the confirm button close the screen.
					dialog.setNegativeButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									FindPwdView.this.finish();
								}
							});
				}
				dialog.show();
			} catch (Exception e) {
				// A reply that fails to parse is only printed, so the user sees no dialog.
				e.printStackTrace();
			}
		} else {
			showToast(R.string.neterr);
		}
	}

	@Override
	public void onStart(String threadName) {
		IDialog.showDialog(this, "正在提交数据...");
	}
}
