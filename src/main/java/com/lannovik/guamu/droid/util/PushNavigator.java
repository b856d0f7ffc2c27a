/*
 * Opens screens from outside any activity, for example when a push is handled. Each method builds
 * an explicit intent against the application context and passes it to
 * UiUtil.startActivityInNewTask, which adds FLAG_ACTIVITY_NEW_TASK. Methods that need an id start
 * nothing when a string id is null or empty, or a numeric id is -1. The extras keys are plain
 * strings that must match what each target activity reads.
 */
package com.lannovik.guamu.droid.util;

import android.content.Intent;
import android.os.Bundle;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.goal.milestone.detail.MilestoneDetailActivity;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.message.NotificationActivity;
import com.lannovik.guamu.droid.message.multipleterminals.MultipleTerminalsLoginActivity;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.user.friend.ContactActivity;
import com.lannovik.guamu.droid.web.WebActivity;
import com.lannovik.guamu.droid.web.WebType;

public class PushNavigator {

    public static void openMultipleTerminalsLogin() {
        Intent loginIntent = new Intent(AppContext.getInstance().getContext(), MultipleTerminalsLoginActivity.class);
        UiUtil.startActivityInNewTask(loginIntent);
    }

    /**
     * A null or empty url does nothing. TYPE_NORMAL and the url go together in one extras bundle,
     * whose key names must match the receiving activity.
     */
    public static void openWebPage(String url) {
        Logger.i("UMessageUIUtil.startWebActivityFromNewTask()");
        if(StringUtils.isNullOrEmpty(url)) {
            return;
        }
        Intent webIntent = new Intent(AppContext.getInstance().getContext(), WebActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("keyWebViewActivityURLType", WebType.TYPE_NORMAL);
        extras.putString("keyWebViewActivityURL", url);
        webIntent.putExtras(extras);
        UiUtil.startActivityInNewTask(webIntent);
    }



    public static void openRecruitDetail(String jobId) {
        if(StringUtils.isNullOrEmpty(jobId)) {
            return;
        }
        // The job view is reported only for a non-empty id and before the screen starts, so the
        // report is sent even if starting the activity then throws.
        StatisticManager.getInstance().reportViewJob(jobId);
        Intent recruitDetailIntent = new Intent(AppContext.getInstance().getContext(), RecruitDetailActivity.class);
        recruitDetailIntent.putExtra("keyActivityJobID", jobId);
        UiUtil.startActivityInNewTask(recruitDetailIntent);
    }

    public static void openGoalDetail(long goalId, long contactId) {
        Logger.i("UMessageUIUtil.startGoalDetailsActivityFromNewTask()");
        // Only -1 counts as missing; 0 and other negative ids still open the screen.
        if(goalId == -1 || contactId == -1) {
            return;
        }
        Intent goalDetailIntent = new Intent(AppContext.getInstance().getContext(), GoalDetailsActivity.class);
        // The Goal and Contact extras are fresh objects with only their ids set; this method fills
        // no other field.
        Goal goal = new Goal();
        goal.setId(goalId);
        goalDetailIntent.putExtra("param_goal", goal);
        Contact contact = new Contact();
        contact.setId(contactId);
        goalDetailIntent.putExtra("param_contact", contact);
        UiUtil.startActivityInNewTask(goalDetailIntent);
    }

    public static void openMilestoneDetail(long goalId, long contactId, long milestoneId) {
        Logger.i("UMessageUIUtil.startMilestoneDetailActivityFromNewTask()");
        if(goalId == -1 || contactId == -1 || milestoneId == -1) {
            return;
        }
        Intent milestoneDetailIntent = new Intent(AppContext.getInstance().getContext(), MilestoneDetailActivity.class);
        // Unlike openGoalDetail, the ids go as plain long extras rather than inside model objects.
        milestoneDetailIntent.putExtra("param_goal_id", goalId);
        milestoneDetailIntent.putExtra("param_contact_id", contactId);
        milestoneDetailIntent.putExtra("param_milestone_id", milestoneId);
        UiUtil.startActivityInNewTask(milestoneDetailIntent);
    }

    public static void openContacts() {
        Intent contactIntent = new Intent(AppContext.getInstance().getContext(), ContactActivity.class);
        UiUtil.startActivityInNewTask(contactIntent);
    }

    public static void openNotifications() {
        Intent notificationIntent = new Intent(AppContext.getInstance().getContext(), NotificationActivity.class);
        UiUtil.startActivityInNewTask(notificationIntent);
    }
}
