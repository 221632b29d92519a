/*
 * Tests ImageUtil with a plain 8x8 PNG made in memory. Robolectric runs in native graphics mode so
 * that bitmaps really encode and decode. One test decodes from a stream without mark or reset, and
 * the other clips a picture saved to a temporary file.
 */
package com.sysazo.df.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * ImageUtil's decodes of a plain 8x8 picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank ARGB 8x8 bitmap; PNG is lossless, so the quality value of 100 has no effect.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void aStreamThatCannotBeResetIsDecoded() throws Exception {
		final InputStream bytes = new ByteArrayInputStream(png());
		// The stream overrides only read(), so it inherits InputStream's markSupported of false,
		// and the decode has to work without mark or reset.
		Bitmap bitmap = ImageUtil.getBestBitmapfromStreams(new InputStream() {
			@Override
			public int read() throws IOException {
				return bytes.read();
			}
		});
		// Width 8 shows the whole picture was decoded, not a scaled-down sample.
		assertEquals(8, bitmap.getWidth());
	}

	@Test
	public void aClipOfTheWholePictureStaysUsable() throws Exception {
		File file = File.createTempFile("clip", ".png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(png());
		out.close();
		// The clip asks for 8 by 8, the full size of the picture, and the test checks that the
		// returned bitmap has not been recycled.
		Bitmap clip = ImageUtil.clipBitmap(RuntimeEnvironment.getApplication(), file.getPath(), 8, 8);
		assertFalse(clip.isRecycled());
		file.delete();
	}
}
