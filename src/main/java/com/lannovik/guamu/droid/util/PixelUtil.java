/*
 * Converts between dp or sp and pixels using the application's display density, rounding half up
 * by adding 0.5 before truncating. The sp methods use scaledDensity, which also includes the
 * user's font-size setting.
 */
package com.lannovik.guamu.droid.util;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.log.Logger;

public class PixelUtil {

	public static int dip2px(float dpValue) {
		try {
			final float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
			// At density 1.5, 3 dp gives 4.5 + 0.5 = 5 px; if the density can't be read, the value
			// is returned as if the density were 1.
			return (int) (dpValue * scale + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("PixelUtil", "dip2px occur Exception::" + e);
			return (int) dpValue;
		}
	}

	public static int px2dip(float pxValue) {
		final float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int px2sp(float pxValue) {
		final float fontScale = AppContext.getInstance().getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int sp2px(float spValue) {
		final float fontScale = AppContext.getInstance().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
