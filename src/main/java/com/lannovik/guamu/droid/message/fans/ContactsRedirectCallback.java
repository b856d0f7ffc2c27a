/*
 * Empty-view callback for the fans list that opens the contact screen when the user chooses to see
 * friends.
 */
package com.lannovik.guamu.droid.message.fans;

import android.content.Intent;
import android.os.Bundle;

import com.lannovik.guamu.droid.emptyview.MessageFansEmptyViewManager;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.user.friend.ContactActivity;

class ContactsRedirectCallback implements MessageFansEmptyViewManager.Callback {
    final MessageFansActivity activity;

    ContactsRedirectCallback(MessageFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeeFriends() {
        Intent intent = new Intent(activity, MainTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("view", "contacts");
        intent.putExtras(bundle);
        activity.startActivity(new Intent(activity, ContactActivity.class));
        // Finishing after the start removes the empty fans screen from the back stack, so Back
        // does not return to it.
        activity.finish();
    }
}
