/*
 * Handles a tap on one enrollee portrait. It looks up that enrollee's user id in the adapter's
 * list at the stored position, then opens either the current user's own main tab or a contact
 * detail screen built from the id alone.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.content.Intent;
import android.view.View;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.UiUtil;

class EnrollPortraitClickListener implements View.OnClickListener {
    final int position;
    final EnrollPortraitAdapter adapter;

    EnrollPortraitClickListener(EnrollPortraitAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The id arrives as a string, and Long.parseLong throws NumberFormatException if it is not
        // a plain decimal number.
        long userId = Long.parseLong(adapter.items.get(position).getUserId());
        User user = UserStore.getInstance().getCurrentUser();
        // Tapping your own portrait opens main tab TAB_ME instead of a contact page.
        if (user != null && userId == user.getUserId()) {
            UiUtil.openMainTab(adapter.activity, MainTabActivity.TAB_ME);
        } else if (userId != 0) {
            Intent intent = new Intent(adapter.activity, ContactDetailsActivity.class);
            Contact contact = new Contact();
            contact.setId(userId);
            // Only the id is set on the Contact passed in this extra.
            intent.putExtra("param_contact", contact);
            adapter.activity.startActivity(intent);
        }
    }
}
