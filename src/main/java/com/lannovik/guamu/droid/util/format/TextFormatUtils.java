/*
 * Static helpers that parse and format dates and elapsed times, check user input, and build
 * colored text. Most time helpers read strings with Timestamp.valueOf, which needs the "yyyy-mm-dd
 * hh:mm:ss[.f]" layout and throws IllegalArgumentException on any other non-empty text. Strings,
 * colors and the last-refresh time are read through the AppContext and PreferenceHelper
 * singletons.
 */
package com.lannovik.guamu.droid.util.format;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;

import java.lang.Character.UnicodeBlock;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtils {
	/**
	 * 周期天
	 */
	public static final int MODE_DAY = 0;
	/**
	 * 周期周
	 */
	public static final int MODE_WEEK = 1;
	/**
	 * 周期月
	 */
	public static final int MODE_MONTH = 2;
	
	private static final long MILLIS_PER_MINUTE = 60 * 1000L;
	private static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms. The long suffix on MILLIS_PER_MINUTE makes every
	 * product long arithmetic.
	 */
	private static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

	public static Date parseDate(String dateString, String pattern) {
		if (!StringUtils.isNullOrEmpty(dateString)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern,
					Locale.getDefault());
			try {
				// A parse failure is logged and falls through, so the caller gets null, the same
				// as for empty input.
				return dateFormat.parse(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static int[] splitDateParts(String dateString, String pattern) {
		if (StringUtils.isNullOrEmpty(dateString)) {
			return null;
		}

		// The pattern is a regex, so a separator such as "." must be escaped. With "-", "8-15-30"
		// gives {8, 15, 30}. Parts after the third are ignored, and a non-numeric part throws
		// NumberFormatException.
		String[] parts = dateString.split(pattern);
		if (parts.length < 3) {
			return null;
		}
		int[] ret = { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
				Integer.parseInt(parts[2]) };
		return ret;
	}

	public static String formatDateParts(int[] dateParts, String format) {
		if (dateParts == null || dateParts.length < 3)
			return null;
		// The format must take three int arguments in order, for example "%d/%02d/%02d".
		return String.format(format, dateParts[0], dateParts[1], dateParts[2]);
	}

	public static boolean isCjkChar(char c) {
		UnicodeBlock ub = UnicodeBlock.of(c);
		// General punctuation and halfwidth/fullwidth forms count as CJK too, so fullwidth Latin
		// letters and curly quotes pass.
		return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	public static boolean isCjkString(String text) {

		if (text != null) {
			// The text is trimmed first, so whitespace at either end is ignored. Text that is
			// empty after trimming has no characters to reject and returns true.
			char[] chars = text.trim().toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (!isCjkChar(chars[i])) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	public static boolean isPhoneNumber(String phoneNumber) {
		if (phoneNumber == null) {
			return false;
		} else {
			// Accepts exactly 11 digits. The first three must be 13x, 15x except 154, 170,
			// 176–178, 18x or 147.
			Pattern pattern = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(170)|(17[6-8])|(18[0-9])|(147))\\d{8}$");
			Matcher matcher = pattern.matcher(phoneNumber);
			return matcher.matches();
		}
	}

	public static String breakBeforeSlash(String origin) {
		int i = origin.indexOf('/');
		StringBuffer sb = new StringBuffer();
		if (i > 0) {
			// The line break goes before the character that precedes the slash. "ab1/2" becomes
			// "ab" + "\n" + "1/2". Without a slash, or with the slash first, the result is an
			// empty string.
			sb.append(origin.substring(0, i - 1));
			sb.append('\n');
			sb.append(origin.substring(i - 1, origin.length()));
		}
		return sb.toString();
	}
	
	public static SpannableStringBuilder colorBeforeSlash(String origin) {
		int i = origin.indexOf('/');
		SpannableStringBuilder ssb = new SpannableStringBuilder(origin);
		if (i - 1 >= 0) {
			ForegroundColorSpan orangeColorSpan = new ForegroundColorSpan(AppContext
	                .getInstance().getColor(R.color.main_color_orange));
			// The span ends before index i-1, so the character just before the slash stays
			// uncolored. For "12a/5", i = 3 and only "12" turns orange.
			ssb.setSpan(orangeColorSpan, 0, i-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	/**
	 * according to the type to get the color of account
	 */
	public static int colorForAccountType(String type) {
		if (AppContext.getInstance().getString(R.string.day_account)
				.equals(type)) {
			return AppContext.getInstance().getColor(R.color.main_color_yellow);
		} else if (AppContext.getInstance().getString(R.string.week_account).equals(type)) {
			return AppContext.getInstance().getColor(R.color.blue);
		} else if (AppContext.getInstance().getString(R.string.month_account)
				.equals(type)) {
			return AppContext.getInstance().getColor(R.color.main_color_purple);
		}
		// An unknown or null type gets the same purple as a month account.
		return AppContext.getInstance().getColor(R.color.main_color_purple);
	}

	public static SpannableStringBuilder appendColoredSuffix(String base,
			String suffix) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(base);

		ssb.append(suffix);
		// With a non-empty base, coloring starts one past its end, so the suffix's first character
		// keeps the default color. Base "ab" with suffix " (3)" colors "(3)". An empty or null
		// base gives -1 + 1 = 0, which colors the whole suffix.
		int indexBegin = StringUtils.isNullOrEmpty(base) ? -1 : base.length();
		int indexEnd = ssb.length();

		ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(AppContext
                .getInstance().getColor(R.color.main_color_gray));
		ssb.setSpan(grayColorSpan, indexBegin + 1, indexEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	public static boolean isValidPasswordLength(String text) {
		return text != null && text.length() >= 6 && text.length() <= 20;
	}

	public static boolean isValidName(String text) {
		// The CJK check trims the text, but the 2–8 length limit counts the untrimmed text, spaces
		// included.
		return text != null && isCjkString(text) && text.length() >= 2
				&& text.length() <= 8;
	}

	public static boolean isValidUsername(String text) {
		// Empty input counts as valid, so this method does not enforce that the field is required.
		// Otherwise the text must be all CJK and 3–15 characters long.
		if (TextUtils.isEmpty(text)) {
			return true;
		}

		if (!isCjkString(text)) {
			return false;
		}

		if (text.length() < 3 || text.length() > 15) {
			return false;
		}

		return true;
	}

	public static boolean isValidShortName(String text) {
		if (TextUtils.isEmpty(text)) {
			// Same rules as isValidUsername, but the upper length limit is 10.
			return true;
		}

		if (!isCjkString(text)) {
			return false;
		}

		if (text.length() < 3 || text.length() > 10) {
			return false;
		}

		return true;
	}

	public static boolean isWithinMaxLength(String text) {
		if (TextUtils.isEmpty(text)) {
			return true;
		}

		if (text.length() > 20) {
			return false;
		}

		return true;
	}

	/**
	 * 获取已过时长占周期时长的百分比
	 * @param start
	 * @param end
	 * @return
	 */
	public static float getElapsedRatio(String start, String end) {
		float ratio = -1.0f;
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			long startL = Timestamp.valueOf(start).getTime();
			long endL =Timestamp.valueOf(end).getTime();
			// The elapsed time is divided by the period length. For a period from 10 days ago to
			// 10 days ahead the result is 0.5. Before the start it is negative, and after the end
			// it exceeds 1. If either string is empty, the result is -1.
			ratio = (System.currentTimeMillis() - startL) / (float) (endL - startL);
		}
		return ratio;
	}
	
	/**
	 * 获取目标起始日期到结束日期时长（天数)
	 * @param start
	 * @param end
	 * @return
	 */
	public static int getDaysBetween(String start,String end) {
		int daysBetween = -1;
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			long startL = Timestamp.valueOf(start).getTime();
			long endL =Timestamp.valueOf(end).getTime();
			// Integer division truncates, so 36 hours gives 1 day.
			daysBetween = (int) ((endL - startL) / MILLIS_PER_DAY);
		}
		return daysBetween;
	}
	
	/**
	 * 获取目标起始时间到现在占用时间（天数)
	 * @param start
	 * @param end
	 * @return
	 */
	public static int getDaysSince(String start,String end) {
		int daysSince = -1;
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			long startL = Timestamp.valueOf(start).getTime();
			daysSince = (int) ((System.currentTimeMillis() - startL) / MILLIS_PER_DAY);
			// A start time in the future is reported as 0 days, not as a negative count.
			if(daysSince < 0 ){
				daysSince = 0;
			}
		}
		return daysSince;
	}
	/**
	 * 已进行时长的提示文本
	 * @param start
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String formatPassedTime(Context context,String start) {
		long startL = Timestamp.valueOf(start).getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(startL));
		// Calendar months count from zero, hence the +1. Fields are not zero-padded, so the
		// seventh day of March prints as "<year>.3.7".
		String startStr = String.format("%d.%d.%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		return String.format(context.getResources().getString(R.string.passed_time_info_start), startStr);
	}
	
	/**
	 * 还剩余时间到目标结束的提示文本
	 * @param end
	 * @return
	 */
	public static String formatDaysRemaining(Context context,String end) {
		String remainingText = "";
		if (!TextUtils.isEmpty(end)) {
			long endMillis = Timestamp.valueOf(end).getTime();
			long remainingMillis = endMillis - System.currentTimeMillis();
			// A past end date is clamped to 0 remaining days. Otherwise the whole days are
			// truncated, so 47 hours left shows as 1.
			if(remainingMillis < 0) {
				remainingMillis = 0;
			}
			remainingText = String.format(context.getResources().getString(R.string.goal_state_progress),(int) (remainingMillis / MILLIS_PER_DAY));
		}
		return remainingText;
	}
	
	/**
	 * 获取格式化的日期文本，格式化失败时返回原文本
	 * @param context
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Context context,String date) {
		String dateString = "";
		if (!TextUtils.isEmpty(date)) {
			dateString = date;
			// Any failure, including a string that Timestamp cannot parse, leaves the original
			// text in dateString, and that text is returned.
			try {
				long dateL = Timestamp.valueOf(date).getTime();
				String formatString = AppContext.getInstance().getString(R.string.date_format);
				SimpleDateFormat sdf = new SimpleDateFormat(formatString);
				dateString = sdf.format(new Date(dateL));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dateString;
	}
	
	public static CharSequence formatLastRefresh(String key) {
        // A key that was never saved defaults to now, so delta is about 0 and the "moment" text is
        // shown.
        long lastRefreshStamp = PreferenceHelper.getInstance().getLong(key,
                System.currentTimeMillis());

        long delta = System.currentTimeMillis() - lastRefreshStamp;
        String text = null;
        // Each unit is truncated. 90 s shows as 1 minute, and exactly 1 hour shows as 1 hour.
        // Because the day check uses <=, exactly 24 hours still shows as 24 hours, and 49 hours
        // shows as 2 days.
        if (delta <= MILLIS_PER_MINUTE) {
            text = AppContext.getInstance().getString(R.string.last_refresh_millis_moment);
        } else if (delta < MILLIS_PER_HOUR) {
            long minute = delta / MILLIS_PER_MINUTE;
            text = String.format(AppContext.getInstance().getString(R.string.last_refresh_millis_minute),
                    minute);
        } else if (delta <= MILLIS_PER_DAY) {
            long hour = delta / MILLIS_PER_HOUR;
            text = String.format(AppContext.getInstance().getString(
                    R.string.last_refresh_millis_hour), hour);
        } else {
            long day = delta / MILLIS_PER_DAY;
            text = String.format(AppContext.getInstance().getString(
                    R.string.last_refresh_millis_day), day);
        }

        return text;
    }
}
