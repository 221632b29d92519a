/*
 * Drives the searches from home: side menu, city choice, check-in calendar, nearby map search,
 * filters from home and from the list, and chain brands. The city chooser is started for a result,
 * so it is built by hand from the recorded intent, and its result is fed back with receiveResult.
 * next follows ordinary starts. Hotel lists are compared by the hotelname of each adapter item, so
 * both order and count matter. The nearby map test fixes a position first with BMapManager.setFix;
 * without one, nearby search is refused.
 */
package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.sysazo.df.AppTestCase;
import com.sysazo.df.R;
import com.sysazo.df.calendar.CalendarLayout;
import com.sysazo.df.calendar.CalendarView;
import com.sysazo.df.domain.City;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The searches from the launcher on the replacement server: side menu, city, stay, city search
 * to the list, nearby search to the map, filters from home and from the list, chain brands.
 */
public class SearchTest extends AppTestCase {

	/**
	 * Formats days the way the date_in and date_leave fields show them.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	@Test
	public void sideMenuOpensItsRowsAndTheBaseViewHidesIt() throws Exception {
		HomeActivity home = launch();
		// The menu is the parent of listView; its visibility and translation show whether it has
		// slid open.
		View quick = (View) home.findViewById(R.id.listView).getParent();
		home.findViewById(R.id.list_btn).performClick();
		// Advances the looper by a second so the slide animation ends before translation 0 is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, quick.getVisibility());
		assertEquals(0f, quick.getTranslationX(), 0f);
		AdapterView<?> rows = (AdapterView<?>) home.findViewById(R.id.listView);
		// Row 2 starts FeedBackView, read back from the started intents.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertEquals(FeedBackView.class.getName(), shadowOf(home).getNextStartedActivity()
				.getComponent().getClassName());
		((View) home.findViewById(R.id.search_radiogroup).getParent()).performClick();
		// Tapping the main content's container closes the menu once its animation has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, quick.getVisibility());
	}

	@Test
	public void aPickedCityIsSearchedIntoTheList() throws Exception {
		HomeActivity home = launch();
		home.findViewById(R.id.normal_search).performClick();
		// The city chooser is started for a result, so it is built from that intent, and its
		// result is passed back by hand.
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		CityChooseActivity choose = Robolectric.buildActivity(CityChooseActivity.class, asked.intent)
				.setup().get();
		AdapterView<?> list = (AdapterView<?>) choose.findViewById(R.id.citylist);
		List<String> hot = new ArrayList<String>();
		// Positions 1 to 14 are the hot cities. The full list starts at 16, and the last city sits
		// at all.size() + 15, so positions 0 and 15 are the two extra rows in a count of all
		// cities plus 16.
		for (int i = 1; i <= 14; i++)
			hot.add(((City) list.getAdapter().getItem(i)).name);
		assertEquals(Arrays.asList("北京", "上海", "广州", "深圳", "成都", "长沙", "南京", "大连", "杭州",
				"武汉", "天津", "青岛", "重庆", "西安"), hot);
		List<City> all = AndroidSaxXml.readCity(choose.getResources().openRawResource(R.raw.citydata));
		assertEquals(all.size() + 16, list.getAdapter().getCount());
		assertEquals(all.get(0).name, text(list.getAdapter().getView(16, null, list), R.id.citylist_name));
		assertEquals(all.get(all.size() - 1).name, ((City) list.getAdapter().getItem(all.size() + 15)).name);
		((EditText) choose.findViewById(R.id.cityname_edt)).setText("杭");
		// Searching one character leaves a single match; picking it finishes the chooser with a
		// result.
		choose.findViewById(R.id.citysearch_btn).performClick();
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(choose.isFinishing());
		// receiveResult hands the chooser's result intent to home, which then shows the picked
		// city.
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK,
				shadowOf(choose).getResultIntent());
		assertEquals("杭州", text(home, R.id.city_name));

		home.findViewById(R.id.search_btn).performClick();
		HotelListActivity hotels = next(home, HotelListActivity.class);
		assertEquals(Arrays.asList("杭州西湖湖滨酒店"), names(hotels));
		assertEquals(text(home, R.id.date_in), text(hotels, R.id.livein_time));
		AdapterView<?> rows = (AdapterView<?>) hotels.findViewById(R.id.hotel_list);
		// The picture comes from the server, decoded at half size off the main thread.
		final ImageView picture = (ImageView) rows.getChildAt(0).findViewById(R.id.img);
		// Polls until the decoded bitmap is 60 pixels wide, the size expected after halving.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 60;
			}
		});
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The detail intent carries hotel 4001, home's leave date and a one-night count.
		Intent detail = shadowOf(hotels).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4001", ((Hotel) detail.getSerializableExtra(Configs.HOTEL)).id);
		assertEquals(text(home, R.id.date_leave), detail.getStringExtra("liveLeave_date"));
		assertEquals("1", detail.getStringExtra("live_days"));
	}

	@Test
	public void theCalendarRefusesEarlyDatesAndMovesTheStay() throws Exception {
		HomeActivity home = launch();
		// day starts at today, so stepping back one day picks yesterday, which is refused with
		// calendar_error.
		Calendar day = Calendar.getInstance();
		home.findViewById(R.id.date_inimg).performClick();
		Dialog calendar = ShadowDialog.getLatestDialog();
		day.add(Calendar.DATE, -1);
		tapDay(calendar, day);
		assertEquals(home.getString(R.string.calendar_error), latestMessage());
		// Today minus 1 plus 3 is two days ahead. That becomes the check-in date, and the leave
		// date moves to the following day.
		day.add(Calendar.DATE, 3);
		tapDay(calendar, day);
		assertEquals(DAY.format(day.getTime()), text(home, R.id.date_in));
		String checkIn = DAY.format(day.getTime());
		day.add(Calendar.DATE, 1);
		assertEquals(DAY.format(day.getTime()), text(home, R.id.date_leave));

		// The leave picker is tapped through the same dialog instance. One day back lands on
		// check-in itself and is refused; three days on from there gives 3 nights.
		home.findViewById(R.id.date_leaveimg).performClick();
		day.add(Calendar.DATE, -1);
		tapDay(calendar, day);
		assertEquals(home.getString(R.string.calendar_leaveerror), latestMessage());
		day.add(Calendar.DATE, 3);
		tapDay(calendar, day);
		assertEquals(checkIn, text(home, R.id.date_in));
		assertEquals(DAY.format(day.getTime()), text(home, R.id.date_leave));
		assertEquals("3", text(home, R.id.days));
		// A valid pick closes the dialog.
		assertFalse(calendar.isShowing());
	}

	@Test
	public void nearbyHotelsShowOnTheMapAndTheirPopupOpensTheDetail() throws Exception {
		// Fixes the phone's position before launch, so home has one when nearby is chosen.
		BMapManager.setFix(39.9087, 116.3975, "北京");
		HomeActivity home = launch();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.nearby_choose).performClick();
		home.findViewById(R.id.search_btn).performClick();
		MyMapActivity map = next(home, MyMapActivity.class);
		assertEquals(6, map.mMapView.getOverlays().size());
		assertEquals(View.GONE, map.popView.getVisibility());
		// Hotel 1002 stands at 39.9005, 116.3980.
		Point at = map.mMapView.toPixels(new GeoPoint(39900500, 116398000));
		map.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x,
				at.y - 4, 0));
		assertEquals(View.VISIBLE, map.popView.getVisibility());
		assertEquals("如家快捷酒店(北京前门店)", text(map.popView, R.id.hotel_name));
		// Tapping the popup opens the detail for 1002, carrying home's check-in date.
		map.popView.performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", ((Hotel) detail.getSerializableExtra(Configs.HOTEL)).id);
		assertEquals(text(home, R.id.date_in), detail.getStringExtra("liveIn_date"));
	}

	@Test
	public void nearbyWithoutAPositionIsRefused() throws Exception {
		// With no setFix, home has no position, so nearby search shows positon_error.
		HomeActivity home = launch();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.nearby_choose).performClick();
		home.findViewById(R.id.search_btn).performClick();
		assertEquals(home.getString(R.string.positon_error), latestMessage());
	}

	@Test
	public void aFilterFromHomeIsLabelledAndNarrowsTheSearch() throws Exception {
		HomeActivity home = launch();
		home.findViewById(R.id.conditionchoose).performClick();
		ConditionChooseActivity filter = next(home, ConditionChooseActivity.class);
		// Three stars plus the 150 to 300 band are labelled on home and narrow the search to one
		// hotel.
		filter.findViewById(R.id.star3_radio).performClick();
		filter.findViewById(R.id.hotel_300).performClick();
		filter.findViewById(R.id.sure_btn).performClick();
		home = next(filter, HomeActivity.class);
		assertEquals("筛选：3星, 150元-300元", text(home, R.id.choose_tag));
		home.findViewById(R.id.search_btn).performClick();
		assertEquals(Arrays.asList("锦江之星(北京东单店)"), names(next(home, HotelListActivity.class)));
	}

	@Test
	public void theListsFilterSearchesAgainIntoANewList() throws Exception {
		HomeActivity home = launch();
		home.findViewById(R.id.search_btn).performClick();
		HotelListActivity hotels = next(home, HotelListActivity.class);
		assertEquals(6, names(hotels).size());
		hotels.findViewById(R.id.choose).performClick();
		ConditionChooseActivity filter = next(hotels, ConditionChooseActivity.class);
		// Opened from the list, the filter carries the HOTEL_LIST action. Confirming it starts a
		// new list and finishes the filter instead of returning to home.
		assertEquals(Configs.HOTEL_LIST, filter.getIntent().getAction());
		filter.findViewById(R.id.star4_radio).performClick();
		filter.findViewById(R.id.sure_btn).performClick();
		hotels = next(filter, HotelListActivity.class);
		assertEquals(Arrays.asList("北京长安商务酒店"), names(hotels));
		assertTrue(filter.isFinishing());

		// A typed name narrows the next search, and the lowest band has no minimum.
		hotels.findViewById(R.id.choose).performClick();
		filter = next(hotels, ConditionChooseActivity.class);
		// starall clears the previous round's star choice, so only the typed name narrows this
		// search.
		filter.findViewById(R.id.starall_radio).performClick();
		((EditText) filter.findViewById(R.id.hotelname_edt)).setText("汉庭");
		filter.findViewById(R.id.sure_btn).performClick();
		hotels = next(filter, HotelListActivity.class);
		assertEquals(Arrays.asList("汉庭酒店(北京西单店)"), names(hotels));
		hotels.findViewById(R.id.choose).performClick();
		filter = next(hotels, ConditionChooseActivity.class);
		((EditText) filter.findViewById(R.id.hotelname_edt)).setText("");
		filter.findViewById(R.id.hotel_600up).performClick();
		// 600up is picked first and then 150; the later pick wins, leaving the band with no
		// minimum.
		filter.findViewById(R.id.hotel_150).performClick();
		filter.findViewById(R.id.sure_btn).performClick();
		assertEquals(Arrays.asList("如家快捷酒店(北京前门店)"), names(next(filter, HotelListActivity.class)));
	}

	/** Left at once, the chains screen has no waiting dialog to show, and does not crash. */
	@Test
	public void chainsLeftBeforeTheirRequestStartsCloseQuietly() throws Exception {
		// Only create runs before finish, so start and the idle loop run on an activity that is
		// already finishing. The test passes if nothing throws.
		ActivityController<VarietyHotelActivity> chains = Robolectric.buildActivity(
				VarietyHotelActivity.class).create();
		chains.get().finish();
		chains.start();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPickedChainFillsTheNameAndTheSearchKeepsToIt() throws Exception {
		HomeActivity home = launch();
		home.findViewById(R.id.conditionchoose).performClick();
		ConditionChooseActivity filter = next(home, ConditionChooseActivity.class);
		filter.findViewById(R.id.fasthotel_btn).performClick();
		VarietyHotelActivity chains = next(filter, VarietyHotelActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) chains.findViewById(R.id.varlist);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The chains grid is filled after a request, so its adapter is null until then.
				return grid.getAdapter() != null;
			}
		});
		assertEquals(3, grid.getAdapter().getCount());
		// Picking the chain at position 1 returns to the filter with its name typed in.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		filter = next(chains, ConditionChooseActivity.class);
		assertEquals("汉庭酒店", text(filter, R.id.hotelname_edt));
		filter.findViewById(R.id.sure_btn).performClick();
		home = next(filter, HomeActivity.class);
		assertTrue(text(home, R.id.choose_tag).startsWith("筛选：汉庭酒店"));
		home.findViewById(R.id.search_btn).performClick();
		assertEquals(Arrays.asList("汉庭酒店(北京西单店)"), names(next(home, HotelListActivity.class)));
	}

	/** Pages the open calendar dialog to the day's month and taps the day's cell. */
	private static void tapDay(Dialog dialog, Calendar day) {
		// The view's month is compared with Calendar.MONTH plus 1, so the view counts months from
		// 1. For example, view month 12 and a day in month 1 of the next year give 12 + 1 - 12 =
		// 1, so one next_month tap.
		CalendarView view = ((CalendarLayout) dialog.findViewById(R.id.mycalendar)).getMainView();
		int months = (day.get(Calendar.YEAR) - view.getYear()) * 12 + day.get(Calendar.MONTH) + 1
				- view.getMonth();
		// Steps one month per tap, moving months toward zero from either sign.
		for (; months != 0; months -= Integer.signum(months))
			dialog.findViewById(months > 0 ? R.id.next_month : R.id.previous_month).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Cells count from a Sunday column. If the 1st falls on a Wednesday (DAY_OF_WEEK 4), day
		// 10 is cell 4 - 1 + 10 - 1 = 12, which is row 1, column 5.
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
		float width = view.getWidth() / 7f;
		// The height is split into 6.5 rows: a half-row band above six week rows. So y adds half a
		// row before the centre of the cell's row.
		float height = view.getHeight() / 6.5f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (cell % 7 + 0.5f)
				* width, height / 2 + (cell / 7 + 0.5f) * height, 0));
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Reads the adapter's Hotel items rather than drawn rows, so every result counts even when off
	 * screen.
	 */
	private static List<String> names(HotelListActivity hotels) {
		ListAdapter adapter = ((ListView) hotels.findViewById(R.id.hotel_list)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((Hotel) adapter.getItem(i)).hotelname);
		return names;
	}
}
