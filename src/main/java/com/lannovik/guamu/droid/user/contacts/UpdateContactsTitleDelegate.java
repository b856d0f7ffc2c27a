/*
 * Title bar handler for the update screen: pressing the left image finishes the activity; other
 * title bar events keep the adapter's behaviour.
 */
package com.lannovik.guamu.droid.user.contacts;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class UpdateContactsTitleDelegate extends TitleBarClickDelegateAdapter {

    final UpdateContactsActivity activity;

    UpdateContactsTitleDelegate(UpdateContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }
}
