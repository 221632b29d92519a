package com.sysazo.df;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.ui.HomeActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacementserver.ReplacementServer;

/**
 * Base of the screen tests: the replacement server runs, no one is logged in, no position is
 * known, and the app starts from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void startServer() throws Exception {
		ReplacementServer.start();
		BMapManager.clearFix();
		Configs.user = null;
		Configs.searchtype = 0;
	}

	/** The home screen, started as the launcher starts it. */
	protected static HomeActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.sysazo.df", HomeActivity.class.getName());
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	/** Runs the main thread's work until the condition holds, so replies from the server land. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(10);
		}
	}

	/** Waits for the activity to start another one, then starts it as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(final Activity from, Class<T> expected)
			throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertNotNull(started[0].getComponent());
		if (!expected.getName().equals(started[0].getComponent().getClassName()))
			fail("started " + started[0].getComponent().getClassName());
		return (T) Robolectric.buildActivity(expected, started[0]).setup().get();
	}
}
