/*
 * Opens My jobs through the shared helper, taps the comment button on the second row of tab 1 and
 * fills in the comment screen. It then checks both the saved row in the backend store and the
 * reloaded list state. A second comment on the same sign-up is submitted afterwards and must be
 * refused without adding a row.
 */
package com.lannovik.guamu.droid.recruit.comment;

import static com.lannovik.guamu.droid.recruit.my.MyRecruitActivityTest.open;
import static com.lannovik.guamu.droid.recruit.my.MyRecruitActivityTest.tab;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.my.MyRecruitActivity;
import com.lannovik.guamu.droid.rest.model.MyEnroll;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A comment on a job (J15) from a row of "My jobs", against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void commentOnHiredJob() {
        MyRecruitActivity mine = open();
        ListView all = Jobs.list(tab(mine, 1).getView(), R.id.status_listview);
        // the row's comment button shows while the comment is pending
        View button = Jobs.row(all, 1).findViewById(R.id.comment);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        CommentActivity comment = AppDriver.follow(mine);
        assertEquals("How was your work at Weekend waiter?", text(comment, R.id.tv_comment_content));
        // The grade starts at 80 and follows the seek bar, so setting progress to 95 shows 95.
        assertEquals("80", text(comment, R.id.tv_grade));
        ((SeekBar) comment.findViewById(R.id.seekbar)).setProgress(95);
        assertEquals("95", text(comment, R.id.tv_grade));
        AppDriver.type(comment, R.id.et_comment_content, "Busy weekends, fair boss.");
        // The counter shows characters typed over the 500 limit, and the 25-character text gives
        // 25/500.
        assertEquals("25/500", text(comment, R.id.tv_font_num));
        comment.findViewById(R.id.btnSubmit).performClick();
        AppDriver.runUntil(comment::isFinishing);
        assertEquals("Review sent", ShadowToast.getTextOfLatestToast());

        Store store = AppDriver.backend().getStore();
        JsonObject made = store.where("jobComments", "job_id", "5").get(0);
        // Credit holds the seek bar value, kept in the store as the string 95.
        assertEquals("95", Store.str(made, "credit"));
        assertEquals("Busy weekends, fair boss.", Store.str(made, "content"));
        assertEquals("1001", Store.str(made, "userId"));
        // the list reloads and shows the new comment state
        AppDriver.runUntil(() -> "3".equals(((MyEnroll) tab(mine, 1).getAdapter().getItem(1)).getComment_state()));

        // a second comment on the same sign-up is refused
        Jobs.row(all, 1).findViewById(R.id.comment).performClick();
        CommentActivity again = AppDriver.follow(mine);
        // The second screen is submitted untouched; the refusal shows only as the failure toast
        // and the row count staying at one.
        again.findViewById(R.id.btnSubmit).performClick();
        AppDriver.runUntil(() -> "Could not send your review".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store.where("jobComments", "job_id", "5").size());
    }

    static String text(CommentActivity comment, int id) {
        return ((TextView) comment.findViewById(id)).getText().toString();
    }
}
