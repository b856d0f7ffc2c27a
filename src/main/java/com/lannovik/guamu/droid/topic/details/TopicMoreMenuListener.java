/*
 * Handles the topic's more-menu: item 0 deletes the topic for its owner or opens the report screen
 * for others, item 1 collects the topic, and a tourist gets the login dialog instead of reporting
 * or collecting.
 */
package com.lannovik.guamu.droid.topic.details;

import android.content.Intent;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.topic.report.ReportTopicActivity;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.dialog.CustomDialog;

class TopicMoreMenuListener implements CustomDialog.OnclickListener {

    final TopicDetailsActivity activity;
    final boolean isOwner;

    TopicMoreMenuListener(TopicDetailsActivity activity, boolean isOwner) {
        this.activity = activity;
        this.isOwner = isOwner;
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0: {
                // Owners delete straight away, with no tourist check.
                if (isOwner) {
                    ((TopicDetailsPresenter) activity.getPresenter()).deleteTopic(activity.topic.getId(), activity.topic.getType());
                } else {
                    if(UserStore.getInstance().isTourist()){
                        UiUtil.showLoginDialog(activity);
                        // Returning here skips closePopup, so the menu stays open behind the login
                        // dialog.
                        return;
                    }
                    Intent intent = new Intent(activity, ReportTopicActivity.class);
                    //举报
                    intent.putExtra("key_topic_type", activity.topic.getType());
                    // The report screen gets the topic id as a Long parsed from the string id; a
                    // non-numeric id throws NumberFormatException.
                    intent.putExtra("key_topic_id", Long.valueOf(activity.topic.getId()));
                    activity.startActivity(intent);
                }
            }
            break;
            case 1:
                if(UserStore.getInstance().isTourist()){
                    UiUtil.showLoginDialog(activity);
                    return;
                }
                ((TopicDetailsPresenter) activity.getPresenter()).collectTopic(activity.topic.getId(), activity.topic.getType());
                break;
            default:
                break;
        }
        // Reached after a delete, report or collect request, and for any position other than 0 and
        // 1.
        activity.dialog.closePopup();
    }
}
