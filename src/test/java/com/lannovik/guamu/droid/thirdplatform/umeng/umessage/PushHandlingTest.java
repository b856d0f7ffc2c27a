package com.lannovik.guamu.droid.thirdplatform.umeng.umessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.entry.splash.SplashActivity;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.goal.milestone.detail.MilestoneDetailActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.message.NotificationActivity;
import com.lannovik.guamu.droid.message.multipleterminals.MultipleTerminalsLoginActivity;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.user.friend.ContactActivity;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.web.WebActivity;
import com.umeng.message.entity.UMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Push handling, from the push service's handlers that the app sets at start: an arriving message
 * with custom_value 1 logs out (the forced-logout screen in the foreground, the message kept for
 * the next start in the background); a tapped notification opens what it names (custom_value 2 a
 * job, 3 a web page; the activity names of the older messages a goal, a milestone, the contacts or
 * the messages), at once in the foreground or through the splash from the background.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHandlingTest {

    /** The activity names the older messages carry. */
    private static final String OLD_GOAL = "com.lannovik.guamu.droid.GoalDetailsActivity";
    private static final String OLD_MILESTONE = "com.lannovik.guamu.droid.MilestoneDetailsActivity";
    private static final String OLD_MAIN_TAB = "com.lannovik.guamu.droid.MainTabActivity";
    private static final String OLD_NOTIFICATIONS = "com.lannovik.guamu.droid.NotificationActivity";

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void arrivingMessagesOnlyTheForcedLogoutActsAndOnlyForAUser() {
        MainTabActivity main = loggedIn();
        // other values wait for a tap
        Pushes.arrive(Pushes.message(UMessage.AFTER_OPEN_GO_CUSTOM, null, "custom_value", "2",
                "json", "{\"job_id\":\"3\"}"), true);
        Pushes.arrive(Pushes.message(UMessage.AFTER_OPEN_GO_ACTIVITY, OLD_GOAL, "goalId", "1", "creatorId", "1001"), false);
        assertNull(AppDriver.nextStarted(main));
        assertTrue(UserStore.getInstance().isLoggedIn());

        // as a notification too, custom_value 1 logs out and shows the forced-logout screen
        Pushes.arrive(Pushes.message(UMessage.AFTER_OPEN_GO_APP, null, "custom_value", "1"), false);
        assertFalse(UserStore.getInstance().isLoggedIn());
        assertEquals(MultipleTerminalsLoginActivity.class.getName(), AppDriver.nextStarted(main).getComponent().getClassName());
        // logged out, a second one is dropped
        Pushes.arrive(Pushes.message(UMessage.AFTER_OPEN_GO_APP, null, "custom_value", "1"), true);
        assertNull(AppDriver.nextStarted(main));
        assertNull(AppSettings.getInstance().getUmengMessage());
    }

    @Test
    public void forcedLogoutInTheBackgroundIsKeptForTheNextStart() {
        MainTabActivity main = loggedIn();
        Pushes.toBackground();
        Pushes.arrive(Pushes.message(UMessage.AFTER_OPEN_GO_APP, null, "custom_value", "1"), true);
        assertFalse(UserStore.getInstance().isLoggedIn());
        assertNull(AppDriver.nextStarted(main));
        assertEquals(1, AppSettings.getInstance().getUmengMessage().getCustom_value());

        // the next start: the splash goes to the login screen; after it the message is used up
        LoginActivity login = AppDriver.follow(AppDriver.start(SplashActivity.class));
        AppDriver.type(login, R.id.etPhoneNo, "13800000001");
        AppDriver.type(login, R.id.etPassword, AppDriver.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        MainTabActivity again = AppDriver.follow(login);
        assertNull(AppSettings.getInstance().getUmengMessage());
        assertNull(opened(again));
    }

    @Test
    public void tapsInTheForegroundOpenWhatTheMessageNames() {
        MainTabActivity main = loggedIn();
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_CUSTOM, null, "custom_value", "2", "json", "{\"job_id\":\"3\"}"));
        Intent job = opened(main, RecruitDetailActivity.class);
        assertEquals("3", job.getStringExtra(RecruitDetailActivity.KEY_JOB_ID));
        AppDriver.runUntil(() -> AppDriver.visibleText(AppDriver.start(job)).contains("Maths tutor"));

        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_CUSTOM, null, "custom_value", "3",
                "json", "{\"url\":\"http://127.0.0.1/event\"}"));
        assertEquals("http://127.0.0.1/event", opened(main, WebActivity.class).getStringExtra(WebActivity.KEY_WEB_ACTIVITY_URL));

        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_ACTIVITY, OLD_GOAL, "goalId", "1", "creatorId", "1001"));
        Intent goal = opened(main, GoalDetailsActivity.class);
        assertEquals(1, ((Goal) goal.getSerializableExtra(GoalDetailsActivity.PARAM_GOAL)).getId());
        assertEquals(1001, ((Contact) goal.getSerializableExtra(GoalDetailsActivity.PARAM_CONTACT)).getId());

        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_ACTIVITY, OLD_MILESTONE,
                "goalId", "1", "creatorId", "1001", "milestoneId", "11"));
        Intent milestone = opened(main, MilestoneDetailActivity.class);
        assertEquals(11, milestone.getLongExtra(MilestoneDetailActivity.EXTRA_MILESTONE_ID, -1));
        assertEquals(1, milestone.getLongExtra(MilestoneDetailActivity.EXTRA_GOAL_ID, -1));
        assertEquals(1001, milestone.getLongExtra(MilestoneDetailActivity.EXTRA_CONTACT_ID, -1));

        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_CUSTOM, OLD_MAIN_TAB));
        opened(main, ContactActivity.class);
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_CUSTOM, OLD_NOTIFICATIONS));
        opened(main, NotificationActivity.class);
        // any other name opens the messages
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_ACTIVITY, GoalDetailsActivity.class.getName(), "goalId", "1"));
        opened(main, NotificationActivity.class);
    }

    @Test
    public void tapsWithoutWhatTheyNeedOpenNothing() {
        MainTabActivity main = loggedIn();
        // a goal without its creator, a milestone without its id, a job without the job
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_ACTIVITY, OLD_GOAL, "goalId", "1"));
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_ACTIVITY, OLD_MILESTONE, "goalId", "1", "creatorId", "1001"));
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_CUSTOM, null, "custom_value", "2"));
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_CUSTOM, null, "custom_value", "3", "json", "{not json"));
        // a forced logout tapped while logged in; an unknown value
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_CUSTOM, null, "custom_value", "1"));
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_CUSTOM, null, "custom_value", "7"));
        assertNull(opened(main));
        assertTrue(UserStore.getInstance().isLoggedIn());

        // logged out, the older messages open nothing, and a forced logout shows its screen
        UserStore.getInstance().logout();
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_CUSTOM, OLD_NOTIFICATIONS));
        assertNull(opened(main));
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_CUSTOM, null, "custom_value", "1"));
        opened(main, MultipleTerminalsLoginActivity.class);
    }

    @Test
    public void aTapInTheBackgroundOpensThroughTheSplash() {
        MainTabActivity main = loggedIn();
        Pushes.toBackground();
        Pushes.click(Pushes.message(UMessage.AFTER_OPEN_GO_ACTIVITY, OLD_MILESTONE,
                "goalId", "1", "creatorId", "1001", "milestoneId", "11"));
        Intent splash = opened(main, SplashActivity.class);
        assertEquals(MilestoneDetailActivity.class.getName(), AppSettings.getInstance().getUmengMessage().getActivity());

        // the splash logs in with the saved account and the main tabs open the milestone
        MainTabActivity again = AppDriver.follow(AppDriver.start(splash));
        Intent milestone = opened(again, MilestoneDetailActivity.class);
        assertEquals(11, milestone.getLongExtra(MilestoneDetailActivity.EXTRA_MILESTONE_ID, -1));
        assertNull(AppSettings.getInstance().getUmengMessage());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs Li Wei in (the guide seen before) and lets the main tabs settle. */
    private static MainTabActivity loggedIn() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        AppSettings.getInstance().setShowGuide(null, false);
        AppDriver.runFor(300);
        opened(main);
        return main;
    }

    /** The screen the app opened next, of the type; the screens opened before it are skipped. */
    private static Intent opened(Activity any, Class<? extends Activity> type) {
        Intent next = opened(any);
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("opened " + next + ", not " + type.getSimpleName());
        }
        return next;
    }

    /** The last screen the app opened since the last call, or null. */
    private static Intent opened(Activity any) {
        Intent last = null;
        for (Intent next = AppDriver.nextStarted(any); next != null; next = AppDriver.nextStarted(any)) {
            last = next;
        }
        return last;
    }
}
