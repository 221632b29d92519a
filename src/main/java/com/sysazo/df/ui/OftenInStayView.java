/*
 * Shows a list of often-stayed hotels passed in through the intent's "myhotelinfo" extra, with
 * city entries mixed in as headers, and lets the user open a hotel's details or delete it from the
 * server-side list. Both actions go through HttpFactory with this activity as the HttpCallback:
 * onStart shows a progress dialog, and onFinish closes it and branches on the task name. Deletion
 * is two-step: the adapter's confirm dialog sends the request and records the row in pos, and
 * onFinish removes that row only after the reply parses without an error. Header rows are told
 * apart from hotel rows by a non-null cityname.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.domain.MyHotel;
import com.sysazo.df.domain.MyHotelInfo;
import com.sysazo.df.domain.Result;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.CommonUtil;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.ISharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public class OftenInStayView extends Activity implements HttpCallback,
		AdapterView.OnItemClickListener {
	/**
	 * Holds the deserialized extra; its myhotels list becomes the adapter's backing list.
	 */
	private MyHotelInfo myhotelinfo;
	/**
	 * Backing list for the adapter, shared by reference with myhotelinfo and changed in place on
	 * delete; it stays null when the extra is missing or empty, and then the adapter is never
	 * attached.
	 */
	private List<MyHotel> myhotels = null;
	/**
	 * Index of the row whose delete request is in flight; set when the request is sent and read in
	 * onFinish to remove that row.
	 */
	private int pos = -1;
	private ListView oftenStayList = null;
	private TextView nohotel;
	/**
	 * Preferences store named searchCondition; its saved dates and day count are forwarded to the
	 * detail screen.
	 */
	private ISharedPreferences searchPer;
	/**
	 * Renders header and hotel rows from the same layout; because rows are recycled, each branch
	 * resets padding, text color, size, background and the delete button so styling from one kind
	 * never leaks into the other.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return myhotels.size();
		}

		@Override
		public MyHotel getItem(int position) {
			return myhotels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MyHotel myhotel = getItem(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.ofteninstay,
						null);
			}
			RelativeLayout hotelinfomation = (RelativeLayout) convertView
					.findViewById(R.id.hotelinfomation);
			TextView hotelName = (TextView) convertView
					.findViewById(R.id.hotel_name);
			Button deleteHotel = (Button) convertView
					.findViewById(R.id.delete_hotel);
			// Entries with a city name are section headers, the rest are hotels
			if (myhotel.cityname != null) {
				hotelinfomation.setPadding(10, 5, 5, 5);
				hotelName.setTextColor(Color.parseColor("#0a61a2"));
				hotelName.setTextSize(16);
				hotelName.setText(myhotel.cityname);
				convertView.setBackgroundResource(R.drawable.bj);
				deleteHotel.setVisibility(View.GONE);
				// Disabling as well as hiding keeps a header row from issuing a delete.
				deleteHotel.setEnabled(false);
			} else {
				hotelinfomation.setPadding(10, 10, 10, 10);
				hotelName.setTextColor(Color.BLACK);
				hotelName.setTextSize(14);
				hotelName.setText(myhotel.hotelName);
				convertView.setBackgroundResource(R.drawable.contentbg);
				deleteHotel.setVisibility(View.VISIBLE);
				deleteHotel.setEnabled(true);
			}
			// A new listener is attached on every bind so it captures this row's position and
			// hotel, not those of the view's earlier use.
			deleteHotel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final AlertDialog.Builder dialog = new AlertDialog.Builder(
							OftenInStayView.this);
					dialog.setTitle(R.string.deleteconfirm);
					dialog.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Deleting needs the user's uid and key; without both no
									// request is sent and a connection error toast appears
									// instead.
									if (Configs.user.uid != null
											&& Configs.user.key != null) {
										Map<String, String> paramsMap = new HashMap<String, String>();
										paramsMap.put("u",
												"YOUR_PARTNER_ID");
										paramsMap.put("m", "YOUR_PARTNER_KEY");
										paramsMap.put("uid", Configs.user.uid);
										paramsMap.put("key", Configs.user.key);
										paramsMap.put("hotelid",
												myhotel.hotelid);
										HttpFactory.request(Configs.HOSTZHS_TAG,
												Type.DELETEOFTEN, paramsMap,
												OftenInStayView.this);
										// Set only once the request is issued, so onFinish removes
										// the row the user confirmed.
										pos = position;
									} else {
										Toast.makeText(OftenInStayView.this,
												R.string.connectionerror,
												Toast.LENGTH_SHORT).show();

									}
								}
							});
					dialog.setNegativeButton(R.string.cancel, null);
					dialog.show();
				}
			});

			return convertView;
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.oftenstay);
		searchPer = new ISharedPreferences(OftenInStayView.this,
				"searchCondition");
		oftenStayList = (ListView) this.findViewById(R.id.oftenstay_list);
		nohotel = (TextView) this.findViewById(R.id.no_hotel);

		Bundle extras = this.getIntent().getExtras();
		oftenStayList.setOnItemClickListener(this);
		// When the extra is absent, neither the list nor the empty-state text has its visibility
		// changed, so the layout's defaults remain.
		if (extras != null && extras.getSerializable("myhotelinfo") != null) {
			myhotelinfo = (MyHotelInfo) extras.getSerializable("myhotelinfo");
			if (myhotelinfo != null) {
				if (myhotelinfo.myhotels != null && myhotelinfo.myhotels.size() > 0 ) {
					myhotels = myhotelinfo.myhotels;
					oftenStayList.setAdapter(adapter);
					oftenStayList.setVisibility(View.VISIBLE);
					nohotel.setVisibility(View.GONE);
					oftenStayList.setSelector(android.R.color.transparent);
				} else {
					oftenStayList.setVisibility(View.GONE);
					nohotel.setVisibility(View.VISIBLE);
				}
			} else {
				oftenStayList.setVisibility(View.GONE);
				nohotel.setVisibility(View.VISIBLE);
			}
		}
		oftenStayList.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg));
		oftenStayList.setCacheColorHint(Color.TRANSPARENT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; false is returned for every key, so none is marked as
		// handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onFinish(boolean isSuccess, String result, String taskName) {
		// The progress dialog opened in onStart is closed first, whatever the outcome.
		IDialog.cancelDialog();
		// valueOf maps the task name back to its Type constant; a name that matches no constant
		// throws IllegalArgumentException.
		Type type = Type.valueOf(taskName);
		if (isSuccess) {
			switch (type) {
			case HOTELINFO:
				// The response text is turned into bytes with the platform default charset and
				// parsed as XML.
				InputStream in1 = new ByteArrayInputStream(result.getBytes());
				try {
					Hotel hotel = AndroidSaxXml.readHotel(in1);
					if (hotel != null) {
						// Stay dates come from the saved search conditions, not from this screen,
						// and are passed to the detail activity under new key names.
						String dateIn = searchPer.getValue("dateIn");
						String dateLeave = searchPer.getValue("dateLeave");
						String daysText = searchPer.getValue("daysText");
						Intent intent = new Intent(OftenInStayView.this,
								HotelDetailActivity.class);
						// These flags bring an existing detail activity forward instead of
						// stacking a second copy.
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Bundle bundle = new Bundle();
						bundle.putSerializable(Configs.HOTEL, hotel);
						bundle.putString("liveIn_date", dateIn);
						bundle.putString("liveLeave_date", dateLeave);
						bundle.putString("live_days", daysText);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						CommonUtil.showInfoDialog(OftenInStayView.this,
								getString(R.string.net_error));
					}
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DELETEOFTEN:
				InputStream stream = new ByteArrayInputStream(result.getBytes());
				try {
					Result delresult = AndroidSaxXml.readDelOftenInStay(stream);
					AlertDialog.Builder deldialog = new AlertDialog.Builder(
							OftenInStayView.this);
					if (delresult.error == null) {
						deldialog.setTitle(R.string.deletesuccess);
						deldialog
								.setNegativeButton(R.string.confirm, null);
						deldialog.show();
						// pos was recorded when this request was sent, so the row removed is the
						// one the user confirmed.
						myhotels.remove(pos);
						// Drop a trailing city header that has no hotels left
						if (myhotels != null) {
							// Example: with [CityA, Hotel1, CityB, Hotel2], deleting Hotel2 at pos
							// 3 leaves CityB last; its hotelName is null, so it is removed too,
							// leaving [CityA, Hotel1].
							if (myhotels.get(myhotels.size() - 1).hotelName == null) {
								myhotels.remove(myhotels
										.get(myhotels.size() - 1));
								oftenStayList.setVisibility(View.VISIBLE);
								nohotel.setVisibility(View.GONE);
							}
						}
						// Setting the adapter again makes the list redraw from the shortened list.
						oftenStayList.setAdapter(adapter);
						if (myhotels != null) {
							// Once no rows remain, the empty-state text replaces the list.
							if (myhotels.size() == 0) {
								oftenStayList.setVisibility(View.GONE);
								nohotel.setVisibility(View.VISIBLE);
							}
						}
					} else {
						deldialog.setTitle(R.string.error);
						deldialog.setMessage(delresult.error);
						deldialog
								.setNegativeButton(R.string.confirm, null);
						deldialog.show();
					}

				} catch (Exception e) {
					// Any parse or display failure in the delete branch is reported as a network
					// error.
					Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		} else {
			// A failed request of either kind shows the same network error toast.
			Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onStart(String taskName) {
		// Shows the progress dialog before each request; onFinish closes it.
		IDialog.showDialog(this, "正在加载数据...");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Only hotel rows, which have no cityname, request details; taps on headers do nothing.
		// The HOTELINFO reply is handled in onFinish, which opens the detail screen.
		MyHotel myHotel = myhotels.get(position);
		if (myHotel.cityname == null) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("u", "YOUR_PARTNER_ID");
			paramsMap.put("m", "YOUR_PARTNER_KEY");
			paramsMap.put("hid", myHotel.hotelid);
			HttpFactory.request(Configs.HOSTZHS_TAG, Type.HOTELINFO, paramsMap, this);
		}
	}
}
