/*
 * Signs up a user, adds two frequent hotels through the server, then builds OftenInStayView from a
 * parsed OFTEN reply, as the member centre would. The list mixes city header rows with hotel rows:
 * positions 0 and 2 are headers, and 1 and 3 are hotels, which the click and both deletes rely on.
 * After each delete, the screen is also rebuilt from a fresh OFTEN reply, so the server's state
 * has to match the list on screen.
 */
package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.df.AppTestCase;
import com.sysazo.df.R;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.domain.MyHotelInfo;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Frequent hotels: centre's OFTEN -> OftenInStayView by city; open a hotel; delete. */
public class OftenInStayTest extends AppTestCase {

	@Test
	public void hotelsListByCityOpenAndDelete() throws Exception {
		launch();
		Configs.user = signUp("13800000001");
		assertNull(Configs.user.error);
		// Both hotels are added by asking the server directly, not through any screen.
		ask(Configs.HOSTZHS_TAG, Type.ADDOFTENDETAIL, "uid", Configs.user.uid, "key",
				Configs.user.key, "hotelid", "2001");
		ask(Configs.HOSTZHS_TAG, Type.ADDOFTENDETAIL, "uid", Configs.user.uid, "key",
				Configs.user.key, "hotelid", "1001");
		OftenInStayView screen = often();
		ListView list = (ListView) screen.findViewById(R.id.oftenstay_list);
		assertEquals("北京|北京京华大酒店|上海|如家快捷酒店(上海人民广场店)|", rows(list));

		// A hotel row opens its detail for the stay shown on home (no search made).
		list.performItemClick(null, 1, 1);
		// Position 1 is the first hotel row, under the first city header.
		Intent started = started(screen);
		assertEquals(HotelDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1001", ((Hotel) started.getSerializableExtra(Configs.HOTEL)).id);
		// With no search made, the stay comes from home's defaults: today to tomorrow, one night.
		assertEquals(day(0) + " " + day(1) + " 1", started.getStringExtra("liveIn_date") + " "
				+ started.getStringExtra("liveLeave_date") + " " + started.getStringExtra("live_days"));

		// Deleting the city's only hotel drops its header; the last one leaves the empty text.
		delete(list, 3);
		// Removing position 3 leaves its city with no hotels, so the header at position 2 goes
		// too.
		assertEquals("北京|北京京华大酒店|", rows(list));
		// A new screen built from a fresh OFTEN reply shows the same single hotel, proving the
		// delete reached the server.
		assertEquals("北京|北京京华大酒店|", rows((ListView) often().findViewById(R.id.oftenstay_list)));
		delete(list, 1);
		// Deleting the last hotel shows no_hotel on both the live screen and a rebuilt one.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_hotel).getVisibility());
		assertEquals(View.VISIBLE, often().findViewById(R.id.no_hotel).getVisibility());
	}

	private static void delete(ListView list, int position) throws Exception {
		// Builds a new row view for the position, clicks its delete button and confirms the
		// question dialog.
		list.getAdapter().getView(position, null, list).findViewById(R.id.delete_hotel).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// Waits for the success title before the next step reads the list.
		dialogTitle("删除成功");
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	/**
	 * Appends each row's hotel_name followed by a bar. Header rows contribute their city and hotel
	 * rows their name, and an empty list gives an empty string.
	 */
	private static String rows(ListView list) {
		String rows = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows += ((TextView) row.findViewById(R.id.hotel_name)).getText() + "|";
		}
		return rows;
	}

	/** As the centre opens the frequent hotels after OFTEN. */
	private static OftenInStayView often() throws Exception {
		String reply = ask(Configs.HOSTZHS_TAG, Type.OFTEN, "uid", Configs.user.uid, "key",
				Configs.user.key);
		// Hands the parsed reply in the myhotelinfo extra, so the screen starts from that data.
		MyHotelInfo info = AndroidSaxXml.readOftenInStay(new ByteArrayInputStream(reply.getBytes()));
		Bundle bundle = new Bundle();
		bundle.putSerializable("myhotelinfo", info);
		Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.sysazo.df",
				OftenInStayView.class.getName()).putExtras(bundle);
		return Robolectric.buildActivity(OftenInStayView.class, intent).setup().get();
	}
}
