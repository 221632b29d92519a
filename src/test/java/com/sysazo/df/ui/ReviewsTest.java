package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.sysazo.df.domain.OrderInfo;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.Encrypt;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import replacementserver.ReplacementServer;

/** Write a review: centre's ORDER -> DianpingListView -> DianpingView with impression tags. */
public class ReviewsTest extends AppTestCase {

	@Test
	public void reviewedOrderIsSentOnceWithItsImpressions() throws Exception {
		launch();
		String mobile = logIn();
		DianpingListView empty = reviewList();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_dianping).getVisibility());

		String tm1 = day(10);
		ask(1, Type.SUBMITORDER, "hid", "1004", "rid", "1", "pid", "401", "tm1", tm1, "tm2",
				day(11), "guest", "张三", "mobile", mobile, "rm", "1");
		DianpingListView list = reviewList();
		View row = row(list, 0);
		assertEquals(tm1, text(row, R.id.intodate));
		row.findViewById(R.id.dianping).performClick();
		DianpingView review = next(list, DianpingView.class);
		assertEquals("北京长安商务酒店", ((TextView) review.findViewById(R.id.hotelname)).getText());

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
		assertEquals("0", order(mobile).get("isdp"));
		String reviews = ask(1, Type.DIANPIN, "hid", "1004", "pg", "1");
		assertTrue(reviews, reviews.contains("haopingid=\"0\"")
				&& reviews.contains("yinxiang=\"安静,拥挤\">房间干净 &amp; 安静</Content>"));

		// Sent again, the server refuses it; listed again, its button is off.
		review.findViewById(R.id.submit).performClick();
		assertEquals("该订单已点评", dialogTitle("该订单已点评"));
		View again = row(reviewList(), 0);
		assertFalse(again.findViewById(R.id.dianping).isEnabled());
	}

	/** As the centre opens the review list after ORDER. */
	private static DianpingListView reviewList() throws Exception {
		String reply = ask(2, Type.ORDER, "uid", Configs.user.uid, "key", Configs.user.key);
		OrderInfo info = AndroidSaxXml.readOrders(new ByteArrayInputStream(reply.getBytes()));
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

	private static Map<String, String> order(String mobile) {
		Map<String, String> found = null;
		for (Map<String, String> order : ReplacementServer.orders()) {
			found = mobile.equals(order.get("telphone")) ? order : found;
		}
		return found;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void press(AlertDialog dialog, int button) throws Exception {
		dialog.getButton(button).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
	}

	/** Waits for an alert dialog with that title and gives its title. */
	static String dialogTitle(final String title) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
			}
		});
		return title;
	}

	static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	/** Registers a new mobile and logs it in as LoginView does, into Configs.user. */
	static String logIn() throws Exception {
		String mobile = String.format("139%08d", System.nanoTime() / 1000 % 100000000);
		ask(1, Type.REGISTER, "mobile", mobile, "password", "secret", "code",
				Encrypt.encrypt(mobile + "YOUR_SIGN_SALT" + "secret"));
		String reply = ask(1, Type.LOGIN, "user", mobile, "pass", "secret", "code",
				Encrypt.encrypt(mobile + "ZhuNa" + "secret"));
		Configs.user = AndroidSaxXml.readLogin(new ByteArrayInputStream(reply.getBytes()));
		assertEquals(null, Configs.user.error);
		return mobile;
	}

	/** A request through HttpFactory; gives the reply once it lands on the main thread. */
	static String ask(int requestType, Type type, String... keysAndValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		final String[] reply = new String[2];
		HttpFactory.request(requestType, type, params, new HttpCallback() {
			public void onStart(String type) {
			}

			public void onFinish(boolean isSuccess, String result, String type) {
				reply[0] = result;
				reply[1] = "done";
			}
		});
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return reply[1] != null;
			}
		});
		return reply[0];
	}
}
