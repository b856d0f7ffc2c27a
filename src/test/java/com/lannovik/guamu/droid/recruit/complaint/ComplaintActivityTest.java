/*
 * Opens job 6's detail as a second user and goes to its complaint screen. It checks that sending
 * without a reason is blocked. It then checks that two reasons and a padded free text reach the
 * backend store as one accusation row.
 */
package com.lannovik.guamu.droid.recruit.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A complaint about a job (J9), from the job detail, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void complainAboutJobFromDetail() {
        Jobs.logIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecruitDetailActivity.class);
        intent.putExtra(RecruitDetailActivity.KEY_JOB_ID, "6");
        RecruitDetailActivity detail = AppDriver.start(intent);
        // The name field stays empty until the detail reply arrives, so this waits for the load
        // before the complaint link is tapped.
        AppDriver.runUntil(() -> !((TextView) detail.findViewById(R.id.tvRecruitName)).getText().toString().isEmpty());
        detail.findViewById(R.id.tvComplain).performClick();
        ComplaintActivity complaint = AppDriver.follow(detail);
        // The send button is looked up inside the complaint title bar, since tvTitleBarRight is a
        // title bar id that other views can share.
        TextView send = (TextView) complaint.findViewById(R.id.complaintTitleBar).findViewById(R.id.tvTitleBarRight);

        // no reason picked: nothing is sent
        send.performClick();
        assertEquals("Please pick a reason", ShadowToast.getTextOfLatestToast());
        assertFalse(complaint.isFinishing());

        CheckBox fake = (CheckBox) complaint.findViewById(R.id.cb_fake);
        CheckBox other = (CheckBox) complaint.findViewById(R.id.cb_other_reason);
        fake.setChecked(true);
        other.setChecked(true);
        AppDriver.type(complaint, R.id.etOtherReason, "  Nobody answers the phone.  ");
        // The counter counts the untrimmed text: 25 characters plus two spaces on each side make
        // 29.
        assertEquals("29/500", ((TextView) complaint.findViewById(R.id.tv_font_num)).getText().toString());
        send.performClick();
        AppDriver.runUntil(complaint::isFinishing);
        assertEquals("Complaint sent", ShadowToast.getTextOfLatestToast());

        List<JsonObject> kept = AppDriver.backend().getStore().where("accusations", "job_id", "6");
        assertEquals(1, kept.size());
        // Checked reasons are stored as their labels joined with a comma, in the order fake then
        // other.
        assertEquals(fake.getText() + "," + other.getText(), Store.str(kept.get(0), "accuse_type"));
        // The saved description is trimmed back to its 25 characters.
        assertEquals("Nobody answers the phone.", Store.str(kept.get(0), "description"));
        // The row carries 1002, the id of the user who sent it.
        assertEquals("1002", Store.str(kept.get(0), "userId"));
    }
}
