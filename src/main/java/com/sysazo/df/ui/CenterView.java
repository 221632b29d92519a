/*
 * User center screen. It fills the profile fields from the global logged-in user, loads an
 * announcement list on creation, and turns taps on reviews, orders and frequent hotels into server
 * requests. Each request goes through HttpFactory.request with this activity as the callback. The
 * callback onStart(String), which is not the lifecycle onStart, shows a loading dialog. onFinish
 * cancels it, maps the thread name back to a Type, parses the XML reply and starts the matching
 * screen with the parsed object as a serializable extra. The announcement request runs quietly,
 * with no dialog and no error toast. Logging out clears the global user and closes the screen.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.GongGao;
import com.sysazo.df.domain.MyHotelInfo;
import com.sysazo.df.domain.OrderInfo;
import com.sysazo.df.domain.User;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的主界面
 * 
 */
public class CenterView extends Activity implements HttpCallback {
	/** 注销按钮 **/
	private TextView logout;
	/** 用户总金额 **/
	private TextView totalprice;
	/** 用户名 **/
	private TextView username;
	/** 昵称 **/
	private TextView nickname;
	/** 手机号 **/
	private TextView mobile;
	/** 点评管理 **/
	private TextView dianpin;
	/** 订单管理 **/
	private TextView order;
	/** 常住酒店 **/
	private TextView hotel;
	/** 常用联系人 **/
	private TextView link;
	/** 活动信息列表 **/
	private ListView huodonglist;
	/** 搜索按钮 **/
	private ImageView search;
	/** 用户对象 **/
	private User user;
	/** 公告集合 **/
	private List<GongGao> gonggaos = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.center);
		logout = (TextView) this.findViewById(R.id.logout);
		totalprice = (TextView) this.findViewById(R.id.totalprice);
		username = (TextView) this.findViewById(R.id.username);
		nickname = (TextView) this.findViewById(R.id.nickname);
		mobile = (TextView) this.findViewById(R.id.mobile);
		dianpin = (TextView) this.findViewById(R.id.dianpin);
		order = (TextView) this.findViewById(R.id.order);
		hotel = (TextView) this.findViewById(R.id.hotel);
		link = (TextView) this.findViewById(R.id.link);
		huodonglist = (ListView) this.findViewById(R.id.act_information);
		search = (ImageView) this.findViewById(R.id.search);
		// Fields stay empty when no user is logged in; the click listeners below that read user.uid
		// and user.key then open the login screen.
		if(Configs.user!=null){
			user = Configs.user;
			// Money is shown with a fullwidth yen sign in front of it.
			totalprice.setText("￥"+user.money);
			username.setText(user.username);
			nickname.setText(user.realName);
			mobile.setText(user.username);
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Sent with an empty parameter map. The reply comes back to onFinish as GONGGAO.
		HttpFactory.request(Configs.HOSTZHS_TAG, Type.GONGGAO, paramsMap, this);
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the shared Configs.user makes every screen that checks it treat the
				// user as logged out.
				Configs.user = null;
				finish();
			}
		});
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CenterView.this, HomeActivity.class);
				// Brings an existing HomeActivity to the front rather than stacking a new one;
				// this screen then closes itself.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			}
		});
		dianpin.setOnClickListener(dianpinlistener);
		order.setOnClickListener(orderlistener);
		hotel.setOnClickListener(oftenlistener);
		link.setOnClickListener(linklistener);
	}
	
	
	/**
	 * Unlike the other three listeners, this one opens its screen directly, with no login check
	 * and no request.
	 */
	public OnClickListener linklistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CenterView.this,OftenLinkerView.class);
			startActivity(intent);
		}
	};
	
	/**
	 * With no user logged in, opens the login screen and gives true.
	 */
	private boolean needLogin() {
		// The check reads the field copied in onCreate, not Configs.user.
		if (user != null)
			return false;
		startActivity(new Intent(this, LoginView.class));
		return true;
	}

	public OnClickListener dianpinlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (needLogin())
				return;
			Map<String, String> paramsMap = new HashMap<String, String>();
			// The fixed u and m values plus the user's uid and key make up the request; ORDER,
			// ORDERLIST and OFTEN all send the same four keys.
			paramsMap.put("u", "YOUR_PARTNER_ID");
			paramsMap.put("m", "YOUR_PARTNER_KEY");
			paramsMap.put("uid", user.uid);
			paramsMap.put("key", user.key);
			// onFinish parses the ORDER reply into an OrderInfo and opens DianpingListView.
			HttpFactory.request(Configs.HOSTZHS_TAG, Type.ORDER, paramsMap, CenterView.this);
		}
	};
	
	public OnClickListener orderlistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (needLogin())
				return;
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("u", "YOUR_PARTNER_ID");
			paramsMap.put("m", "YOUR_PARTNER_KEY");
			paramsMap.put("uid", user.uid);
			paramsMap.put("key", user.key);
			// Parsed the same way as ORDER, but the result opens OrderManageView.
			HttpFactory.request(Configs.HOSTZHS_TAG, Type.ORDERLIST, paramsMap, CenterView.this);
		}
	};

	public OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(CenterView.this, GongGaoView.class);
			Bundle bundle = new Bundle();
			// The position indexes gonggaos directly. This holds because the adapter shows that
			// same list in the same order.
			bundle.putSerializable("gonggao", gonggaos.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	public OnClickListener oftenlistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (needLogin())
				return;
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("u", "YOUR_PARTNER_ID");
			paramsMap.put("m", "YOUR_PARTNER_KEY");
			paramsMap.put("uid", user.uid);
			paramsMap.put("key", user.key);
			// onFinish parses the OFTEN reply into a MyHotelInfo and opens OftenInStayView.
			HttpFactory.request(Configs.HOSTZHS_TAG, Type.OFTEN, paramsMap, CenterView.this);
		}
		
	};

	/**
	 * 按返回键关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns false for every key, so no key is reported as handled. Back still closes the
		// screen through the finish call above.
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

	@Override
	public void onFinish(boolean flag, String respond, String threadName) {
		// Cancelled for every reply, including GONGGAO, for which no dialog was shown.
		IDialog.cancelDialog();
		// threadName must be the exact name of a Type constant; Type.valueOf throws
		// IllegalArgumentException for anything else.
		Type type = Type.valueOf(threadName);
		if (flag) {
			switch (type) {
			case GONGGAO:
				// getBytes encodes the reply with the platform default charset before the SAX
				// parser reads it.
				InputStream inputStream = new ByteArrayInputStream(respond.getBytes());
				try {
					gonggaos = AndroidSaxXml.readGongGao(inputStream);
					// The adapter is attached only after the parse succeeds. Until then gonggaos
					// is null, and getCount would throw if the list asked for it.
					huodonglist.setAdapter(adapter);
					huodonglist.setOnItemClickListener(listener);
				} catch (Exception e) {

				}
				break;
			case ORDER:
				InputStream oredrinputStream = new ByteArrayInputStream(respond.getBytes());
				try {
					OrderInfo orderinfo = AndroidSaxXml.readOrders(oredrinputStream);
					Intent intent = new Intent(this,DianpingListView.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderinfo", orderinfo);
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (Exception e) {
					// A parse failure is reported with the same network-error toast as a failed
					// request.
					Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
				}
				break;
				
			case ORDERLIST:
				InputStream listinputStream = new ByteArrayInputStream(respond.getBytes());
				try {
					OrderInfo orderinfo = AndroidSaxXml.readOrders(listinputStream);
					Intent intent = new Intent(this,OrderManageView.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderinfo", orderinfo);
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
				}
				break;
			case OFTEN:
				InputStream ofteninputStream = new ByteArrayInputStream(respond.getBytes());
				try {
					MyHotelInfo myhotelinfo = AndroidSaxXml.readOftenInStay(ofteninputStream);
					Intent intent = new Intent(this,OftenInStayView.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("myhotelinfo", myhotelinfo);
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
				}
				break;
				
			}
		} else {
			// A failed announcement load is ignored, and the list simply stays empty.
			if (type != Type.GONGGAO) {
				Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onStart(String threadName) {
		Type type = Type.valueOf(threadName);
		// The announcement load runs without a loading dialog; every other request shows one.
		if (type != Type.GONGGAO)
			IDialog.showDialog(this, "正在加载数据...");
	}

	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// This relies on gonggaos being set by readGongGao before the adapter is attached.
			return gonggaos.size();
		}

		@Override
		public GongGao getItem(int position) {
			return gonggaos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GongGao gonggao = getItem(position);
			// A fresh row is inflated only when the list has no recycled row to reuse.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.huodong_item, null);
			}

			TextView title = (TextView) convertView.findViewById(R.id.title_view);
			title.setText(gonggao.title);
			return convertView;
		}

	};

}
