/*
 * Shows one hotel and the room types for the stay carried in the intent, and lets the user book a
 * room, open the map or reviews, or add the hotel to their frequent hotels. Each onStart reads the
 * hotel and dates, fills the header, queues the picture load and asks the server for rooms. While
 * any request runs, the HttpCallback methods keep a progress dialog up, and onFinish picks the
 * handler by turning the thread name back into a Type. A ROOM reply is parsed as JSON and becomes
 * a fresh adapter whose BookListener is this activity. An add-to-frequent reply is parsed as XML.
 */
package com.sysazo.df.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.adapter.HotelDetailAdapter;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.domain.Result;
import com.sysazo.df.domain.Room;
import com.sysazo.df.domain.RoomInfo;
import com.sysazo.df.imagecache.AsyncImageTask;
import com.sysazo.df.imagecache.TaskQueue;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.CommonUtil;
import com.sysazo.df.tools.Configs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 酒店详情：酒店信息和所住日期的房型，可预订房间、查看地图和点评、加入常住酒店
 */
public class HotelDetailActivity extends AbsBaseActivity implements HttpCallback,
		AdapterView.OnItemClickListener, HotelDetailAdapter.BookListener {

	private TextView hotelName;
	private TextView hotelAddress;
	private RatingBar hotelStar;
	private ImageView hotelImg;
	private ListView detailList;
	/**
	 * Stays null until the first ROOM reply lands; the list has no rows before then, so
	 * onItemClick cannot reach it while null.
	 */
	private HotelDetailAdapter detailAdapter;
	private Hotel hotel;
	/**
	 * The three stay values are kept as the strings the caller sent and are passed unchanged to
	 * the room request and to the order form.
	 */
	private String liveInDate;
	private String liveLeaveDate;
	private String liveDays;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hoteldetail_act);
		addActivity(this);
		hotelName = (TextView) findViewById(R.id.hotel_name);
		hotelAddress = (TextView) findViewById(R.id.hotel_address);
		hotelStar = (RatingBar) findViewById(R.id.hotel_star);
		hotelImg = (ImageView) findViewById(R.id.img);
		detailList = (ListView) findViewById(R.id.detail_list);
		detailList.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read on every onStart, as the screen is brought forward again with another hotel or
		// stay; the rooms are asked again for it.
		Bundle bundle = getIntent().getExtras();
		hotel = (Hotel) bundle.getSerializable(Configs.HOTEL);
		liveInDate = bundle.getString("liveIn_date");
		liveLeaveDate = bundle.getString("liveLeave_date");
		liveDays = bundle.getString("live_days");
		hotelName.setText(hotel.hotelname);
		hotelAddress.setText(hotel.address);
		// The star string becomes the bar's progress as a whole number, for example "4" gives
		// progress 4; a null star leaves the bar as it was.
		if (hotel.star != null) {
			hotelStar.setProgress(Integer.parseInt(hotel.star));
		}
		// The picture loads through the shared task queue, so onStart does not wait for it; the
		// background drawable shows until the picture lands and stays if loading fails.
		AsyncImageTask task = new AsyncImageTask(hotelImg, hotel.picture);
		task.setDefaultImage(R.drawable.imgbackground);
		task.setFailImage(R.drawable.imgbackground);
		TaskQueue.getInstance().addTask(task);
		// Sent on every onStart, so coming back from the order form or the map asks for the rooms
		// again.
		requestRooms();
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

	/**
	 * 请求所住日期的房型
	 */
	private void requestRooms() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("u", "YOUR_PARTNER_ID");
		paramsMap.put("m", "YOUR_API_KEY");
		// hid is the hotel's id, and tm1 and tm2 are the check-in and check-out dates of the stay.
		paramsMap.put("hid", hotel.id);
		paramsMap.put("tm1", liveInDate);
		paramsMap.put("tm2", liveLeaveDate);
		// onFinish maps the thread name back with Type.valueOf, so this reply is handled in its
		// ROOM case.
		HttpFactory.request(Configs.HOSTROOM_TAG, Type.ROOM, paramsMap, this);
	}

	public void onBackClickAction(View view) {
		finish();
	}

	/**
	 * 酒店地图和路线
	 */
	public void onShowLocationAction(View view) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(Configs.HOTEL, hotel);
		Intent intent = new Intent(this, HotelMapActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 酒店点评
	 */
	public void onCommentAction(View view) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(Configs.HOTEL, hotel);
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 加入常住酒店，未登录先登录
	 */
	public void onAddLikeHotelAction(View view) {
		// A null user means no one is logged in; only the login screen opens and nothing is added,
		// so the user must tap again after logging in.
		if (Configs.user == null) {
			startActivity(new Intent(this, LoginView.class));
		} else {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("u", "YOUR_PARTNER_ID");
			paramsMap.put("m", "YOUR_PARTNER_KEY");
			paramsMap.put("uid", Configs.user.uid);
			paramsMap.put("key", Configs.user.key);
			paramsMap.put("hotelid", hotel.id);
			// The reply is XML and is read in the ADDOFTENDETAIL case of onFinish.
			HttpFactory.request(Configs.HOSTZHS_TAG, Type.ADDOFTENDETAIL, paramsMap, this);
		}
	}

	/**
	 * 点击房型展开或收起详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter tracks which row is open; notifyDataSetChanged redraws the rows so the
		// change shows.
		detailAdapter.setShow(position);
		detailAdapter.notifyDataSetChanged();
	}

	/**
	 * 预订：需要担保的计划带上is_needcard
	 */
	@Override
	public void bookAction(int position, Room room) {
		Bundle bundle = new Bundle();
		// Only the room's first plan decides: iscard 1 gives true and 0 gives false. The room must
		// have at least one plan, or get(0) throws.
		bundle.putBoolean("is_needcard", room.planlist.get(0).iscard == 1);
		bundle.putString("liveIn_date", liveInDate);
		bundle.putString("liveLeave_date", liveLeaveDate);
		bundle.putString("live_days", liveDays);
		bundle.putSerializable(Configs.ROOM, room);
		bundle.putSerializable(Configs.HOTEL, hotel);
		startSafelyActivity(WriteOrderActivity.class, bundle);
	}

	@Override
	public void onStart(String threadName) {
		// This is the HttpCallback start, not the lifecycle onStart; both the room and the
		// add-to-frequent requests show the dialog here.
		showProgressDialog();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// The dialog is closed before any outcome is handled; a failed request or a null body
		// shows the network error and leaves the current list as it is.
		closeProgressDialog();
		if (!success || respond == null) {
			CommonUtil.showInfoDialog(this, getString(R.string.net_error));
			return;
		}
		try {
			// A thread name that is not a Type constant throws IllegalArgumentException, which the
			// catch below turns into the network error dialog.
			switch (Type.valueOf(threadName)) {
			case ROOM:
				RoomInfo roomInfo = new Gson().fromJson(respond, RoomInfo.class);
				// The list is rebuilt from a new adapter on every reply rather than updated in
				// place.
				detailAdapter = new HotelDetailAdapter(this, roomInfo.rooms);
				detailAdapter.setBookListener(this);
				detailList.setAdapter(detailAdapter);
				// The adapter is set even for a null or empty room list, so the old rows are gone,
				// and the toast explains why the list is empty.
				if (roomInfo.rooms == null || roomInfo.rooms.size() == 0) {
					showToast(R.string.nodata);
				}
				break;
			case ADDOFTENDETAIL:
				// getBytes() uses the platform's default charset to turn the reply back into bytes
				// for the SAX reader.
				InputStream inputStream = new ByteArrayInputStream(respond.getBytes());
				Result result = AndroidSaxXml.readAddOftenInStay(inputStream);
				// A null error in the parsed result is treated as success.
				if (result.error == null) {
					showToast(R.string.detailhotel_addoften_success);
				} else {
					CommonUtil.showInfoDialog(this, result.error);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtil.showInfoDialog(this, getString(R.string.net_error));
		}
	}
}
