package com.sysazo.df;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.sysazo.df.domain.User;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.sql.data.DBHelper;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.Encrypt;
import com.sysazo.df.ui.HomeActivity;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import replacementserver.ReplacementServer;

/**
 * Base of the screen tests: the replacement server runs, no one is logged in, no position or city
 * is known, no contacts are saved, and the app starts from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void startServer() throws Exception {
		ReplacementServer.start();
		BMapManager.clearFix();
		// Configs holds static state that outlives a test in the same process, so every test
		// resets it.
		Configs.user = null;
		Configs.searchtype = 0;
		Configs.city = null;
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.getInstance();
		// Emptied so rows saved by an earlier test do not show up.
		db.deleteAllData();
	}

	/** Points the app at a loopback port that nothing listens on, as when the server is gone. */
	protected static void serverGone() throws Exception {
		// Port 0 takes a free port. Closing it at once leaves a port that nothing listens on, so
		// requests fail to connect.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		System.setProperty("df.server", "http://127.0.0.1:" + socket.getLocalPort());
	}

	/** The home screen, started as the launcher starts it. */
	protected static HomeActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.sysazo.df", HomeActivity.class.getName());
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	/** Runs the main thread's work until the condition holds, so replies from the server land. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Waits ten seconds at most, checking every 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs what the network threads posted to the main thread, so callbacks fire
			// inside the wait.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(10);
		}
	}

	/** Waits for the activity to start another one and gives its intent. */
	protected static Intent started(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes the intent off the queue, so each call sees the
				// following start.
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Waits for the activity to start another one, then starts it as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent started = started(from);
		assertNotNull(started.getComponent());
		if (!expected.getName().equals(started.getComponent().getClassName()))
			fail("started " + started.getComponent().getClassName());
		// Built from the started intent, so the new activity gets the extras the screen put in it.
		return Robolectric.buildActivity(expected, started).setup().get();
	}

	/** A request through HttpFactory, as the screens send it; gives the reply once it has landed. */
	protected static String ask(int requestType, Type type, String... keysAndValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// Arguments come in key, value pairs; an odd count throws on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// Index 1 marks completion apart from the body, because a failed request finishes with a
		// null body.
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

	/**
	 * Registers the mobile with the password "secret" as RegisterView does (the server refuses a
	 * mobile already registered, and nothing changes), then logs it in as LoginView does.
	 */
	protected static User signUp(String mobile) throws Exception {
		// The register reply is ignored, so a mobile that is already registered still goes on to
		// log in.
		ask(Configs.HOSTPLATOMIX_TAG, Type.REGISTER, "mobile", mobile, "password", "secret",
				"code", Encrypt.encrypt(mobile + "YOUR_SIGN_SALT" + "secret"));
		String reply = ask(Configs.HOSTPLATOMIX_TAG, Type.LOGIN, "user", mobile, "pass", "secret",
				"code", Encrypt.encrypt(mobile + "ZhuNa" + "secret"));
		return AndroidSaxXml.readLogin(new ByteArrayInputStream(reply.getBytes("UTF-8")));
	}

	/** The day that many days from today, as the app writes stays. */
	protected static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromToday);
		// Uses the default time zone; day(0) is today and day(1) is tomorrow.
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the list's row at the position. */
	protected static void pick(ListView list, int position) {
		// The row view is made by the adapter, and the position doubles as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps the dialog's button and lets the main thread run what it started. */
	protected static void press(AlertDialog dialog, int button) throws Exception {
		dialog.getButton(button).performClick();
		// Lets what the click posted run before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for an alert dialog with that title and gives its title. */
	protected static String dialogTitle(final String title) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest dialog is checked; an earlier one with the same title does not
				// count.
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
			}
		});
		return title;
	}
}
