/*
 * Offers text clean-up and density conversions. replaceAll strips "<br>", "/t" and "/n" from a
 * string or from a whole stream, and Dp2Px and Px2Dp convert between dp and pixels using the
 * screen density.
 */
package com.sysazo.df.tools;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Tools {
	public final static String M = "YOUR_API_KEY";
	public final static String U = "YOUR_USER_ID";

	/**
	 * 去除内容中的 "&lt;br&gt;"、"/t" 和 "/n" 字符串
	 * 
	 * @param is
	 *            输入流
	 * @return 输出已处理后的输入流
	 */
	public static InputStream replaceAll(InputStream is) throws IOException {

		byte[] b = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		// Reads the whole stream into memory first, so a match split across two 1024-byte reads is
		// still found. Decoding and re-encoding use the same default charset.
		while (true) {
			int len = is.read(b);
			if (len == -1)
				break;
			dos.write(b, 0, len);

		}

		byte[] data = baos.toByteArray();

		String content = new String(data);
		content = content.replaceAll("<br>", "");
		// These patterns are literal slash-letter pairs, not tab or newline characters.
		content = content.replaceAll("/t", "");
		content = content.replaceAll("/n", "");

		return new ByteArrayInputStream(content.getBytes());
	}

	public static String replaceAll(String text) {

		String content = text.replaceAll("<br>", "");
		content = content.replaceAll("/t", "");
		content = content.replaceAll("/n", "");
		return content;
	}

	public static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds non-negative results to the nearest integer: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}

	public static int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}
}
