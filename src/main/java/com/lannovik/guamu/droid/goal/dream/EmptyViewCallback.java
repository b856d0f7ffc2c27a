/*
 * Serves the two buttons of the empty feed state. Tourists are sent to login from either one;
 * signed-in users go to profile editing or the contacts screen.
 */
package com.lannovik.guamu.droid.goal.dream;

import android.content.Intent;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.emptyview.EventEmptyViewManager;
import com.lannovik.guamu.droid.user.friend.ContactActivity;
import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;
import com.lannovik.guamu.droid.util.UiUtil;

class EmptyViewCallback implements EventEmptyViewManager.Callback {
    final DreamActivity activity;

    EmptyViewCallback(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPerfectInfo() {
        if (UserStore.getInstance().isTourist()) {
            UiUtil.openLoginActivity(activity);
        } else {
            Intent intent = new Intent(activity, ModifiedMyProfileActivity.class);
            // REQUEST_EDIT_PROFILE makes DreamActivity reload the list when the editor returns
            // RESULT_OK.
            activity.startActivityForResult(intent, IDreamUI.REQUEST_EDIT_PROFILE);
        }
    }

    @Override
    public void onCareFriend() {
        if (UserStore.getInstance().isTourist()) {
            UiUtil.openLoginActivity(activity);
        } else {

            Intent intent = new Intent(activity, ContactActivity.class);
            // No result is requested here; DreamActivity reloads on ContactEvent.CONTACT_CHANGED
            // instead.
            activity.startActivity(intent);
        }
    }
}
