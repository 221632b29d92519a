/*
 * Shows whether a booking succeeded, using a Result in the intent extras, and offers follow-up
 * actions. A null orderid, or an orderid of "0", counts as a failure; "0" also shows Result.error.
 * On success the commit-back button sends the user to login or to CenterView, depending on
 * Configs.user. On failure it only shows a toast.
 */
package com.sysazo.df.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Order;
import com.sysazo.df.domain.Result;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.widget.SmartDialog;

public class OrderResultActivity extends AbsBaseActivity implements View.OnClickListener {
	private Result orderResult;
	private Order order;
	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderresult_act);

		result = (TextView) findViewById(R.id.result);
		TextView callPhone = (TextView) findViewById(R.id.call_phone);
		TextView commitBack = (TextView) findViewById(R.id.result_commit_back);
		callPhone.setOnClickListener(this);
		commitBack.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Recomputed each time the screen returns to the foreground. The intent must carry a
		// Result under Configs.ORDER_RESULT.
		orderResult = (Result) bundle.getSerializable(Configs.ORDER_RESULT);
		order = (Order) bundle.getSerializable(Configs.ORDER);
		if (orderResult.orderid == null) {
			result.setText("预订失败！");
		} else {
			// Example: orderid "0" shows "预订失败！" with the error text on a second line. Any other
			// non-null id counts as success.
			if (orderResult.orderid.equals("0")) {
				result.setText("预订失败！" + "\n" + orderResult.error);
			} else {
				result.setText("预订成功！");
			}
		}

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

	/**
	 * Either way this screen is finished, so back does not return to it.
	 */
	public void onPersonalAction(View view) {
		if (Configs.user == null) {
			Intent intent = new Intent(this, LoginView.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, CenterView.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_phone:
			callPhone();

			break;
		case R.id.result_commit_back:
			// Uses the same failure test as onStart, so the button agrees with the message shown.
			if (orderResult.orderid == null || orderResult.orderid.equals("0")) {
				showToast(R.string.order_fail);
			} else {
				if (Configs.user == null) {
					final SmartDialog dialog = new SmartDialog(this);
					dialog.setMessage(R.string.enterdianping);
					dialog.setButton(R.string.ok);
					dialog.setButton2(R.string.cancel);
					dialog.setOnDialogClickListener(new SmartDialog.OnDialogClickListener() {
						@Override
						public void onDialogClick(View view, int which) {
							// The dialog closes on either button. Cancel leaves the user on this
							// screen.
							dialog.cancel();
							// OK leads to login.
							if (which == SmartDialog.BUTTON_OK) {
								startSafelyActivity(LoginView.class, null);
								finish();
							}
						}
					});
					dialog.show();
				} else {
					Intent intentB = new Intent(this, CenterView.class);
					startActivity(intentB);
					finish();
				}

			}

			break;
		}
	}
}
