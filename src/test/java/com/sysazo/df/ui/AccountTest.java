/*
 * Drives the account activities through Robolectric. Each test registers its own mobile with
 * signUp, then moves from HomeActivity by clicking views; open clicks a view and returns the next
 * started activity of the expected class. Server replies arrive asynchronously, so results are
 * polled with waitUntil or awaitDialog rather than read at once. Configs.user is static state
 * shared by the screens: logging in sets it, logging out clears it, and tests that begin at the
 * centre set it directly so that the personal button skips LoginView. Assertions read dialog
 * titles and messages, saved preferences, and the server's own replies fetched through ask.
 */
package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.df.AppTestCase;
import com.sysazo.df.R;
import com.sysazo.df.domain.User;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;

import java.io.ByteArrayInputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The account screens from the launcher on the replacement server: log in and out, register,
 * find password, the centre's notices and the orders. Each test registers its own mobile.
 */
public class AccountTest extends AppTestCase {

	@Test
	public void logInReachesTheCentreAndLogOutKeepsTheSavedName() throws Exception {
		// The uid returned by signUp is compared below with the one that logging in stores in
		// Configs.user.
		String uid = signUp("13900000001").uid;
		HomeActivity home = launch();
		LoginView login = open(home, R.id.personal, LoginView.class);
		type(login, R.id.mobilephonenum, "13900000001");
		type(login, R.id.password, "secret");
		((CheckBox) login.findViewById(R.id.savepass)).setChecked(true);
		CenterView center = open(login, R.id.entry, CenterView.class);
		assertEquals(uid, Configs.user.uid);
		// A successful log in finishes LoginView once CenterView is started.
		assertTrue(login.isFinishing());
		assertEquals("13900000001", text(center, R.id.mobile));
		// A freshly registered account has no orders, so the total reads ￥0.
		assertEquals("￥0", text(center, R.id.totalprice));

		center.findViewById(R.id.logout).performClick();
		assertNull(Configs.user);
		assertTrue(center.isFinishing());
		// The personal button opens LoginView again because logging out cleared Configs.user, and
		// both fields are filled from what was saved.
		LoginView again = open(home, R.id.personal, LoginView.class);
		assertEquals("13900000001", text(again, R.id.mobilephonenum));
		assertEquals("secret", text(again, R.id.password));

		// With both boxes cleared, the next log in forgets them.
		((CheckBox) again.findViewById(R.id.save_username)).setChecked(false);
		((CheckBox) again.findViewById(R.id.savepass)).setChecked(false);
		open(again, R.id.entry, CenterView.class).findViewById(R.id.logout).performClick();
		assertEquals("", text(open(home, R.id.personal, LoginView.class), R.id.password));
	}

	@Test
	public void refusedLogInShowsTheServersError() throws Exception {
		signUp("13900000002");
		LoginView login = open(launch(), R.id.personal, LoginView.class);
		type(login, R.id.mobilephonenum, "13900000002");
		// The dialog is read at once, without waiting, because the empty-password check runs
		// before any request is sent.
		login.findViewById(R.id.entry).performClick();
		assertEquals("请输入用户名及密码!", title(ShadowAlertDialog.getLatestAlertDialog()));

		// The first dialog is dismissed because awaitDialog only accepts a showing dialog, so it
		// cannot stop on this one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		type(login, R.id.password, "wrong");
		login.findViewById(R.id.entry).performClick();
		// The server's refusal becomes the dialog title, and no user is set.
		assertEquals("密码错误", title(awaitDialog()));
		assertNull(Configs.user);
		assertTrue(!login.isFinishing());
	}

	@Test
	public void registerKeepsUidAndKey() throws Exception {
		RegisterView register = openRegister();
		type(register, R.id.mobilephonenum, "13900000003");
		type(register, R.id.password, "secret");
		type(register, R.id.confirmpassword, "secret");
		// Registration goes to the server, so the result is awaited rather than read at once.
		register.findViewById(R.id.submit).performClick();
		AlertDialog done = awaitDialog();
		assertEquals(register.getString(R.string.loginsuccess), title(done));

		// signUp is called for the mobile just registered, and its uid and key are compared with
		// what RegisterView stored in the userinfo preferences.
		User user = signUp("13900000003");
		SharedPreferences saved = register.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		assertEquals(user.uid, saved.getString("uid", null));
		assertEquals(user.key, saved.getString("key", null));
		// The negative button of the success dialog closes the register screen.
		press(done, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(register.isFinishing());
	}

	@Test
	public void registerRefusesMissingDataDifferentPasswordsAndATakenMobile() throws Exception {
		signUp("13900000004");
		RegisterView register = openRegister();
		// Submitting with every field empty is refused locally with noenterdata, so no wait is
		// needed.
		register.findViewById(R.id.submit).performClick();
		assertEquals(register.getString(R.string.noenterdata),
				title(ShadowAlertDialog.getLatestAlertDialog()));

		type(register, R.id.mobilephonenum, "13900000004");
		type(register, R.id.password, "secret");
		type(register, R.id.confirmpassword, "other");
		register.findViewById(R.id.submit).performClick();
		assertEquals(register.getString(R.string.differpass),
				title(ShadowAlertDialog.getLatestAlertDialog()));
		// After the passwords differ, both password fields are emptied.
		assertEquals("", text(register, R.id.password));
		assertEquals("", text(register, R.id.confirmpassword));

		// The local dialog is dismissed so that awaitDialog picks up only the server's reply.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		type(register, R.id.password, "secret");
		type(register, R.id.confirmpassword, "secret");
		register.findViewById(R.id.submit).performClick();
		// The server's refusal of an already registered mobile is shown as the dialog's message,
		// not its title.
		assertEquals("该手机号码已注册", shadowOf(awaitDialog()).getMessage().toString());
		assertTrue(!register.isFinishing());
	}

	@Test
	public void findPasswordFromTheSideMenu() throws Exception {
		signUp("13900000005");
		HomeActivity home = launch();
		// list_btn opens the side menu, and row 5 of its list starts FindPwdView.
		home.findViewById(R.id.list_btn).performClick();
		pick((ListView) home.findViewById(R.id.listView), 5);
		FindPwdView find = next(home, FindPwdView.class);

		// No test signs up this mobile, so the server answers that it is not registered.
		type(find, R.id.mobilephonenum, "13900000009");
		find.findViewById(R.id.submit).performClick();
		assertEquals("该手机号码尚未注册", shadowOf(awaitDialog()).getMessage().toString());

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		type(find, R.id.mobilephonenum, "13900000005");
		find.findViewById(R.id.submit).performClick();
		AlertDialog sent = awaitDialog();
		assertEquals("新密码已发送至手机13900000005", title(sent));
		// The negative button of the success dialog finishes the find-password screen.
		press(sent, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(find.isFinishing());
	}

	@Test
	public void centreListsNoticesAndGoesBackToSearch() throws Exception {
		// Setting the user directly makes the personal button open CenterView instead of
		// LoginView.
		Configs.user = signUp("13900000006");
		CenterView center = open(launch(), R.id.personal, CenterView.class);
		final ListView notices = (ListView) center.findViewById(R.id.act_information);
		// The notices adapter is set only after the server's reply arrives.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return notices.getAdapter() != null;
			}
		});
		assertEquals(2, notices.getAdapter().getCount());
		// Row 1 is the second of the two notices; its title and content appear in GongGaoView.
		pick(notices, 1);
		GongGaoView notice = next(center, GongGaoView.class);
		assertEquals("系统维护通知", text(notice, R.id.infor_title));
		assertEquals("每周二凌晨2点至4点系统维护，期间暂停预订。", text(notice, R.id.infor_content));

		// The search button returns to HomeActivity and finishes the centre.
		center.findViewById(R.id.search).performClick();
		next(center, HomeActivity.class);
		assertTrue(center.isFinishing());
	}

	/** The centre as the system brings it back after the process was gone: no one is logged in. */
	@Test
	public void theCentreWithNoOneLoggedInAsksForALogIn() throws Exception {
		// Built directly rather than from the launcher, so Configs.user is never set.
		CenterView center = Robolectric.buildActivity(CenterView.class).setup().get();
		for (int id : new int[] { R.id.dianpin, R.id.order, R.id.hotel }) {
			center.findViewById(id).performClick();
			// getNextStartedActivity removes the intent it returns, so each loop pass checks only
			// the intent started by its own click.
			assertEquals(LoginView.class.getName(), shadowOf(center).getNextStartedActivity()
					.getComponent().getClassName());
		}
	}

	@Test
	public void noOrdersShowTheEmptyTextUnderEveryFilter() throws Exception {
		Configs.user = signUp("13900000008");
		CenterView center = open(launch(), R.id.personal, CenterView.class);
		OrderManageView orders = open(center, R.id.order, OrderManageView.class);
		// The menu is filled by onCreateOptionsMenu so that its items can be looked up by id and
		// passed to onOptionsItemSelected.
		RoboMenu menu = new RoboMenu(orders);
		orders.onCreateOptionsMenu(menu);
		// Items 2 and 3 are chosen in turn; after each choice the empty-order text still shows.
		orders.onOptionsItemSelected(menu.findItem(2));
		orders.onOptionsItemSelected(menu.findItem(3));
		assertEquals(View.VISIBLE, orders.findViewById(R.id.no_order).getVisibility());
	}

	@Test
	public void ordersAreListedFilteredByStatusAndShown() throws Exception {
		User user = signUp("13900000007");
		String reviewed = placeOrder("13900000007");
		// Two orders are placed, and only the first one is given a COMMENT request.
		placeOrder("13900000007");
		ask(Configs.HOSTPLATOMIX_TAG, Type.COMMENT, "uid", user.uid, "key", user.key, "orderid",
				reviewed, "haoping", "2", "note", "", "yinxiang", "");
		// The user is set only after the server calls are made, so that the centre opens directly.
		Configs.user = user;

		CenterView center = open(launch(), R.id.personal, CenterView.class);
		OrderManageView orders = open(center, R.id.order, OrderManageView.class);
		ListView list = (ListView) orders.findViewById(R.id.order_list);
		assertEquals(2, list.getAdapter().getCount());

		RoboMenu menu = new RoboMenu(orders);
		orders.onCreateOptionsMenu(menu);
		// Item 7 is the filter titled 已点评, which keeps only the order that received the comment.
		MenuItem hadexplain = menu.findItem(7);
		assertEquals("已点评", hadexplain.getTitle().toString());
		orders.onOptionsItemSelected(hadexplain);
		assertEquals(1, list.getAdapter().getCount());

		pick(list, 0);
		MyOrderDetailView detail = next(orders, MyOrderDetailView.class);
		// The single remaining row is the reviewed order, so its id matches the value returned by
		// placeOrder.
		assertEquals("订单号：" + reviewed, text(detail, R.id.order_num));
		assertEquals("订单状态：已点评", text(detail, R.id.order_status));
		assertEquals("酒店名称：北京京华大酒店", text(detail, R.id.hotel_name));
		assertEquals("联系电话：13900000007", text(detail, R.id.link_phonenumber));
	}

	/** Books one room of hotel 1001 for tomorrow with the mobile as contact, as WriteOrderActivity sends it. */
	private static String placeOrder(String mobile) throws Exception {
		// The SUBMITORDER request uses the same parameter names WriteOrderActivity sends, with
		// check-in tomorrow (day(1)) and check-out the day after (day(2)).
		String body = ask(Configs.HOSTPLATOMIX_TAG, Type.SUBMITORDER, "hid", "1001", "rid", "1",
				"pid", "101", "tm1", day(1), "tm2", day(2), "rm", "1", "guest", "张三", "mobile",
				mobile);
		// The XML reply is parsed by readorder, and only the new order's id is kept.
		return AndroidSaxXml.readorder(new ByteArrayInputStream(body.getBytes("UTF-8"))).orderid;
	}

	private static RegisterView openRegister() throws Exception {
		// The route needs no logged-in user, so that the personal button opens LoginView, whose
		// lognewuser button leads to RegisterView.
		return open(open(launch(), R.id.personal, LoginView.class), R.id.lognewuser,
				RegisterView.class);
	}

	private static <T extends Activity> T open(Activity from, int id, Class<T> expected)
			throws Exception {
		from.findViewById(id).performClick();
		return next(from, expected);
	}

	/** Waits for a dialog with a title, past the waiting dialog of a request. */
	private static AlertDialog awaitDialog() throws Exception {
		// isShowing excludes dialogs that were dismissed earlier; the title-length check skips an
		// untitled dialog.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && title(dialog).length() > 0;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title(AlertDialog dialog) {
		CharSequence title = shadowOf(dialog).getTitle();
		// A missing title becomes an empty string, so that callers can compare it or take its
		// length without a null check.
		return title == null ? "" : title.toString();
	}

	private static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}
}
