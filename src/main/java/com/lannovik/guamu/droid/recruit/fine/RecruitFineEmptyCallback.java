/*
 * Handles the two buttons of the fine-recruit no-data view: one reloads the screen, the other
 * opens the user's collection.
 */
package com.lannovik.guamu.droid.recruit.fine;

import android.content.Intent;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.user.my.collection.MyCollectionActivity;
import com.lannovik.guamu.droid.util.UiUtil;

class RecruitFineEmptyCallback implements RecruitFineEmptyViewManager.Callback {
    final RecruitFineActivity activity;

    RecruitFineEmptyCallback(RecruitFineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReviewClick() {
        // Replaces the screen with a new RecruitFineActivity, whose initView requests the first
        // page again. The same animation resource is used for entering and for leaving.
        Intent intent = new Intent(activity, RecruitFineActivity.class);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.anim_review_recruit, R.anim.anim_review_recruit);
    }

    @Override
    public void onFavoriteClick() {
        // Tourists are sent to login instead of the collection page.
        if (UserStore.getInstance().isTourist()) {
            UiUtil.openLoginActivity(activity);
        } else {
            Intent intent = new Intent(activity, MyCollectionActivity.class);
            activity.startActivity(intent);
        }
    }
}
