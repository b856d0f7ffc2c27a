/*
 * Cuts the centred square out of a bitmap and scales it to the portrait side length.
 */
package com.lannovik.guamu.droid.util.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.lannovik.guamu.droid.util.PixelUtil;

/**
 * 头像图片处理
 */
public final class BitmapUtil {

	/** 头像的边长(dp)，与资料页头像的显示尺寸相同 */
	private static final float PORTRAIT_SIZE_DP = 60.0F;

	private BitmapUtil() {
	}

	/**
	 * 取图片中间的正方形，缩放到头像尺寸
	 */
	public static Bitmap toPortraitBitmap(Bitmap bitmap) {
		// For a 400x300 source, size is 300 and the crop starts at x 50, y 0; scale maps those 300
		// pixels onto the 60 dp side.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int x = (bitmap.getWidth() - size) / 2;
		int y = (bitmap.getHeight() - size) / 2;
		float scale = PixelUtil.dip2px(PORTRAIT_SIZE_DP) / (float) size;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, x, y, size, size, matrix, true);
	}
}
