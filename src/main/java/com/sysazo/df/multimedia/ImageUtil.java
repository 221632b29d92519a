package com.sysazo.df.multimedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 压缩位图工具对象工具类， 得到一个存储空间不会内存溢出的位图对象 用法：ImageUtil.getBestBitmap(...);
 */
public class ImageUtil {
	private ImageUtil() {
	}

	private static String tag = "ImageUtil";
	/**
	 * Shared static field that every method writes into, so concurrent calls can overwrite each
	 * other's result.
	 */
	private static Bitmap globalBitmap = null;

	/**
	 * 根据文件路径，读取本地图片，并根据sampleSize压缩位图，来得到一个存储空间
	 * 不会内存溢出的位图对象，取决于Java虚拟机分配给每个应用程序的内存大小，不同手机的大小也不一样！
	 * 
	 * @param path
	 *            文件路径
	 * @param num
	 *            sampleSize，是2的次方数，如2，4，8，16，32...
	 * @return 返回位图对象
	 */
	public static Bitmap getBestBitmap(String path, int num) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = num;

		try {

			// If decoding runs out of memory, null is returned.
			globalBitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			globalBitmap = null;
		}

		return globalBitmap;
	}
	/**
	 * 根据输入流，读取本地图片，并根据sampleSize压缩位图，来得到一个存储空间
	 * 不会内存溢出的位图对象，取决于Java虚拟机分配给每个应用程序的内存大小，不同手机的大小也不一样！
	 * 
	 * @param iStream
	 *            图片输入流
	 * @param num
	 *            sampleSize，是2的次方数，如2，4，8，16，32...
	 * @return 返回位图对象
	 */
	public static Bitmap getBestBitmapfromStream(InputStream iStream, int num) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = num;

		try {

			globalBitmap = BitmapFactory.decodeStream(iStream,null,options);
		} catch (OutOfMemoryError e) {
			globalBitmap = null;
		}

		return globalBitmap;
	}

	/**
	 * 根据资源id，读取图片，并根据sampleSize压缩位图，来得到一个存储空间不会内存溢出的位图对象。
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param id
	 *            程序资源文件id。
	 * @param num
	 *            压缩位图大小
	 * @return 返回位图对象
	 */
	public static Bitmap getBestBitmap(Context context, int id, int num) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = num;

		try {

			globalBitmap = BitmapFactory.decodeResource(
					context.getResources(), id, options);
		} catch (OutOfMemoryError e) {
			globalBitmap = null;
		}

		return globalBitmap;
	}
	
/**
	 * 返回指定高和宽的位图对象(主要是解决加载高宽比差异比较大的图片)
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param path
	 *            文件路径
	 * @param dw
	 *            指定最终尺寸宽
	 * @param dh
	 *            指定最终尺寸高
	 * 
	 * @return 位图对象
	 */
	public static Bitmap clipBitmap(Context context, String path, int dw, int dh) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;// 图片像素宽度
		int height = opts.outHeight;
		float scale = 1f;// 缩放比例
		int x = 0, y = 0;
		// Scales up only along the axes that are too small, then crops a centred dw by dh window.
		// For example, a 100x400 image with dw=200 and dh=200 scales by 2 to 200x800, and
		// y=(800-200)/2=300.
		if (width >= dw && height >= dh) {// 大于
			globalBitmap = getBestBitmap(path, 1);
			x = (width - dw) / 2;
			y = (height - dh) / 2;
		} else if (width < dw && height >= dh) {// 宽小于，高大于
			scale = (float) dw / width;
			Bitmap bitmap = getBestBitmap(path, 1);
			globalBitmap = Bitmap.createScaledBitmap(bitmap, dw, (int) (height * scale), false);// 不进行过滤
			y = ((int) (height * scale) - dh) / 2;
		} else if (width >= dw && height < dh) {
			scale = (float) dh / height;
			Bitmap bitmap = getBestBitmap(path, 1);
			globalBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), dh, false);
			x = ((int) (width * scale) - dw) / 2;
		} else if (width < dw && height < dh) {
			// The larger ratio is used so that both sides reach at least the target and the crop
			// stays in bounds.
			scale = Math.max((float) dw / width, (float) dh / height);
			Bitmap bitmap = getBestBitmap(path, 1);
			globalBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale),
					(int) (height * scale), false);
			x = ((int) (width * scale) - dw) / 2;
			y = ((int) (height * scale) - dh) / 2;
		}
		Bitmap bitmaps = Bitmap.createBitmap(globalBitmap, x, y, dw, dh);// 第一，二参数起点，3,4，宽与高
		// The full-size intermediate is recycled once the crop is taken, so only the cropped
		// bitmap survives; a crop of the whole image is the intermediate itself and is kept.
		if (globalBitmap != null && globalBitmap != bitmaps && !globalBitmap.isRecycled()) {
			globalBitmap.recycle();
			globalBitmap = null;
		}
		return bitmaps;

	}
	/**
	 * 返回指定高和宽的位图对象(主要是解决加载高宽比差异比较大的图片)
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param bitmap
	 *            源位图
	 * @param dw
	 *            指定最终尺寸宽
	 * @param dh
	 *            指定最终尺寸高
	 * 
	 * @return 位图对象
	 */
	public static Bitmap clipBitmap(Context context, Bitmap bitmap, int dw, int dh) {
		int width = bitmap.getWidth();// 图片像素宽度
		int height = bitmap.getHeight();
		float scale = 1f;// 缩放比例
		int x = 0, y = 0;
		if (width >= dw && height >= dh) {// 大于
			// When no scaling is needed the caller's bitmap is used directly, and it is never
			// recycled here, so the caller keeps ownership of it.
			globalBitmap = bitmap;
			x = (width - dw) / 2;
			y = (height - dh) / 2;
		} else if (width < dw && height >= dh) {// 宽小于，高大于
			scale = (float) dw / width;
			globalBitmap = Bitmap.createScaledBitmap(bitmap, dw, (int) (height * scale), false);// 不进行过滤
			y = ((int) (height * scale) - dh) / 2;
		} else if (width >= dw && height < dh) {
			scale = (float) dh / height;
			globalBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), dh, false);
			x = ((int) (width * scale) - dw) / 2;
		} else if (width < dw && height < dh) {
			scale = Math.max((float) dw / width, (float) dh / height);
			globalBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale),
					(int) (height * scale), false);
			x = ((int) (width * scale) - dw) / 2;
			y = ((int) (height * scale) - dh) / 2;
		}
		Bitmap bitmaps = Bitmap.createBitmap(globalBitmap, x, y, dw, dh);// 第一，二参数起点，3,4，宽与高
		// Only the static reference is dropped here, so the caller's source bitmap stays usable.
		if (globalBitmap != null) {
			globalBitmap = null;
		}
		return bitmaps;
	}
	/**
	 * 缩放图片
	 * @param bm
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	 public static Bitmap zoomImage(Bitmap bm, float newWidth, float newHeight){    
	        if(bm == null){
	        	throw new RuntimeException("zoomImage:the source of bm is null");
	        }
	        int width = bm.getWidth();    
	        int height = bm.getHeight();    
	        // 计算缩放比例    
	        float scaleWidth = newWidth / width;    
	        float scaleHeight = newHeight / height;    
	        // 取得想要缩放的matrix参数    
	        Matrix matrix = new Matrix();    
	        matrix.postScale(scaleWidth, scaleHeight);    
	       try{
	    	   // On out of memory the original bm is returned unscaled.
	    	   bm = Bitmap.createBitmap(bm, 0, 0, width, height,    
	                matrix, true);
	       }catch(OutOfMemoryError e){
	    	   
	       }
	        return bm;   
	    }
	/**
	 * 压缩位图
	 * 
	 * @param iStream
	 *            图片输入流
	 * @return 位图对象
	 */
	public static Bitmap getBestBitmapfromStreams(InputStream iStream) {
		// 先只解析图片尺寸
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inSampleSize = 1;
		ops.inJustDecodeBounds = true;
		// The stream is marked so that it can be read again from the start after the bounds pass.
		InputStream in = new BufferedInputStream(iStream);
		in.mark(Integer.MAX_VALUE);
		BitmapFactory.decodeStream(in,null, ops);
		int width = ops.outWidth;
		int height = ops.outHeight;
		ops = new BitmapFactory.Options();
		// The sample size comes from the width only. For example, a 1920x1080 image gives
		// 1920/640=3, while widths under 480 give 0, which BitmapFactory treats like 1.
		ops.inSampleSize = width > height ? width / 640 : width / 480;// 设定显示是数值
		try {
			in.reset();
		} catch (IOException e) {
			return null;
		}
		return BitmapFactory.decodeStream(in, null, ops);
	}
	
}
