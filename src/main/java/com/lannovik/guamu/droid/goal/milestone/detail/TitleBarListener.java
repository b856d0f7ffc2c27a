/*
 * Handles the title bar's two image buttons. The left button hides the input panels, returns the
 * milestone and requestItem to the caller with RESULT_OK and finishes the activity. The right
 * button hides the input panels and drops the more-options menu down from rightIcon.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import android.app.Activity;
import android.content.Intent;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class TitleBarListener extends TitleBarClickDelegateAdapter
{
    final MilestoneDetailActivity activity;

    TitleBarListener(MilestoneDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage()
    {
        activity.hideInputPanels();
        Intent intent = new Intent();
        intent.putExtra("result_data_milestone", activity.milestone);
        intent.putExtra("param_event_id", activity.requestItem);
        // The caller gets the current milestone, with any praise changes made here, plus
        // requestItem.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onClickRightImage()
    {
        activity.hideInputPanels();
        activity.moreDialog.showPopupDropDown(activity.rightIcon);
    }
}
