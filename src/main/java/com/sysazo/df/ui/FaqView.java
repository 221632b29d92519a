/*
 * Shows a list of frequently asked question categories fetched from the server and opens a detail
 * screen for the tapped entry. onCreate sends a FAQ request with this activity as the callback.
 * onStart then shows a loading dialog, and onFinish dismisses it, parses the XML reply into
 * faqInfos and attaches the adapter. The adapter and the click listener both read faqInfos
 * directly, and it is set only by a successful parse. onResume and onPause report to the analytics
 * agent.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.FaqInfo;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常问问题列表页面
 */
public class FaqView extends Activity implements HttpCallback {
	private ListView faqList = null;
	/**
	 * Shared by onFinish (which fills it), the adapter (which renders it) and the click listener
	 * (which passes one entry on).
	 */
	private List<FaqInfo> faqInfos;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faq);
		faqList = (ListView)findViewById(R.id.faq_list);
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("u", "YOUR_USER_ID");
		paramsMap.put("m", "YOUR_API_KEY");
		// The outcome comes back through onStart and onFinish on this activity, because it is
		// passed as the callback.
		HttpFactory.request(Configs.HOSTZHS_TAG,
				Type.FAQ, paramsMap, this);
		faqList.setOnItemClickListener(faqListener);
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
	
	private AdapterView.OnItemClickListener faqListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(FaqView.this, FaqChildView.class);
			Bundle bundle = new Bundle();
			// The child screen gets a 1-based position, so the first row sends 1.
			bundle.putInt("position", position + 1);
			bundle.putSerializable("faqInfo", faqInfos.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and false is returned for every key, back included.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		IDialog.cancelDialog();
		if(success) {
			// threadName carries the name of a Type constant, and valueOf maps it back; only FAQ
			// is handled here.
			Type type=Type.valueOf(threadName);
			switch (type) {
				//获取问题关联疑问列表
				case FAQ:
					// getBytes with no argument encodes using the platform default charset.
					InputStream faqstream = new ByteArrayInputStream(respond.getBytes());
					try {
						// The list is replaced and the adapter attached only after a successful
						// parse; a parse failure leaves the previous list and adapter untouched and
						// is told.
						faqInfos = AndroidSaxXml.readFAQ(Tools.replaceAll(faqstream));
						faqList.setAdapter(adapter);
					} catch (Exception e1) {
						e1.printStackTrace();
						Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
					}break;	
			}
		}else {
			Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads faqInfos live on each call, so the row count always matches the last successful parse.
	 */
	private BaseAdapter adapter = new BaseAdapter(){
		@Override
		public int getCount() {
			return faqInfos.size();
		}

		@Override
		public FaqInfo getItem(int position) {
			return faqInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FaqInfo faqinfo = getItem(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.faq_list, null);
			}
			TextView question = (TextView) convertView.findViewById(R.id.question);
			TextView answer = (TextView) convertView.findViewById(R.id.answer);
			question.setPadding(15, 0, 0, 0);
			//设置整体背景
			if(position==0){
				question.setBackgroundResource(R.drawable.kuang_top);
			}else if(position==faqInfos.size()-1){
				question.setBackgroundResource(R.drawable.kuang_bottom);
			}else{
				question.setBackgroundResource(R.drawable.kuang_middle);
			}
			// Only the question text, from the entry's type field, is shown; the answer view in
			// the row layout stays hidden.
			answer.setVisibility(View.GONE);
			question.setText(faqinfo.type);
			return convertView;
		}
	};

	@Override
	public void onStart(String threadName) {
		// Stays up until onFinish cancels it, whether the request succeeds or fails.
		IDialog.showDialog(this, "正在加载...");
	}
}
