/*
 * Starts WriteOrderActivity the way the detail screen does. The room comes from the server's ROOM
 * reply parsed by Gson, the hotel comes from the SEARCH reply for city 53 parsed by AndroidSaxXml,
 * and both go into a Bundle with check-in day(1) and check-out day(2). Tests then fill fields and
 * click. They read either the dialog raised by the form's own checks or, after a successful
 * submit, OrderResultActivity and ReplacementServer.orders(), the orders the server has stored. A
 * plan's card rule decides whether the submit button reads 下一步 and moves to the card page, the
 * flipper's child 1, or reads 提交订单 and sends the order. Some tests edit the Room before booking to
 * shape that rule.
 */
package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.sysazo.df.AppTestCase;
import com.sysazo.df.R;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.domain.People;
import com.sysazo.df.domain.Room;
import com.sysazo.df.domain.RoomInfo;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.sql.data.DBHelper;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.widget.LinkerNamesLayout;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import replacementserver.ReplacementServer;

/**
 * Booking a room of hotel 1001 (北京) on the replacement server: WriteOrderActivity started with
 * the extras HotelDetailActivity gives it, built from real SEARCH and ROOM replies.
 */
public class BookingTest extends AppTestCase {

	@Test
	public void goodOrderIsPreviewedAndConfirmedThenReachesResultAndServer() throws Exception {
		WriteOrderActivity order = book(0);
		// The total is read before any input, so the preview can be checked against it.
		String total = text(order, R.id.total_rate);
		phone(order, "13800000011");
		guest(order, 0, "张三");
		// order_detail is a string, so the control is found by its label rather than by an id.
		click(order, R.string.order_detail);
		OrderDetailActivity detail = next(order, OrderDetailActivity.class);
		assertEquals("入住人姓名：张三", text(detail, R.id.order_in_name));
		assertEquals("联系电话：13800000011", text(detail, R.id.order_callphone));
		assertEquals(total, text(detail, R.id.total_rate));

		detail.findViewById(R.id.order_detail_submit).performClick();
		OrderResultActivity result = next(detail, OrderResultActivity.class);
		assertEquals("预订成功！", text(result, R.id.result));
		// Exactly one order is stored, so the preview and confirm steps sent the order only once.
		List<Map<String, String>> orders = ReplacementServer.orders();
		assertEquals(1, orders.size());
		Map<String, String> stored = orders.get(0);
		assertEquals("张三", stored.get("guest"));
		assertEquals("13800000011", stored.get("mobile"));
		assertEquals("1", stored.get("rm"));
		// tm1 is the check-in date passed in the extras.
		assertEquals(day(1), stored.get("tm1"));
	}

	@Test
	public void missingPhoneOrGuestNameIsRefused() throws Exception {
		WriteOrderActivity order = book(0);
		// With nothing entered, the phone check fails first, with linker_tel.
		order.findViewById(R.id.submitorder).performClick();
		assertMessage(order, R.string.linker_tel);

		phone(order, "13800000012");
		// Two rooms give two guest rows; leaving the second one empty fails with linker_item.
		order.findViewById(R.id.twoRoom).performClick();
		guest(order, 0, "张三");
		order.findViewById(R.id.submitorder).performClick();
		assertMessage(order, R.string.linker_item);
		// Neither refusal starts an activity; the form stays open.
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void planNeedingCardGoesToCardPageAndChecksTheCard() throws Exception {
		// Room 1's plan always asks for a card, so the button reads 下一步 from the start.
		WriteOrderActivity order = book(1);
		TextView submit = (TextView) order.findViewById(R.id.submitorder);
		assertEquals("下一步", submit.getText().toString());
		phone(order, "13800000013");
		guest(order, 0, "李雷");
		submit.performClick();
		// The first press only turns to the card page and relabels the button; nothing is sent
		// yet.
		assertEquals(1, flipper(order).getDisplayedChild());
		assertEquals("提交订单", submit.getText().toString());

		// The 15-digit number is refused with card_number_false before the CVV2 is checked.
		card(order, "123456789012345");
		submit.performClick();
		assertMessage(order, R.string.card_number_false);
		edit(order, R.id.card_number, "4111111111111111");
		edit(order, R.id.cvv2, "12");
		submit.performClick();
		assertMessage(order, R.string.card_cvv2_false);
		// Neither card refusal reached the server.
		assertEquals(0, ReplacementServer.orders().size());

		edit(order, R.id.cvv2, "123");
		order.findViewById(R.id.card_idtype).performClick();
		// The id-type choices open in a popup window whose content is a ListView; row 1 is 护照,
		// stored as puidtype "1".
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
		pick(types, 1);
		assertEquals("护照", text(order, R.id.card_idtype));
		submit.performClick();
		assertEquals("预订成功！", text(next(order, OrderResultActivity.class), R.id.result));
		Map<String, String> stored = ReplacementServer.orders().get(0);
		assertEquals("4111111111111111", stored.get("pucardno"));
		assertEquals("1", stored.get("puidtype"));
	}

	@Test
	public void roomCountsBringTheCardRuleBeforeAnythingIsSent() throws Exception {
		WriteOrderActivity order = book(0);
		// The Room passed in the extras is read back to compute the expected total.
		Room room = (Room) order.getIntent().getSerializableExtra(Configs.ROOM);
		TextView submit = (TextView) order.findViewById(R.id.submitorder);
		assertEquals("提交订单", submit.getText().toString());
		// Plan 101 needs a card from 3 rooms on.
		order.findViewById(R.id.threeRoom).performClick();
		// Choosing three rooms switches the button to 下一步 before anything is sent.
		assertEquals("下一步", submit.getText().toString());

		order.findViewById(R.id.oneRoom).performClick();
		// others opens a dialog of further room counts, in which row 1 is 四间.
		order.findViewById(R.id.others).performClick();
		ListView counts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.linker_list);
		assertEquals("四间", ((TextView) counts.getAdapter().getView(1, null, counts)
				.findViewById(R.id.citylist_name)).getText().toString());
		pick(counts, 1);
		assertEquals("4", text(order, R.id.rooms));
		// The total is the first plan's totalprice times the room count; for example, a totalprice
		// of 500 gives ￥2000.
		assertEquals("￥" + room.planlist.get(0).totalprice * 4, text(order, R.id.total_rate));
		// One guest row appears for each room, so four rows are filled below.
		assertEquals(4, names(order).getChildCount());
		assertEquals("下一步", submit.getText().toString());

		phone(order, "13800000014");
		String[] guests = { "甲", "乙", "丙", "丁" };
		for (int i = 0; i < guests.length; i++) {
			guest(order, i, guests[i]);
		}
		submit.performClick();
		final ViewFlipper flipper = flipper(order);
		// The switch to the card page is polled for rather than read at once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return flipper.getDisplayedChild() == 1;
			}
		});
		assertEquals("提交订单", submit.getText().toString());
		// No activity is started and no order is stored, because the card page comes first.
		assertNull(shadowOf(order).getNextStartedActivity());
		assertEquals(0, ReplacementServer.orders().size());
	}

	@Test
	public void aCardTheServerAsksForIsStillSentAfterComingBack() throws Exception {
		// The form holds plan 101 with its card rule off; the server asks for a card from 3 rooms.
		Room room = room(0);
		// With status 0, the client's copy of the plan asks for no card.
		room.planlist.get(0).cardrule.status = 0;
		WriteOrderActivity order = book(room);
		TextView submit = (TextView) order.findViewById(R.id.submitorder);
		phone(order, "13800000015");
		// Three rooms is the count from which the server asks for a card.
		order.findViewById(R.id.threeRoom).performClick();
		for (int i = 0; i < 3; i++) {
			guest(order, i, "客" + i);
		}
		submit.performClick();
		final ViewFlipper flipper = flipper(order);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return flipper.getDisplayedChild() == 1;
			}
		});
		// Stopping, restarting and starting the activity imitates leaving the form and coming
		// back; the card step must survive it.
		Instrumentation instrumentation = new Instrumentation();
		instrumentation.callActivityOnStop(order);
		instrumentation.callActivityOnRestart(order);
		instrumentation.callActivityOnStart(order);
		assertEquals("提交订单", submit.getText().toString());
		card(order, "4111111111111111");
		// The card now goes out with the order, and the server stores its number.
		submit.performClick();
		assertEquals("预订成功！", text(next(order, OrderResultActivity.class), R.id.result));
		assertEquals("4111111111111111", ReplacementServer.orders().get(0).get("pucardno"));
	}

	@Test
	public void anArrivalAfterMidnightFallsInACardWindowOverMidnight() throws Exception {
		Room room = room(0);
		// The card window runs from 22:00 to 06:00 and so crosses midnight.
		room.planlist.get(0).cardrule.stattime = "22:00";
		room.planlist.get(0).cardrule.endtime = "06:00";
		WriteOrderActivity order = book(room);
		order.findViewById(R.id.arrive_time).performClick();
		// Row 8 of the arrival-time list gives 01:00, which falls inside the window after
		// midnight.
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.linker_list), 8);
		assertEquals("01:00", text(order, R.id.arrive_time));
		// The arrival inside the window brings the card rule, so the button reads 下一步.
		assertEquals("下一步", text(order, R.id.submitorder));
	}

	@Test
	public void savedContactsFillThePhoneAndGuestNames() throws Exception {
		// The contacts are inserted before the form opens, so its contact lists show them.
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.insert(contact("王五", "13900000021"));
		db.insert(contact("赵六", "13900000022"));
		WriteOrderActivity order = book(0);

		click(order, R.string.linker_usual);
		// Row 1 is the second contact inserted, and its number fills the phone.
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.linker_list), 1);
		assertEquals("13900000022", text(order, R.id.call_phone));

		order.findViewById(R.id.twoRoom).performClick();
		names(order).getChildAt(0).findViewById(R.id.linkman_btn).performClick();
		// Row 0 of the guest-name list is 王五, the first contact inserted.
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.linker_list), 0);
		assertEquals("王五", guestName(order, 0));
		names(order).getChildAt(1).findViewById(R.id.linkman_btn).performClick();
		// Picking the same contact for a second row is refused with linker_repeat, and that row
		// stays empty.
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.linker_list), 0);
		assertMessage(order, R.string.linker_repeat);
		assertEquals("", guestName(order, 1));
	}

	private static WriteOrderActivity book(int roomIndex) throws Exception {
		return book(room(roomIndex));
	}

	/** The room of hotel 1001 as the server's ROOM reply gives it for tomorrow night. */
	private static Room room(int roomIndex) throws Exception {
		RoomInfo info = new Gson().fromJson(ask(Configs.HOSTROOM_TAG, Type.ROOM, "hid", "1001",
				"tm1", day(1), "tm2", day(2)), RoomInfo.class);
		return info.rooms.get(roomIndex);
	}

	/** Starts the order form as HotelDetailActivity's book button does. */
	private static WriteOrderActivity book(Room room) throws Exception {
		// hotel stays null unless the reply holds id 1001; if several match, the last one is kept.
		Hotel hotel = null;
		String reply = ask(Configs.HOSTZHS_TAG, Type.SEARCH, "cityid", "53");
		for (Hotel h : AndroidSaxXml.readHotels(new ByteArrayInputStream(reply.getBytes("UTF-8"))).hotels) {
			hotel = h.id.equals("1001") ? h : hotel;
		}
		Bundle bundle = new Bundle();
		// is_needcard is true only when the first plan's iscard is 1, as on the detail screen.
		bundle.putBoolean("is_needcard", room.planlist.get(0).iscard == 1);
		bundle.putString("liveIn_date", day(1));
		bundle.putString("liveLeave_date", day(2));
		// The stay is one night, from day(1) to day(2), so live_days is "1".
		bundle.putString("live_days", "1");
		bundle.putSerializable(Configs.ROOM, room);
		bundle.putSerializable(Configs.HOTEL, hotel);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteOrderActivity.class)
				.putExtras(bundle);
		// setup runs the activity through create, start and resume, so the form is ready for
		// input.
		return Robolectric.buildActivity(WriteOrderActivity.class, intent).setup().get();
	}

	private static People contact(String name, String tel) {
		People people = new People();
		people.name = name;
		people.tel = tel;
		return people;
	}

	private static LinkerNamesLayout names(Activity order) {
		// The guest rows are the children of the LinkerNamesLayout, which is itself the first
		// child of linkerNames.
		return (LinkerNamesLayout) ((ViewGroup) order.findViewById(R.id.linkerNames)).getChildAt(0);
	}

	private static void guest(Activity order, int row, String name) {
		((EditText) names(order).getChildAt(row).findViewById(R.id.man_name_edt)).setText(name);
	}

	private static String guestName(Activity order, int row) {
		return ((EditText) names(order).getChildAt(row).findViewById(R.id.man_name_edt)).getText()
				.toString();
	}

	private static void phone(Activity order, String phone) {
		edit(order, R.id.call_phone, phone);
	}

	/** Fills the card page for 李雷 with the card number. */
	private static void card(Activity order, String number) {
		// The card holder's id number and the CVV2 stay valid, so only the card number decides the
		// outcome.
		edit(order, R.id.card_number, number);
		edit(order, R.id.card_name, "李雷");
		edit(order, R.id.card_id_number, "E12345678");
		edit(order, R.id.cvv2, "123");
	}

	private static void edit(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static ViewFlipper flipper(Activity order) {
		// The flipper is the first child of the content view; child 0 is the form and child 1 is
		// the card page.
		return (ViewFlipper) ((ViewGroup) order.findViewById(R.id.content)).getChildAt(0);
	}

	/** Clicks the view showing the string, as a user taps a labelled control. */
	private static void click(Activity activity, int stringId) {
		// find returns null when no view shows the label, and the click then throws.
		find(activity.getWindow().getDecorView(), activity.getString(stringId)).performClick();
	}

	private static View find(View view, String text) {
		// The search is depth-first from the decor view, so the first TextView or subclass showing
		// the exact text wins.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void assertMessage(Activity activity, int stringId) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(stringId), shadowOf(dialog).getMessage().toString());
		// The dialog is dismissed so that a later read of the latest dialog cannot find it again.
		dialog.dismiss();
	}
}
