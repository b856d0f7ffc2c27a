/*
 * Routes a user id from page script either to the app's own "me" tab or to a contact detail screen
 * for someone else.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.UiUtil;

class OpenUserCenterTask implements Runnable {
    final JsBridge bridge;
    final long userId;

    OpenUserCenterTask(JsBridge bridge, long userId) {
        this.bridge = bridge;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (bridge.activity == null)
            return;

        // The own-user check runs first. Example: if the current user is 42, id 42 opens the me
        // tab and 57 opens a contact page. An id of 0 that is not the current user is ignored.
        if (userId == UserStore.getInstance().getCurrentUser().getUserId()) {
            UiUtil.openMainTab(bridge.activity, MainTabActivity.TAB_ME);
        } else if (userId != 0) {
            Intent intent = new Intent(bridge.activity, ContactDetailsActivity.class);
            Contact contact = new Contact();
            contact.setId(userId);
            intent.putExtra("param_contact", contact);
            bridge.activity.startActivity(intent);
        }
    }
}
