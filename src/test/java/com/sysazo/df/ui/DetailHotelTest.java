/*
 * Opens HotelDetailActivity with the extras the hotel list would pass. It builds them from the
 * intent the home screen starts when it searches. rooms waits until the room adapter is set and
 * every row has a view, so getChildAt(i) addresses row i. The tests check the room rows, the
 * booking intent, the full room, a row's expanded details, and adding the hotel to the frequent
 * hotels, which depends on whether Configs.user is set.
 */
package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sysazo.df.AppTestCase;
import com.sysazo.df.R;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.domain.HotelInfo;
import com.sysazo.df.domain.Room;
import com.sysazo.df.network.Type;
import com.sysazo.df.tools.Configs;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Hotel detail: its rooms from the server, booking one, and adding the hotel to the frequent
 * hotels.
 */
public class DetailHotelTest extends AppTestCase {

	/**
	 * Searches the home screen's city and opens the detail of one hotel of the reply with the
	 * extras that the hotel list hands on.
	 */
	static HotelDetailActivity openDetail(String hotelId) throws Exception {
		HomeActivity home = launch();
		home.findViewById(R.id.search_btn).performClick();
		// started(home) gives the intent launched by the search; its HOTEL_LIST extra holds the
		// HotelInfo and the dates.
		Bundle extras = started(home).getExtras();
		HotelInfo info = (HotelInfo) extras.getSerializable(Configs.HOTEL_LIST);
		Bundle bundle = new Bundle();
		for (Hotel hotel : info.hotels) {
			// If no hotel has the id, the HOTEL extra is left out of the bundle.
			if (hotel.id.equals(hotelId))
				bundle.putSerializable(Configs.HOTEL, hotel);
		}
		bundle.putString("liveIn_date", extras.getString("liveIn_date"));
		bundle.putString("liveLeave_date", extras.getString("liveLeave_date"));
		bundle.putString("live_days", extras.getString("live_days"));
		Intent intent = new Intent(home, HotelDetailActivity.class).putExtras(bundle);
		return Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
	}

	private static ListView rooms(final HotelDetailActivity detail) throws Exception {
		final ListView list = (ListView) detail.findViewById(R.id.detail_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A child count equal to the item count means every row has been laid out, so
				// child i is row i.
				return list.getAdapter() != null && list.getChildCount() == list.getCount();
			}
		});
		return list;
	}

	private static Intent book(HotelDetailActivity detail, ListView list, int row) {
		list.getChildAt(row).findViewById(R.id.bookLayout).performClick();
		// getNextStartedActivity removes the intent it returns, so each booking yields its own
		// intent.
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void detailListsTheServersRoomsAndBooksOne() throws Exception {
		HotelDetailActivity detail = openDetail("1001");
		assertEquals("北京京华大酒店", ((TextView) detail.findViewById(R.id.hotel_name)).getText().toString());
		assertEquals(5, (int) ((RatingBar) detail.findViewById(R.id.hotel_star)).getRating());
		ListView list = rooms(detail);
		assertEquals(3, list.getCount());
		assertEquals("行政套房", text(list.getChildAt(1), R.id.roomName));
		int total = ((Room) list.getAdapter().getItem(1)).planlist.get(0).totalprice;
		// Either of the two prices is accepted, and the row must show whichever one the server
		// gave.
		assertTrue(total == 1288 || total == 1388);
		assertEquals("￥" + total, text(list.getChildAt(1), R.id.price));

		// The room with none left cannot be booked.
		assertEquals("已满", text(list.getChildAt(2), R.id.book_state));
		// The full room's row shows 已满 and its booking control is disabled.
		assertFalse(list.getChildAt(2).findViewById(R.id.bookLayout).isEnabled());

		// The suite's plan always asks for a card; the first room's only from 3 rooms on.
		Intent order = book(detail, list, 1);
		assertEquals(WriteOrderActivity.class.getName(), order.getComponent().getClassName());
		Bundle extras = order.getExtras();
		assertTrue(extras.getBoolean("is_needcard"));
		assertEquals("行政套房", ((Room) extras.getSerializable(Configs.ROOM)).title);
		assertEquals("1001", ((Hotel) extras.getSerializable(Configs.HOTEL)).id);
		assertEquals("1", extras.getString("live_days"));
		// The dates are compared as strings, so check-in must sort before check-out.
		assertTrue(extras.getString("liveIn_date").compareTo(extras.getString("liveLeave_date")) < 0);
		assertFalse(book(detail, list, 0).getExtras().getBoolean("is_needcard"));

		// A row's tap shows its details.
		View details = list.getChildAt(0).findViewById(R.id.others_news_layout);
		assertEquals(View.GONE, details.getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The main looper is idled so that the item click's change to the row is applied before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.others_news_layout).getVisibility());
	}

	@Test
	public void loggedInUserAddsTheHotelToTheFrequentHotelsOnce() throws Exception {
		Configs.user = signUp("13800000001");

		final HotelDetailActivity detail = openDetail("1001");
		// The rooms are awaited before the tap, so the detail has finished loading.
		rooms(detail);
		detail.findViewById(R.id.addlikehotel).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已加入常住酒店".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The OFTEN request lists the user's frequent hotels; its reply must now contain hotel
		// 1001.
		assertTrue(ask(Configs.HOSTZHS_TAG, Type.OFTEN, "uid", Configs.user.uid, "key",
				Configs.user.key)
				.contains("<hotelid>1001</hotelid>"));

		// The server refuses the same hotel twice, and the detail shows its reason.
		detail.findViewById(R.id.addlikehotel).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing()
						&& "该酒店已是常住酒店".equals(shadowOf(dialog).getMessage().toString());
			}
		});
	}

	@Test
	public void addingToFrequentHotelsWithNoUserOpensLogIn() throws Exception {
		HotelDetailActivity detail = openDetail("1001");
		rooms(detail);
		// With no user set, the button starts LoginView instead of sending a request.
		detail.findViewById(R.id.addlikehotel).performClick();
		assertEquals(LoginView.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
