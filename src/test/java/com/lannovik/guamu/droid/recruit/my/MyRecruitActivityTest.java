package com.lannovik.guamu.droid.recruit.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.comment.CommentActivity;
import com.lannovik.guamu.droid.recruit.my.fragment.RecruitStatusFragment;
import com.lannovik.guamu.droid.rest.model.MyEnroll;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * My applications (J14) from the me tab: the four state tabs, cancel with its new state, and the
 * comment on a job (J15), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRecruitActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void myApplicationsByStateAndCancel() {
        MyRecruitActivity mine = open();
        assertEquals("All\nPending\nHired\nEnded\n", tabTitles(mine));
        ViewPager pager = (ViewPager) mine.findViewById(R.id.recruitViewPager);
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            AppDriver.runFor(100);
        }
        AppDriver.runUntil(() -> jobs(tab(mine, 4)).size() == 1);
        // the newest first
        assertEquals(List.of("Science fair helper", "Weekend waiter", "Maths tutor", "Barista assistant"), jobs(tab(mine, 1)));
        assertEquals(List.of("Maths tutor", "Barista assistant"), jobs(tab(mine, 2)));
        assertEquals(List.of("Weekend waiter"), jobs(tab(mine, 3)));
        assertEquals(List.of("Science fair helper"), jobs(tab(mine, 4)));
        ListView all = Jobs.list(tab(mine, 1).getView(), R.id.status_listview);
        assertEquals(View.GONE, Jobs.row(all, 0).findViewById(R.id.cancel).getVisibility());
        assertEquals(View.VISIBLE, Jobs.row(all, 1).findViewById(R.id.cancel).getVisibility());

        // a checked sign-up cancelled becomes 7; every tab reloads
        cancel(all, 2);
        AppDriver.runUntil(() -> jobs(tab(mine, 2)).size() == 1 && jobs(tab(mine, 4)).size() == 2);
        assertEquals("Sign-up cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("7", state("3"));
        assertEquals(List.of("Barista assistant"), jobs(tab(mine, 2)));
        AppDriver.runUntil(() -> "7".equals(((MyEnroll) tab(mine, 1).getAdapter().getItem(2)).getState()));

        // a hired one becomes 8
        cancel(all, 1);
        AppDriver.runUntil(() -> jobs(tab(mine, 3)).isEmpty());
        assertEquals("8", state("5"));
        assertEquals(3, jobs(tab(mine, 4)).size());

        // a row opens its job
        Jobs.click(all, 3);
        assertEquals("2", AppDriver.nextStarted(mine).getStringExtra("keyActivityJobID"));
    }

    @Test
    public void commentOnHiredJob() {
        MyRecruitActivity mine = open();
        ListView hired = Jobs.list(tab(mine, 1).getView(), R.id.status_listview);
        // the row's comment button (the first commit keeps it hidden for every comment state)
        Jobs.row(hired, 1).findViewById(R.id.comment).performClick();
        CommentActivity comment = AppDriver.follow(mine);
        assertEquals("How was your work at Weekend waiter?",
                ((TextView) comment.findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals("80", ((TextView) comment.findViewById(R.id.tv_grade)).getText().toString());
        ((android.widget.SeekBar) comment.findViewById(R.id.seekbar)).setProgress(95);
        assertEquals("95", ((TextView) comment.findViewById(R.id.tv_grade)).getText().toString());
        AppDriver.type(comment, R.id.et_comment_content, "Busy weekends, fair boss.");
        assertEquals("25/500", ((TextView) comment.findViewById(R.id.tv_font_num)).getText().toString());
        comment.findViewById(R.id.btnSubmit).performClick();
        AppDriver.runUntil(comment::isFinishing);
        assertEquals("Review sent", ShadowToast.getTextOfLatestToast());

        Store store = AppDriver.backend().getStore();
        com.google.gson.JsonObject made = store.where("jobComments", "job_id", "5").get(0);
        assertEquals("95", Store.str(made, "credit"));
        assertEquals("Busy weekends, fair boss.", Store.str(made, "content"));
        assertEquals("3", Store.str(store.where("enrolls", "job_id", "5").get(0), "comment_state"));
        // the list reloads and shows the new comment state
        AppDriver.runUntil(() -> "3".equals(((MyEnroll) tab(mine, 1).getAdapter().getItem(1)).getComment_state()));
    }

    /** Logs in as Li Wei and opens "My jobs" from the me tab, its first tab loaded. */
    static MyRecruitActivity open() {
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.mMeMyRecruitView).performClick();
        MyRecruitActivity mine = AppDriver.follow(main);
        AppDriver.runUntil(() -> tab(mine, 1) != null && jobs(tab(mine, 1)).size() == 4);
        return mine;
    }

    static void cancel(ListView list, int position) {
        Jobs.row(list, position).findViewById(R.id.cancel).performClick();
        Jobs.dialogWith(R.id.tvCancelBtn).findViewById(R.id.tvOkBtn).performClick();
    }

    /** The tab's fragment of the category (1-4), or null while it is not made. */
    static RecruitStatusFragment tab(MyRecruitActivity mine, int category) {
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecruitStatusFragment && f.getArguments().getInt("Category") == category) {
                return (RecruitStatusFragment) f;
            }
        }
        return null;
    }

    static List<String> jobs(RecruitStatusFragment tab) {
        List<String> names = new ArrayList<>();
        for (int i = 0; tab != null && i < tab.getAdapter().getCount(); i++) {
            names.add(((MyEnroll) tab.getAdapter().getItem(i)).getJob_name());
        }
        return names;
    }

    static String state(String jobId) {
        Store store = AppDriver.backend().getStore();
        return store.where("enrolls", "job_id", jobId).stream().filter(e -> "1001".equals(Store.str(e, "userId")))
                .map(e -> Store.str(e, "state")).findFirst().orElse(null);
    }

    static String tabTitles(MyRecruitActivity mine) {
        return AppDriver.visibleText(mine).contains("Pending") ? titlesOf(mine.findViewById(R.id.recruitTab)) : "";
    }

    static String titlesOf(View strip) {
        StringBuilder titles = new StringBuilder();
        collect(strip, titles);
        return titles.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
