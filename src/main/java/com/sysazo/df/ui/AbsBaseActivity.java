/*
 * Base activity that hides the title bar and shares helpers with subclasses. It brings existing
 * screens to the front, keeps one reusable progress dialog and one toast, dials a number, and
 * keeps a static list of activities that can all be finished together. It also builds request
 * parameters: getOrderParams first calls getDeviceStats, so device fields and order fields land in
 * the same caller-supplied map. The activity list is shared by every subclass and keeps its
 * entries until clearActivity runs.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.sysazo.df.R;
import com.sysazo.df.domain.Order;
import com.sysazo.df.tools.Configs;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 基类Activity
 * 
 */
public abstract class AbsBaseActivity extends Activity {

	/**
	 * Static, so the list outlives every activity; clearActivity empties it.
	 */
	private static List<Activity> actList = new ArrayList<Activity>();
	private ProgressDialog progressDialog;
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any subclass calls setContentView, as long as the subclass calls
		// super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 启动activity的方式跳转
	 * 
	 * @param activity
	 * @param bundle
	 */
	protected void startSafelyActivity(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent();
		// With these flags an existing instance of the target is moved to the front instead of a
		// new one being stacked. Its extras then arrive through onNewIntent below.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(AbsBaseActivity.this, activity);
		if(bundle!=null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * activity被唤起时保存新的Intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent keeps returning the intent that first created the activity, so
		// extras sent to a reordered instance would be lost.
		setIntent(intent);
	}

	/**
	 * 呼叫电话
	 */
	protected void callPhone() {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.call_phonenum)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 显示progressdialog
	 */
	protected void showProgressDialog() {
		// The dialog is created once and reused; an activity already finishing gets none.
		if (!isFinishing() && progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// Reached only when the activity is finishing and no dialog was created earlier.
		if (progressDialog == null)
			return;
		// The title depends on the global Configs.isLogging flag, so the same dialog can read as a
		// login or as a load.
		if (Configs.isLogging)
			progressDialog.setTitle(R.string.logining);
		else
			progressDialog.setTitle(this.getString(R.string.loadTitle));
		progressDialog.setMessage(this.getString(R.string.LoadContent));
		progressDialog.show();
	}

	/**
	 * 关闭progressdialog
	 */
	protected void closeProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * 显示吐司信息
	 * 
	 * @param msgId
	 */
	protected void showToast(int msgId) {
		showToast(getString(msgId));
	}

	/**
	 * 显示吐司信息
	 * 
	 * @param msg
	 */
	protected void showToast(String msg) {
		// Reusing one toast replaces the text of the toast on screen instead of queuing another.
		// For example, two quick calls show only the second message.
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 新增Activity
	 */
	protected void addActivity(Activity act) {
		actList.add(act);
	}

	/**
	 * 清除Activity集合
	 */
	protected void clearActivity() {
		// Finishes every recorded activity, then lets go of them.
		for (int i = 0; i < actList.size(); i++) {
			Activity tempAct = actList.get(i);
			if (tempAct != null)
				tempAct.finish();
		}
		actList.clear();
	}

	/**
	 * 获得设备相关的统计信息
	 * 
	 * @param paramsMap
	 */
	protected void getDeviceStats(Map<String, String> paramsMap) {
		// The package lookup comes before any put, so if it throws NameNotFoundException the map
		// is left unchanged.
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packInfo;
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);

			String device = Build.MODEL;
			String channel = Configs.channel;
			String imie = tm.getDeviceId();
			String platform = "android";
			String type = "1";
			String software = "1";
			String version = packInfo.versionName;
			// java.sql.Date prints in yyyy-mm-dd form, so only the calendar day is sent and not
			// the time.
			String createtime = new Date(new java.util.Date().getTime()).toString();
			paramsMap.put("createtime", createtime);
			paramsMap.put("device", device);
			paramsMap.put("channel", channel);
			paramsMap.put("imie", imie);
			paramsMap.put("platform", platform);
			paramsMap.put("type", type);
			paramsMap.put("software", software);
			paramsMap.put("version", version);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交订单的参数：设备信息和订单里的内容
	 */
	protected void getOrderParams(Map<String, String> paramsMap, Order order) {
		// Device keys go in first; none of them matches an order key below, so both sets end up in
		// the map.
		getDeviceStats(paramsMap);
		paramsMap.put("agentid", "AGENT_ID");
		paramsMap.put("hid", order.hotelid);
		paramsMap.put("rid", order.roomid);
		// Adding "" turns plan_id into its string form for the string map.
		paramsMap.put("pid", order.plan_id + "");
		paramsMap.put("tm1", order.rztm1);
		paramsMap.put("tm2", order.rztm2);
		paramsMap.put("latetime", order.late_time);
		// bak is always sent as an empty value.
		paramsMap.put("bak", "");
		paramsMap.put("guest", order.rzname);
		paramsMap.put("mobile", order.telphone);
		paramsMap.put("rm", order.rooms);
	}

}
