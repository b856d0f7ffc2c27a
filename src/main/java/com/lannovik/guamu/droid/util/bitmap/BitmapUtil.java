/*
 * Decodes images at reduced size in two passes: a bounds-only pass reads the width and height, a
 * power-of-two sample size is chosen, and a second pass decodes with it.
 */
package com.lannovik.guamu.droid.util.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lannovik.guamu.droid.libs.common.CloseableUtils;

/**
 * 图片解码
 */
public final class BitmapUtil {

	/** ARGB_8888每像素的字节数 */
	private static final int BYTES_PER_PIXEL = 4;

	private BitmapUtil() {
	}

	/** 按原尺寸解码文件 */
	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 解码文件，缩小到解码后的图片不超过maxBytes字节
	 */
	public static Bitmap decodeFileWithMaxSize(String path, int maxBytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Memory is estimated at 4 bytes per pixel after subsampling. For 4000x3000 and maxBytes
		// 8000000, size 1 needs 48000000 and 2 needs 12000000, while 4 needs 3000000, so 4 is
		// used. The long cast keeps the product from overflowing int.
		while ((long) options.outWidth / sampleSize * (options.outHeight / sampleSize) * BYTES_PER_PIXEL > maxBytes) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 解码Uri所指的图片，缩小到不超过maxWidth x maxHeight
	 */
	public static Bitmap decodeUri(Context context, Uri uri, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeStream(context, uri, options);
		int sampleSize = 1;
		// Doubles the sample size until both sides fit: a 3000x2000 image with limits 1000x1000
		// needs sample size 4, giving 750x500.
		while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return decodeStream(context, uri, options);
	}

	private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			// A stream that cannot be opened or read gives null.
			return null;
		} finally {
			CloseableUtils.close(in);
		}
	}
}
