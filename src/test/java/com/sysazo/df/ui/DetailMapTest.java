package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MapView;
import com.sysazo.df.AppTestCase;
import com.sysazo.df.R;
import com.sysazo.df.tools.Configs;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The hotel's map from its detail: bus and driving routes from the phone's position, step by step. */
public class DetailMapTest extends AppTestCase {

	/**
	 * Hotel 1001's detail is opened and its location button tapped. The map is the next activity
	 * started from that detail.
	 */
	private static HotelMapActivity openMap() throws Exception {
		HotelDetailActivity detail = DetailHotelTest.openDetail("1001");
		detail.findViewById(R.id.showlocation).performClick();
		return next(detail, HotelMapActivity.class);
	}

	/** The text of the step tip last shown. */
	private static String tip() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/**
	 * This returns the latest toast. A press that raises no new tip therefore returns the tip
	 * before it.
	 */
	private static String press(HotelMapActivity map, int id) {
		map.findViewById(id).performClick();
		return tip();
	}

	@Test
	public void busAndDriveRoutesShowEachStep() throws Exception {
		// The fix is set before the map opens. The map reads it then, and its city is what ends up
		// in Configs.city.
		BMapManager.setFix(39.95, 116.35, "北京");
		final HotelMapActivity map = openMap();
		assertEquals("北京", Configs.city);
		// The pager only appears once the bus route has come back. Pressing before that would find
		// no steps.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return map.findViewById(R.id.map_opt).getVisibility() == View.VISIBLE;
			}
		});
		// Bus first: one line a leg, paged forwards and back.
		assertTrue(press(map, R.id.nextlayout).startsWith("第1步:  北京公交1线"));
		assertTrue(press(map, R.id.nextlayout).startsWith("第2步:  北京公交2线"));
		// Next past the last bus leg stays on step 2, so only the prefix is checked.
		assertTrue(press(map, R.id.nextlayout).startsWith("第2步:  "));
		assertTrue(press(map, R.id.perlayout).startsWith("第1步:  北京公交1线"));

		map.findViewById(R.id.drive).performClick();
		// The bus steps are gone while the drive route loads, and so is their pager.
		assertEquals(View.GONE, map.findViewById(R.id.map_opt).getVisibility());
		// The drive route is delivered through the main looper. Idling runs it before the first
		// press.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(press(map, R.id.nextlayout).startsWith("第1步:  从起点向东行驶"));
		// Step 2 is passed over here and checked on the way back.
		press(map, R.id.nextlayout);
		assertEquals("第3步:  到达终点", press(map, R.id.nextlayout));
		assertTrue(press(map, R.id.perlayout).startsWith("第2步:  在"));
	}

	@Test
	public void withNoPositionNeitherRouteIsFound() throws Exception {
		// No fix is set in this test, so the phone has no position.
		HotelMapActivity map = openMap();
		// The hotel's marker alone: there is no position to mark.
		assertEquals(1, ((MapView) map.findViewById(R.id.bmapsView)).getOverlays().size());
		assertEquals("抱歉，未搜索到结果,请稍候在试!", tip());
		assertEquals("抱歉，未搜索到结果,请稍候在试!", press(map, R.id.bus));
		map.findViewById(R.id.drive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, map.findViewById(R.id.map_opt).getVisibility());
	}
}
