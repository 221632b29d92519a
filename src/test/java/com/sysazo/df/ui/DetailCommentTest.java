package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.df.AppTestCase;
import com.sysazo.df.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A hotel's reviews from its detail, 10 a page, the footer loading the next page. */
public class DetailCommentTest extends AppTestCase {

	/** Scrolls the list to its last row, the footer, and lets it come to rest. */
	private static void scrollToEnd(ListView list) {
		// The footer is the last row, so reaching count - 1 is what asks for the next page.
		list.smoothScrollToPosition(list.getCount() - 1);
		// Two seconds of looper time let the smooth scroll finish and the list come to rest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void reviewsShowTenThenTheFooterLoadsTheLastThree() throws Exception {
		HotelDetailActivity detail = DetailHotelTest.openDetail("1001");
		detail.findViewById(R.id.seecomt_btn).performClick();
		CommentActivity comments = next(detail, CommentActivity.class);
		final ListView list = (ListView) comments.findViewById(R.id.comment_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// 10 reviews and the footer.
		assertEquals(11, list.getCount());
		TextView content = (TextView) list.getChildAt(0).findViewById(R.id.critique_content);
		assertFalse(content.getText().toString().isEmpty());

		scrollToEnd(list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// 14 rows are 10 plus the 3 reviews of the second page plus the footer.
				return list.getCount() == 14;
			}
		});
		// Row 13 is the footer.
		View footer = list.getAdapter().getView(13, null, list);
		assertEquals(View.VISIBLE, footer.getVisibility());

		// The short page was the last: the footer goes and nothing more is asked.
		scrollToEnd(list);
		// The pause gives any further page time to arrive, so an unchanged count shows none was
		// asked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(14, list.getCount());
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void aDragBeforeAnyPageHasArrivedDoesNothing() throws Exception {
		HotelDetailActivity detail = DetailHotelTest.openDetail("1001");
		// With the server gone the first page fails, leaving the list empty and without a footer.
		serverGone();
		detail.findViewById(R.id.seecomt_btn).performClick();
		CommentActivity comments = next(detail, CommentActivity.class);
		// The failed first page is told.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		ListView list = (ListView) comments.findViewById(R.id.comment_list);
		// A drag and rest with no page loaded must neither load nor throw.
		comments.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		comments.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, list.getCount());
	}
}
