package com.sysazo.df.imagecache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.sysazo.df.multimedia.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载并解码一张网络图片，然后在主线程显示到 ImageView 上。
 * 交给 TaskQueue 时先显示默认图片；下载成功显示图片，失败显示失败图片。
 */
public class AsyncImageTask implements Runnable {

	/**
	 * Bound to the main looper, so pictures are set on the UI thread whichever pool thread loaded
	 * them.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Pictures of tasks set for home stay here, so a list row that comes back shows its picture
	 * at once.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private ImageView imageView;
	private String url;
	private boolean forHome;
	private int sampleSize = 1;
	private int defaultImage;
	private int failImage;

	public AsyncImageTask(ImageView imageView, String url) {
		this.imageView = imageView;
		this.url = url;
		// A recycled list row gets a new task; only the newest task of a view may set its picture.
		imageView.setTag(this);
	}

	/**
	 * @param forHome 为 true 时解码后的图片保存在内存缓存中
	 */
	public void setForHome(boolean forHome) {
		this.forHome = forHome;
	}

	/**
	 * @param sampleSize 解码时的缩小倍数，2 的次方
	 */
	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	public void setDefaultImage(int defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setFailImage(int failImage) {
		this.failImage = failImage;
	}

	/**
	 * Runs on the main thread when the task is queued.
	 * 
	 * @return true when the cached picture is shown and nothing needs loading
	 */
	boolean showCached() {
		// Only forHome tasks read the cache. Other tasks always show the default and load.
		Bitmap bitmap = forHome ? cache.get(key()) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return true;
		}
		// 0 means no default, so the view keeps whatever it showed before.
		if (defaultImage != 0) {
			imageView.setImageResource(defaultImage);
		}
		return false;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		// Any failure, including a malformed url, ends with a null result and the fail image.
		try {
			bitmap = load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Bitmap result = bitmap;
		// The picture is cached even when the view has since moved on to another task, so the row
		// finds it when it returns.
		if (result != null && forHome) {
			cache.put(key(), result);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The view now belongs to a newer task; this result must not overwrite it.
				if (imageView.getTag() != AsyncImageTask.this) {
					return;
				}
				if (result != null) {
					imageView.setImageBitmap(result);
				} else if (failImage != 0) {
					imageView.setImageResource(failImage);
				}
			}
		});
	}

	private Bitmap load() throws Exception {
		// A null or blank url fails without opening a connection.
		if (url == null || url.trim().length() == 0) {
			return null;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 10-second limits keep a stalled server from holding one of the three pool threads
		// forever.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			// The whole body is read into memory before decoding.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			// ImageUtil keeps its result in one static field, so decodes must not overlap.
			synchronized (ImageUtil.class) {
				return ImageUtil.getBestBitmapfromStream(new ByteArrayInputStream(
						out.toByteArray()), sampleSize);
			}
		} finally {
			conn.disconnect();
		}
	}

	private String key() {
		// The sample size is part of the key, so one url decoded at two sizes is cached twice. A
		// url u with size 2 is stored as u#2.
		return url + "#" + sampleSize;
	}
}
