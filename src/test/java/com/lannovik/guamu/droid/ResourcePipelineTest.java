package com.lannovik.guamu.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The resources come from aapt's resources.ap_, under the ids that the first commit's R.java gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void pinnedIdsReachTheBuiltResources() {
        Context context = RuntimeEnvironment.getApplication();
        // ids as R.java records them
        assertEquals("GuaMu", context.getString(0x7f09004d));
        View bar = LayoutInflater.from(context).inflate(0x7f03008c, null);
        TextView center = (TextView) bar.findViewById(0x7f0b0222);
        assertNotNull(center);
    }
}
