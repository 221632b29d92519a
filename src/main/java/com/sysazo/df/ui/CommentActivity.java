/*
 * Shows a hotel's reviews one page at a time and loads the next page when the user scrolls to the
 * footer row. onStart reads the Hotel from the intent extras and requests the current page.
 * onFinish parses the XML reply into Critique objects; it creates the adapter for the first page
 * and passes later pages to the adapter's setNotify. onScroll records the last visible position,
 * and onScrollStateChanged compares it with the footer's position once scrolling stops. The
 * isFirst and isEnd flags are shared by these callbacks: isFirst limits the progress dialog to the
 * first load, and isEnd stops paging.
 */
package com.sysazo.df.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ListView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.adapter.CommentAdapter;
import com.sysazo.df.domain.Critique;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.CommonUtil;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.ISharedPreferences;
import com.sysazo.df.widget.ListFootView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public class CommentActivity extends AbsBaseActivity implements HttpCallback,
		OnScrollListener {

	private ListView commentList;

	private CommentAdapter commentAdapter;

	private Hotel hotel;

	/**
	 * Page numbers start at 1 and grow by one for each load-more request, less one for each that
	 * fails to arrive; nothing else resets them while this instance lives.
	 */
	private int currPageIndex = 1;

	/**
	 * Set when a page holds fewer than 10 reviews, which is taken to be the last page.
	 */
	private boolean isEnd = false;

	private ListFootView listFootView;

	/**
	 * Adapter position of the last row on screen, updated by onScroll; it can be the footer's
	 * position.
	 */
	private int visibleLastIndex;

	private boolean isLoading = false;

	/**
	 * Stays true until the first load-more scroll; while it is true, request start shows the
	 * progress dialog and request finish closes it.
	 */
	private boolean isFirst = true;

	private ISharedPreferences searchPer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_act);
		commentList = (ListView) findViewById(R.id.comment_list);
		commentList.setDivider(null);
		commentList.setOnScrollListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		searchPer = new ISharedPreferences(this, "searchCondition");
		Bundle bundle = getIntent().getExtras();
		hotel = (Hotel) bundle.getSerializable(Configs.HOTEL);
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onBackClickAction(View view) {
		finish();
	}

	/**
	 * Does nothing when no hotel came in the extras. Otherwise it requests page currPageIndex for
	 * the hotel's id and the city id saved under "cityId", and this activity receives the onStart
	 * and onFinish callbacks.
	 */
	private void requestData() {
		if (hotel != null) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("u", "YOUR_PARTNER_ID");
			paramsMap.put("m", "YOUR_API_KEY");
			paramsMap.put("hid", hotel.id);
			paramsMap.put("cityid", searchPer.getValue("cityId"));
			paramsMap.put("pg", currPageIndex + "");
			paramsMap.put("orderfrom", "YOUR_PARTNER_ID");
			HttpFactory.request(Configs.HOSTPLATOMIX_TAG, Type.DIANPIN, paramsMap, this);
		}
	}

	/**
	 * 返回之前请求数据的状态，并判断请求的结果
	 */
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if (isFirst) {
			closeProgressDialog();
		}
		// Cleared on every reply, whether it succeeded or failed.
		isLoading = false;
		if (success) {
			if (respond != null) {
				try {
					InputStream inputStream = new ByteArrayInputStream(respond
							.getBytes());
					List<Critique> critiques = AndroidSaxXml
							.readCritique(inputStream);
					if (critiques != null) {
						// Ten rows is the page size, so a short page means there is nothing more
						// to fetch; for example, a page of 7 rows sets isEnd.
						if (critiques.size() < 10) {
							isEnd = true;
						} else {
							isEnd = false;
						}
						// The first page creates the adapter and the footer; later pages go
						// through setNotify on the existing adapter.
						if (commentAdapter == null) {
							commentAdapter = new CommentAdapter(critiques, this);
							setListLoaingTip(commentList, commentAdapter);
							commentList.setAdapter(commentAdapter);
						} else {
							commentAdapter.setNotify(critiques);
						}
					}
				} catch (SAXException e) {
					e.printStackTrace();
					CommonUtil.showInfoDialog(this, getString(R.string.net_error));
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtil.showInfoDialog(this, getString(R.string.net_error));
				}
			} else {
				CommonUtil.showInfoDialog(this,
						getString(R.string.net_error));
			}
		} else {
			// A failed load-more is asked for again by the next scroll.
			if (!isFirst)
				currPageIndex--;
			CommonUtil.showInfoDialog(this, getString(R.string.net_error));
		}
	}

	/**
	 * 请求网络之前显示进度提示框
	 */
	@Override
	public void onStart(String threadName) {
		if (isFirst) {
			showProgressDialog();
		}
	}

	/**
	 * 滑动状态发送改变时触发
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// commentAdapter is null until the first page is parsed, and there is nothing to load
		// more of before then.
		if (commentAdapter == null)
			return;
		// Example: with 10 reviews the rows are 0 to 9 and the footer sits at 10, so a load starts
		// only when the list is idle and onScroll last reported 10.
		int itemsLastIndex = commentAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			if (isEnd) {
				listFootView.setVisibility(View.GONE);
			}
			if (listFootView != null && !isLoading && !isEnd) {
				this.listFootView.showLoading(R.string.loading, 16.0f,
						Color.BLACK);
				// The page is advanced before requestData reads it. Turning isFirst off here means
				// later requests skip the progress dialog.
				currPageIndex++;
				isFirst = false;
				requestData();
			}
		}

	}

	/**
	 * 设置数据加载提示
	 */
	protected void setListLoaingTip(ListView listView, Adapter adapter) {
		listView.getLastVisiblePosition();
		if (listFootView == null) {
			listFootView = new ListFootView(this);
		}

		// The footer is attached only when the first page is full; removing it before adding it
		// keeps it from being attached twice.
		if (adapter.getCount() >= 10) {
			listFootView.showText("滑动加载更多", 16.0f, Color.BLACK);
			commentList.removeFooterView(listFootView);
			commentList.addFooterView(listFootView, null, true);
			if (listFootView != null) {
				listFootView.setVisibility(View.VISIBLE);
			}
		} else {
			if (listFootView != null) {
				listFootView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 滑动移动listView时调用
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, a first visible row of 5 with 6 rows on screen gives 10.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

}
