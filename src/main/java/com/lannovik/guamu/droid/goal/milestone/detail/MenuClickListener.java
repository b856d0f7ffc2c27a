/*
 * Turns a pick in the activity's more-options menu into a presenter call or a new screen, then
 * closes the menu. isOwner is fixed when the listener is created.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import android.content.Intent;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.topic.report.ReportTopicActivity;
import com.lannovik.guamu.droid.util.dialog.CustomDialog;

class MenuClickListener implements CustomDialog.OnclickListener
{
    final MilestoneDetailActivity activity;
    final boolean isOwner;

    MenuClickListener(MilestoneDetailActivity activity, boolean isOwner)
    {
        this.activity = activity;
        this.isOwner = isOwner;
    }

    // Item 0 deletes an own milestone or reports someone else's; item 1 collects it.
    @Override
    public void onItemClick(int position)
    {
        Intent intent;
        switch (position)
        {
        // Any other position does nothing except close the menu.
        default:
            break;

        case 0:
            // The owner check comes first, so an owner is never sent to the login prompt on this
            // item, even as a guest.
            if (isOwner)
            {
                ((MilestoneDetailPresenter)activity.getPresenter()).deleteMilestone(String.valueOf(activity.milestoneId));

            } else
            if (UserStore.getInstance().isTourist())
            {
                ((MilestoneDetailPresenter)activity.getPresenter()).showEnrollDialog(activity);
                // The guest paths return before closePopup, so this listener leaves the menu open
                // while the login prompt shows.
                return;

            } else
            {
                intent = new Intent(activity, ReportTopicActivity.class);
                // The report screen reads the topic type and id from these extras. milestoneId is
                // put as is here, while the delete and collect calls pass it through
                // String.valueOf.
                intent.putExtra("key_topic_type", "0");
                intent.putExtra("key_topic_id", activity.milestoneId);
                activity.startActivity(intent);
                break;
            }
            break;

        case 1:
            if (UserStore.getInstance().isTourist())
            {
                ((MilestoneDetailPresenter)activity.getPresenter()).showEnrollDialog(activity);
                return;

            } else
            {
                ((MilestoneDetailPresenter)activity.getPresenter()).collectMilestone(String.valueOf(activity.milestoneId));
                break;
            }
        }
        activity.moreDialog.closePopup();
    }
}
