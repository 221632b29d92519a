/*
 * Checks that the first screen defaults to a one-night stay starting today. It renders the screen
 * at a fixed 360x640 dp xhdpi size with native graphics, so the saved picture has real pixels.
 */
package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sysazo.df.AppTestCase;
import com.sysazo.df.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone's launcher does (the MAIN/LAUNCHER intent resolved from the
 * manifest), with the replacement server running, and saves a picture of the first screen as target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherTest extends AppTestCase {

	@Test
	public void launcherShowsTodayTomorrowAndOneNight() throws Exception {
		// setPackage limits resolution to this app's own launcher entry.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// The activity class is loaded by the name the manifest gives, so the test follows
		// whichever activity is marked as launcher.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(info.activityInfo.name);
		Activity home = Robolectric.buildActivity(launcher, intent).setup().get();
		// Drains posted work so the date fields are filled before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		// day(0) and day(1) are today and tomorrow in the screen's format, which gives the one
		// night checked below.
		assertEquals(day(0), text(home, R.id.date_in));
		assertEquals(day(1), text(home, R.id.date_leave));
		assertEquals("1", text(home, R.id.days));

		View root = home.getWindow().getDecorView();
		// After setup the decor view has been laid out, so its width and height give the bitmap
		// size.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The target directory must already exist, or FileOutputStream throws. Quality 100 has no
		// effect on PNG, which is lossless.
		FileOutputStream out = new FileOutputStream(new File("target", "home.png"));
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
