package com.lannovik.guamu.droid.settings;

import android.app.Activity;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

/**
 * The left title-bar image closes the settings page it sits on.
 */
class BackTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final Activity activity;

    BackTitleBarDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }
}
