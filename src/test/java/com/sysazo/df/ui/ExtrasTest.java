/*
 * Drives the home screen's side menu into the feedback, FAQ and about screens, and also covers app
 * sharing, the exit dialog and the back key. Each test checks on-screen state, started intents or
 * what ReplacementServer received. Menu rows are reached by opening the menu with its button and
 * then picking a position, so positions 0, 2, 3 and 4 are the rows these tests depend on. Dialog
 * checks read the most recent dialog Robolectric recorded, so a test that needs a fresh one resets
 * that record first.
 */
package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysazo.df.AppTestCase;
import com.sysazo.df.R;
import com.sysazo.df.tools.ShareUtil;
import com.sysazo.df.widget.SmartDialog;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import replacementserver.ReplacementServer;

/**
 * Feedback, FAQ and about from the side menu, and leaving the app with back on home.
 */
public class ExtrasTest extends AppTestCase {

	/** Opens the side menu with its button and taps the row at position. */
	private static void menuRow(HomeActivity home, int position) {
		// The menu has to be opened before a row can be picked from its list.
		home.findViewById(R.id.list_btn).performClick();
		pick((ListView) home.findViewById(R.id.listView), position);
	}

	/**
	 * Returns null rather than throwing when no alert dialog has been shown yet. That lets
	 * waitUntil poll before the reply arrives; String.valueOf turns the null into the text null,
	 * which never equals the expected title.
	 */
	private static CharSequence latestTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getTitle();
	}

	/**
	 * Sends a down and then an up event, so the back key arrives as a complete press through
	 * dispatchKeyEvent, the same path a hardware key takes.
	 */
	private static void back(HomeActivity home) {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void feedbackIsSentAndTheReplyShown() throws Exception {
		HomeActivity home = launch();
		// Row 2 of the side menu opens FeedBackView.
		menuRow(home, 2);
		FeedBackView feedback = next(home, FeedBackView.class);
		((Spinner) feedback.findViewById(R.id.back_type)).setSelection(1);
		((EditText) feedback.findViewById(R.id.back_content)).setText("希望增加地铁线路筛选");
		((EditText) feedback.findViewById(R.id.mobilephonenum)).setText("13800000001");
		// The submission reaches the server off the main thread, so the test polls until the
		// success title appears instead of checking right after the click.
		feedback.findViewById(R.id.submit_question).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "提交成功，感谢您的反馈！".equals(String.valueOf(latestTitle()));
			}
		});
		// ReplacementServer.feedbacks() holds one map per feedback post, keyed by the request's
		// parameter names.
		List<Map<String, String>> held = ReplacementServer.feedbacks();
		assertEquals(1, held.size());
		Map<String, String> sent = held.get(0);
		assertEquals("希望增加地铁线路筛选", sent.get("Content"));
		assertEquals("13800000001", sent.get("mobile"));
		// The type is sent URL-encoded as UTF-8, so it is decoded before being compared with the
		// idea string expected for spinner position 1.
		assertEquals(feedback.getString(R.string.idea), URLDecoder.decode(sent.get("lx"), "utf-8"));
	}

	@Test
	public void feedbackWithoutNumberOrTextIsRefused() throws Exception {
		HomeActivity home = launch();
		menuRow(home, 2);
		FeedBackView feedback = next(home, FeedBackView.class);
		EditText number = (EditText) feedback.findViewById(R.id.mobilephonenum);
		EditText content = (EditText) feedback.findViewById(R.id.back_content);
		// A blank number and a blank text both bring up this same refusal title.
		String refused = feedback.getString(R.string.mpnumber_or_content);
		number.setText("");
		content.setText("房间很好");
		feedback.findViewById(R.id.submit_question).performClick();
		assertEquals(refused, latestTitle());
		// Clears the recorded latest dialog so the second assertion cannot pass on the first
		// refusal's dialog.
		ShadowAlertDialog.reset();
		number.setText("13800000001");
		content.setText("");
		feedback.findViewById(R.id.submit_question).performClick();
		assertEquals(refused, latestTitle());
		// Gives any background request time to run and drains the main looper. A submission that
		// slipped through would then be counted before the zero check.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, ReplacementServer.feedbacks().size());
	}

	@Test
	public void faqGroupsOpenTheirQuestionsAndAnswers() throws Exception {
		HomeActivity home = launch();
		// Row 3 opens FaqView, whose group list is filled asynchronously; its adapter stays null
		// until then.
		menuRow(home, 3);
		FaqView faq = next(home, FaqView.class);
		final ListView groups = (ListView) faq.findViewById(R.id.faq_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getAdapter() != null;
			}
		});
		assertEquals(2, groups.getAdapter().getCount());
		assertEquals("点评与返现", question(groups.getAdapter(), 1, groups).getText().toString());
		// Position 1 and id 1 are passed with no row view, and the click is expected to open
		// FaqChildView for that group.
		groups.performItemClick(null, 1, 1);
		FaqChildView child = next(faq, FaqChildView.class);
		ListView questions = (ListView) child.findViewById(R.id.faq_list);
		ListAdapter adapter = questions.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("如何获得返现？", question(adapter, 0, questions).getText().toString());
		// Answers start collapsed. A tap on row 0 shows its answer and leaves row 1 collapsed.
		assertEquals(View.GONE, answer(adapter, 0, questions).getVisibility());
		questions.performItemClick(null, 0, 0);
		TextView answer = answer(adapter, 0, questions);
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertTrue(answer.getText().toString().startsWith("离店后在个人中心的点评管理中点评订单"));
		// Its tags become line breaks around the text they hold.
		assertTrue(answer.getText().toString().contains("，\n点评后\n奖金"));
		assertEquals(View.GONE, answer(adapter, 1, questions).getVisibility());
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so the result reflects the
	 * adapter's state after clicks, not a row the list laid out earlier.
	 */
	private static TextView question(ListAdapter adapter, int position, ListView list) {
		return (TextView) adapter.getView(position, null, list).findViewById(R.id.question);
	}

	private static TextView answer(ListAdapter adapter, int position, ListView list) {
		return (TextView) adapter.getView(position, null, list).findViewById(R.id.answer);
	}

	@Test
	public void aboutOpensTheSiteTheDialerAndMail() throws Exception {
		HomeActivity home = launch();
		// Row 4 opens AboutView. Each of its three links starts an activity, and the intents are
		// read back in click order.
		menuRow(home, 4);
		AboutView about = next(home, AboutView.class);
		about.findViewById(R.id.web).performClick();
		// getNextStartedActivity consumes the recorded intent, so each click is followed by its
		// own read.
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.hotel-site.example", web.getDataString());
		about.findViewById(R.id.call_address).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4006665555", dial.getDataString());
		about.findViewById(R.id.company_name1).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:service@app-maker.example", mail.getDataString());
	}

	@Test
	public void sharingTheAppAndTheUploadDialogWork() throws Exception {
		HomeActivity home = launch();
		// The share intent is expected inside a chooser; the title and link are looked for in the
		// wrapped intent's EXTRA_TEXT.
		ShareUtil.shareApp(home, "酒店预订", "http://www.hotel-site.example");
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("酒店预订") && text.contains("http://www.hotel-site.example"));
		IDialog.uploadDialog(home);
		assertTrue(IDialog.isDialogShow());
	}

	@Test
	public void backOnHomeAsksThenClearsTheFiltersAndFinishes() throws Exception {
		HomeActivity home = launch();
		// Seeds all five saved search filters so the test can see whether leaving the app clears
		// them.
		SharedPreferences prefs = home.getSharedPreferences("searchCondition", Context.MODE_PRIVATE);
		String[] filters = { "minprice", "maxprice", "rank", "key", "hn" };
		for (String key : filters) {
			prefs.edit().putString(key, "1").commit();
		}
		back(home);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SmartDialog);
		// The message is the first child of the layout with id 102 inside the SmartDialog.
		TextView message = (TextView) ((LinearLayout) dialog.findViewById(102)).getChildAt(0);
		assertEquals(home.getString(R.string.sureExit), message.getText().toString());
		// Cancel keeps the activity running and leaves the seeded filters untouched.
		dialog.findViewById(SmartDialog.BUTTON_CANCEL).performClick();
		assertFalse(home.isFinishing());
		assertEquals("1", prefs.getString("hn", null));

		back(home);
		// OK sets each filter to an empty string rather than removing it, and then finishes home.
		ShadowDialog.getLatestDialog().findViewById(SmartDialog.BUTTON_OK).performClick();
		for (String key : filters) {
			assertEquals("", prefs.getString(key, null));
		}
		assertTrue(home.isFinishing());
	}

	@Test
	public void aTitledDialogShowsAgainAfterItWasClosed() throws Exception {
		// Shows a titled SmartDialog, dismisses it and shows it again; the second show must leave
		// the dialog showing.
		SmartDialog dialog = new SmartDialog(launch());
		dialog.setTitle("提示");
		dialog.setMessage(R.string.sureExit);
		dialog.setButton(R.string.ok);
		dialog.show();
		dialog.dismiss();
		dialog.show();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void backWithTheMenuOpenOnlyClosesIt() throws Exception {
		HomeActivity home = launch();
		// With the side menu open, the first back only closes it and records no dialog. The second
		// back reaches the exit dialog.
		home.findViewById(R.id.list_btn).performClick();
		back(home);
		assertFalse(home.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
		back(home);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SmartDialog);
	}

	@Test
	public void theMenusFirstRowOnlyClosesIt() throws Exception {
		HomeActivity home = launch();
		// Row 0 starts nothing and only closes the menu, so the next back goes straight to the
		// exit dialog.
		menuRow(home, 0);
		assertNull(shadowOf(home).getNextStartedActivity());
		back(home);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SmartDialog);
	}
}
