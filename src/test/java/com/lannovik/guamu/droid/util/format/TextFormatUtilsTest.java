package com.lannovik.guamu.droid.util.format;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextFormatUtilsTest {

    @Test
    public void dateRules() {
        Context context = RuntimeEnvironment.getApplication();
        // whole days between, partial days cut off; missing input gives -1
        assertEquals(1, TextFormatUtils.getDaysBetween("2026-01-01 00:00:00", "2026-01-02 12:00:00"));
        assertEquals(-1, TextFormatUtils.getDaysBetween("", "2026-01-02 12:00:00"));
        // a start in the future counts as 0 days passed
        assertEquals(0, TextFormatUtils.getDaysSince("2999-01-01 00:00:00", "2999-02-01 00:00:00"));
        // an end in the past leaves 0 days
        assertEquals("0 days left", TextFormatUtils.formatDaysRemaining(context, "2000-01-01 00:00:00"));
        assertEquals("2026-03-04 05:06", TextFormatUtils.formatDate(context, "2026-03-04 05:06:07"));
        // what can't be parsed is shown as it came
        assertEquals("tomorrow", TextFormatUtils.formatDate(context, "tomorrow"));
    }
}
