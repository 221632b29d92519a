package com.sysazo.df.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request built by HttpFactory: onStart on the main thread, the exchange on a background
 * thread (GET with the parameters after the url's "?", or POST as a form body), then onFinish on
 * the main thread with success meaning HTTP 200 and the body as UTF-8 text. A failed connection
 * gives onFinish(false, null, type).
 */
public class HttpRequest {

	private final String type;
	private final String url;
	private final Map<String, String> params;
	private boolean post;
	private HttpCallback httpCallback;
	/**
	 * Main-looper handler: both callbacks run on the UI thread, whichever thread calls start.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpRequest(String type, String url, Map<String, String> params) {
		this.type = type;
		this.url = url;
		this.params = params;
	}

	public void setPost(boolean post) {
		this.post = post;
	}

	public void setHttpCallback(HttpCallback httpCallback) {
		this.httpCallback = httpCallback;
	}

	public void start() {
		// Posted even when start runs on the main thread, so onStart runs a little later. It is
		// still queued before onFinish on the same handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// setHttpCallback must be called before start.
				httpCallback.onStart(type);
			}
		});
		// One new thread per request, with no pool or limit.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = null;
				try {
					// An exception gives a null body, so onFinish reports false just as for a
					// non-200 status.
					reply = exchange();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String body = reply;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// success is derived from the body, so success true always comes with a
						// body, which may be empty.
						httpCallback.onFinish(body != null, body, type);
					}
				});
			}
		}).start();
	}

	/**
	 * Returns the body of an HTTP 200 reply, or null for any other status.
	 */
	private String exchange() throws Exception {
		// A null value is sent as empty.
		StringBuilder query = new StringBuilder();
		// params must not be null. Parameters are sent in the map's iteration order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String value = entry.getValue() == null ? "" : entry.getValue();
			// Example: a=1 and b="x y" become "a=1&b=x+y".
			query.append(query.length() == 0 ? "" : "&")
					.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		// For GET the query is joined to url with nothing between, so url must already end with
		// "?".
		HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + query)
				.openConnection();
		try {
			if (post) {
				// For POST the same encoded string is sent as the form body.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 gives null and the reply body is not read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever the reply declares.
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
