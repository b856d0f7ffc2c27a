/*
 * Walks a logged-in user through CreateGoalActivity with AppDriver, HostMedia and GoalSteps, then
 * checks what the backend store and the device keep. The first test fills every part of the form,
 * submits it, and compares the saved row, its picture bytes and the stored and scheduled alarms.
 * The second test submits again and again to see each validation toast in turn, and shows that a
 * finish date from today on is accepted. The static helpers open the screen and drive its tag and
 * date pickers.
 */
package com.lannovik.guamu.droid.goal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.component.image.HostMedia;
import com.lannovik.guamu.droid.goal.dream.DreamActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Creating a goal (CreateGoalActivity) from the dream feed's "+", through the tag grid, the date
 * dialog, the alarm screen and the camera, posted to the backend stand-in; its alarms are stored and
 * scheduled afterwards. Also the checks on the form and on the finish date.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGoalTest {

    @BeforeClass
    public static void startBackend() {
        // One backend serves both tests, so the second test compares goal counts before and after
        // instead of using absolute numbers.
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void createFromTheDreamFeedWithTagDateAlarmsAndPhoto() throws Exception {
        HostMedia.install();
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        // Without this reset, the goal database singleton would keep an earlier test application's
        // context and rows, and the alarm counts below could include them.
        GoalSteps.resetGoalDb();
        CreateGoalActivity create = openCreateGoal(main);

        AppDriver.type(create, R.id.etTitle, "Learn to swim");
        // The trailing space stays in the saved description, just ahead of the emoticon's img tag,
        // as the backend assertion shows.
        AppDriver.type(create, R.id.etDescription, "Twice a week ");
        EditText description = (EditText) create.findViewById(R.id.etDescription);
        // an emoticon from the face board goes into the description. Typing, the keyboard is up; a touch on the text shows the bar above it, with the emoticon button
        GoalSteps.keyboard(create, true);
        // A plain click would not report the touch the screen listens for, and the keyboard has to
        // be up for the bar to appear.
        GoalSteps.touch(description);
        assertTrue(create.findViewById(R.id.iv_face_button).isShown());
        create.findViewById(R.id.iv_face_button).performClick();
        GoalSteps.keyboard(create, false);
        GoalSteps.tapEmoticon(create, 0);
        // One ImageSpan means the emoticon went in as an image; it is sent later as an img tag.
        assertEquals(1, description.getText().getSpans(0, description.length(), ImageSpan.class).length);

        // the tag: the second predefined one
        String[] tags = create.getResources().getStringArray(R.array.predefined_tags);
        chooseTag(create, 1);
        assertEquals(tags[1], GoalSteps.text(create, R.id.tvSelectedTag));

        // the end date, a month from now
        Calendar end = Calendar.getInstance();
        // A month ahead keeps the date valid whatever today is; the backend stores it as that day
        // at midnight.
        end.add(Calendar.MONTH, 1);
        setFinishDate(create, end);

        // alarms on weekdays at 7:30
        create.findViewById(R.id.rlSettingTime).performClick();
        Activity alarm = AppDriver.follow(create);
        alarm.findViewById(R.id.cbIsOpenAlarm).performClick();
        // The weekday option gives five alarms, Monday to Friday, which are checked after the goal
        // is saved.
        alarm.findViewById(R.id.rbWorkDay).performClick();
        GoalSteps.pickAlarmTime(alarm, 7, 30);
        GoalSteps.clickRight(alarm, R.id.setAlarmTitleBar);
        HostMedia.returnResult(alarm, create);
        assertEquals(create.getString(R.string.hint_time_alerm_open), GoalSteps.text(create, R.id.tv_alarm_state));
        // nothing is stored before the goal exists
        assertEquals(0, GoalDatabase.getInstance(create).getAllAlarms().size());

        // a photo from the camera
        Activity getter = HostMedia.pickSource(create, R.id.ivMoreImage1, 0);
        File shot = HostMedia.photo("pool.png", 0x3399ff);
        HostMedia.takePhoto(getter, shot);
        HostMedia.returnResult(getter, create);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivAddedImage1).getVisibility());

        GoalSteps.clickRight(create, R.id.createGoalTitlebar);
        // Posting is asynchronous, so the test waits for the success dialog's message before
        // tapping OK.
        AppDriver.runUntil(() -> create.getString(R.string.create_goal_success).equals(GoalSteps.dialogMessage()));
        GoalSteps.tapDialog(R.id.tvOkBtn);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // the goal as the backend keeps it
        Store store = AppDriver.backend().getStore();
        List<JsonObject> goals = store.where("goals", "title", "Learn to swim");
        assertEquals(1, goals.size());
        JsonObject goal = goals.get(0);
        // 1001 is the user behind the number logged in above, so the goal is recorded as created
        // by that user.
        assertEquals(1001, goal.get("creatorId").getAsLong());
        assertEquals(tags[1], Store.str(goal, "tag"));
        assertEquals("Twice a week <img src=\"emoji_001.png\">", Store.str(goal, "description"));
        // The end date is sent as the day at 00:00:00, and the month is shifted by one because
        // Calendar months count from zero; for example, day 5 in Calendar month 2 gives YYYY-03-05
        // 00:00:00.
        assertEquals(String.format("%d-%02d-%02d 00:00:00", end.get(Calendar.YEAR),
                end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH)), Store.str(goal, "endDate"));
        assertEquals(1, goal.getAsJsonArray("pictures").size());
        // The uploaded picture is fetched back through its resourceUrl and compared byte for byte
        // with the file the camera step wrote.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), HostMedia.fetch(
                goal.getAsJsonArray("pictures").get(0).getAsJsonObject().get("resourceUrl").getAsString()));

        // its alarms: stored under the new goal's id and scheduled, Monday to Friday at 7:30
        ArrayList<GoalAlarmEntity> alarms = GoalDatabase.getInstance(create).getAlarmsByGoalId(Store.id(goal));
        assertEquals(5, alarms.size());
        AlarmManager manager = (AlarmManager) create.getSystemService(Context.ALARM_SERVICE);
        // Five alarms scheduled in AlarmManager means one per weekday; each is checked as lying
        // between Calendar.MONDAY and Calendar.FRIDAY at 7:30.
        assertEquals(5, shadowOf(manager).getScheduledAlarms().size());
        for (GoalAlarmEntity a : alarms) {
            assertEquals(7, a.getHourOfDay());
            assertEquals(30, a.getMinute());
            assertTrue(a.getDayOfWeek() >= Calendar.MONDAY && a.getDayOfWeek() <= Calendar.FRIDAY);
        }
    }

    @Test
    public void theFormAndTheFinishDateAreChecked() {
        AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        CreateGoalActivity create = AppDriver.start(CreateGoalActivity.class);
        // The count before any submit, compared later to show that the refused submits posted
        // nothing.
        int goals = AppDriver.backend().getStore().table("goals").size();

        // checked in order: title, finish date, tag, then a description or a picture
        GoalSteps.clickRight(create, R.id.createGoalTitlebar);
        assertEquals(create.getString(R.string.msg_validate_goal_title_empty), ShadowToast.getTextOfLatestToast());
        AppDriver.type(create, R.id.etTitle, "Learn Spanish");
        GoalSteps.clickRight(create, R.id.createGoalTitlebar);
        assertEquals(create.getString(R.string.msg_validate_goal_enddate_empty), ShadowToast.getTextOfLatestToast());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday fills the date field, so the emptiness check passes, but the later past-date
        // check still refuses it.
        setFinishDate(create, yesterday);
        GoalSteps.clickRight(create, R.id.createGoalTitlebar);
        assertEquals(create.getString(R.string.msg_validate_goal_tag_empty), ShadowToast.getTextOfLatestToast());
        chooseTag(create, 0);
        GoalSteps.clickRight(create, R.id.createGoalTitlebar);
        assertEquals(create.getString(R.string.msg_validate_goal_content_empty), ShadowToast.getTextOfLatestToast());
        AppDriver.type(create, R.id.etDescription, "Ten words a day");

        // a finish date already past is refused
        GoalSteps.clickRight(create, R.id.createGoalTitlebar);
        // The past date is refused only once every field is filled, so this toast comes last.
        assertEquals(create.getString(R.string.msg_validate_goal_date_wrong), ShadowToast.getTextOfLatestToast());
        AppDriver.runFor(300);
        assertEquals(goals, AppDriver.backend().getStore().table("goals").size());

        // today is still in time
        setFinishDate(create, Calendar.getInstance());
        GoalSteps.clickRight(create, R.id.createGoalTitlebar);
        GoalSteps.tapDialog(R.id.tvOkBtn);
        assertTrue(create.isFinishing());
        JsonObject goal = AppDriver.backend().getStore().where("goals", "title", "Learn Spanish").get(0);
        // With today as the end date, the backend stores the same start and end, and the missing
        // photo gives an empty pictures array.
        assertEquals(Store.str(goal, "startDate"), Store.str(goal, "endDate"));
        assertEquals(0, goal.getAsJsonArray("pictures").size());
    }

    // ------------------------------------------------------------------ steps

    /** The dream feed from the topic tab, its "+" and "create a goal". */
    static CreateGoalActivity openCreateGoal(MainTabActivity main) {
        // The dream feed opens from the topic tab and is given time to load before the plus in its
        // title bar is tapped; the second pause lets the popup show.
        main.findViewById(R.id.topicDream).performClick();
        DreamActivity dream = AppDriver.follow(main);
        AppDriver.runFor(300);
        GoalSteps.clickRight(dream, R.id.titleBar);
        AppDriver.runFor(300);
        // The menu is a popup window, so it is reached through the application's shadow rather
        // than the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_create_dream).performClick();
        return AppDriver.follow(dream);
    }

    static void chooseTag(CreateGoalActivity create, int position) {
        create.findViewById(R.id.rlTagCategory).performClick();
        Activity tag = AppDriver.follow(create);
        GridView grid = (GridView) tag.findViewById(R.id.gvTagGrid);
        // The grid fills asynchronously, so the helper waits until the chosen cell exists; the
        // position doubles as the item id.
        AppDriver.runUntil(() -> grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, position);
        GoalSteps.clickRight(tag, R.id.titleBar);
        HostMedia.returnResult(tag, create);
    }

    static void setFinishDate(CreateGoalActivity create, Calendar day) {
        create.findViewById(R.id.rlFinishDate).performClick();
        // The date dialog is taken as the latest AlertDialog, so this must run straight after the
        // click that opens it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the date, and runFor lets the screen update its field before
        // the caller goes on.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.runFor(50);
    }
}
