package com.lannovik.guamu.droid.goal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.GoalApi;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.rest.model.Goal;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Steps the goal tests share: goals of the backend stand-in, the goal screen, title bars, dialogs. */
public final class GoalSteps {

    private GoalSteps() {
    }

    /**
     * Drops the goal database singleton, which outlives each test's application (and so its data
     * and its context), so that this test opens its own.
     */
    public static void resetGoalDb() {
        try {
            Field instance = GoalDatabase.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend's goal row. */
    public static JsonObject row(long id) {
        return AppDriver.backend().getStore().find("goals", id);
    }

    /** The goal as the app reads it from the backend. */
    public static Goal goal(long id) {
        Store store = AppDriver.backend().getStore();
        return new Gson().fromJson(GoalApi.goalOf(store, row(id), null), Goal.class);
    }

    /** Adds a goal of the user to the backend, in the given state and with the given end day. */
    public static long addGoal(long userId, String title, int state, String endDay) {
        JsonObject g = new JsonObject();
        g.addProperty("creatorId", userId);
        g.addProperty("title", title);
        g.addProperty("description", "About " + title);
        g.addProperty("tag", "Study");
        g.addProperty("startDate", "2016-01-01 00:00:00");
        g.addProperty("endDate", endDay + " 00:00:00");
        g.addProperty("createTime", "2016-01-01 08:00:00");
        g.addProperty("state", state);
        return Store.id(AppDriver.backend().getStore().insert("goals", g));
    }

    /** The goal screen of one's own goal, opened as the goal tree opens it, once it has loaded. */
    public static GoalDetailsActivity openDetails(long goalId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoalDetailsActivity.class);
        intent.putExtra("param_goal", goal(goalId));
        GoalDetailsActivity details = AppDriver.start(intent);
        // loaded: the goal's title shows
        String title = Store.str(row(goalId), "title");
        AppDriver.runUntil(() -> title.equals(text(details, R.id.tvName)));
        return details;
    }

    /** Sets the alarm time through the alarm screen's time dialog. */
    public static void pickAlarmTime(Activity alarm, int hour, int minute) {
        alarm.findViewById(R.id.rlAlarmTime).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.time_picker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.runFor(50);
    }

    /** Taps the row of the adapter's item in the list (below the list's header rows). */
    public static void tapRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        AppDriver.runUntil(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    /**
     * Touches the view as a finger does (down, then up), which a click alone does not report: near
     * the right end of its first line (in a text, after the text).
     */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() - 5;
        float y = view.getPaddingTop() + 5;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.runFor(100);
    }

    /**
     * The host's soft keyboard opening or closing over the screen: the window's content gives up
     * its lower part to it (as adjustResize does), or gets it back.
     */
    public static void keyboard(Activity activity, boolean open) {
        View content = activity.findViewById(android.R.id.content);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        content.setPadding(0, 0, 0, open ? height * 2 / 5 : 0);
        AppDriver.runFor(100);
    }

    /** Taps the emoticon at the index of the face board's first page. */
    public static void tapEmoticon(Activity activity, int index) {
        ViewPager pages = (ViewPager) activity.findViewById(R.id.vp_emoticons);
        AppDriver.runUntil(() -> pages.getChildCount() > 0);
        GridView grid = (GridView) pages.getChildAt(0).findViewById(R.id.emoticons_grid);
        AppDriver.runUntil(() -> grid.getChildCount() > index);
        grid.getChildAt(index).findViewById(R.id.item).performClick();
    }

    public static void clickRight(Activity activity, int titleBarId) {
        activity.findViewById(titleBarId).findViewById(R.id.ivTitleBarRight).performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a shown dialog with the given button (R.id.tvOkBtn or tvCancelBtn) and taps it. */
    public static void tapDialog(int buttonId) {
        AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(buttonId) != null);
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    /** The message of the latest dialog shown, or "" when there is none. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.tvMsg);
        return message == null ? "" : message.getText().toString();
    }

    /** The result the finished screen gave. */
    public static Intent resultOf(Activity finished) {
        return shadowOf(finished).getResultIntent();
    }
}
