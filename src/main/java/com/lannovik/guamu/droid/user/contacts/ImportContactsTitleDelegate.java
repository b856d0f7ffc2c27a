/*
 * Handles the import screen's title bar: the left image simply finishes the activity, unlike the
 * back key, which opens the main tab.
 */
package com.lannovik.guamu.droid.user.contacts;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class ImportContactsTitleDelegate extends TitleBarClickDelegateAdapter {

    final ImportContactsActivity activity;

    ImportContactsTitleDelegate(ImportContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }
}
