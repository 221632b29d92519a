/*
 * Places an order through the server and opens the review list from a parsed ORDER reply. It then
 * writes a review with impression tags and a rating, and checks what the server stored and
 * returns. A second submit of the same order is refused, and the relisted order shows its review
 * button disabled. A separate test builds the list from hand-made orders to check that a recycled
 * row is refilled for a normal order.
 */
package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sysazo.df.AppTestCase;
import com.sysazo.df.R;
import com.sysazo.df.domain.Order;
import com.sysazo.df.domain.OrderInfo;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import replacementserver.ReplacementServer;

/** Write a review: centre's ORDER -> DianpingListView -> DianpingView with impression tags. */
public class ReviewsTest extends AppTestCase {

	@Test
	public void reviewedOrderIsSentOnceWithItsImpressions() throws Exception {
		launch();
		Configs.user = signUp("13800000001");
		assertNull(Configs.user.error);
		// A new user has no orders yet, so no_dianping is shown.
		DianpingListView empty = reviewList();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_dianping).getVisibility());

		String tm1 = day(10);
		// The order starts ten days ahead, and its check-in date tm1 is what the row's intodate
		// must show.
		ask(Configs.HOSTPLATOMIX_TAG, Type.SUBMITORDER, "hid", "1004", "rid", "1", "pid", "401",
				"tm1", tm1, "tm2", day(11), "guest", "张三", "mobile", "13800000001", "rm", "1");
		DianpingListView list = reviewList();
		View row = row(list, 0);
		assertEquals(tm1, text(row, R.id.intodate));
		row.findViewById(R.id.dianping).performClick();
		DianpingView review = next(list, DianpingView.class);
		assertEquals("北京长安商务酒店", ((TextView) review.findViewById(R.id.hotelname)).getText());

		// Ticking two tags and confirming writes them into the impression field, each followed by
		// a comma.
		review.findViewById(R.id.impression).performClick();
		AlertDialog words = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) words.findViewById(R.id.anjing)).setChecked(true);
		((CheckBox) words.findViewById(R.id.yongji)).setChecked(true);
		press(words, AlertDialog.BUTTON_POSITIVE);
		assertEquals("安静,拥挤,", ((TextView) review.findViewById(R.id.impression)).getText().toString());
		((RadioButton) review.findViewById(R.id.midding)).setChecked(true);
		((EditText) review.findViewById(R.id.content)).setText("房间干净 & 安静");
		review.findViewById(R.id.submit).performClick();
		assertEquals("点评成功!", dialogTitle("点评成功!"));
		// After the review, the stored order's isdp is 0, and the relisted row later shows its
		// button disabled.
		assertEquals("0", ReplacementServer.orders().get(0).get("isdp"));
		String reviews = ask(Configs.HOSTPLATOMIX_TAG, Type.DIANPIN, "hid", "1004", "pg", "1");
		// The stored review keeps the tags without the trailing comma, and the ampersand in the
		// text comes back escaped as an XML entity. The failure message is the reply text.
		assertTrue(reviews, reviews.contains("haopingid=\"0\"")
				&& reviews.contains("yinxiang=\"安静,拥挤\">房间干净 &amp; 安静</Content>"));

		// Sent again, the server refuses it; listed again, its button is off.
		review.findViewById(R.id.submit).performClick();
		assertEquals("该订单已点评", dialogTitle("该订单已点评"));
		View again = row(reviewList(), 0);
		assertFalse(again.findViewById(R.id.dianping).isEnabled());
	}

	@Test
	public void aNoInformationRowRecycledForAnOrderShowsTheOrder() throws Exception {
		// Both orders use isdp 1. The first one's name is the text for having no orders to review,
		// which gets the plain row.
		OrderInfo info = new OrderInfo();
		info.orders = new ArrayList<Order>();
		for (String name : new String[] { "暂无可点评的订单", "北京长安商务酒店" }) {
			Order order = new Order();
			order.hotelname = name;
			order.isdp = "1";
			info.orders.add(order);
		}
		ListView list = (ListView) reviewList(info).findViewById(R.id.dianping_detail);
		// Row 0 is built with nothing to recycle and then passed as convertView for row 1, whose
		// hotel_name must still show that order.
		View plain = list.getAdapter().getView(0, null, list);
		assertEquals("北京长安商务酒店", text(list.getAdapter().getView(1, plain, list), R.id.hotel_name));
	}

	/** As the centre opens the review list after ORDER. */
	private static DianpingListView reviewList() throws Exception {
		String reply = ask(Configs.HOSTZHS_TAG, Type.ORDER, "uid", Configs.user.uid, "key",
				Configs.user.key);
		// Parses ORDER the way the centre does and passes the result as orderinfo, so the screen
		// starts from that data.
		return reviewList(AndroidSaxXml.readOrders(new ByteArrayInputStream(reply.getBytes())));
	}

	private static DianpingListView reviewList(OrderInfo info) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderinfo", info);
		Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.sysazo.df",
				DianpingListView.class.getName()).putExtras(bundle);
		return Robolectric.buildActivity(DianpingListView.class, intent).setup().get();
	}

	private static View row(DianpingListView list, int position) {
		ListView view = (ListView) list.findViewById(R.id.dianping_detail);
		return view.getAdapter().getView(position, null, view);
	}
}
