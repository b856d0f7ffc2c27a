/*
 * Title bar handler for the fans message screen: tapping the left image finishes the activity and
 * returns to the screen beneath it.
 */
package com.lannovik.guamu.droid.message.fans;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class BackClickDelegate extends TitleBarClickDelegateAdapter {
    final MessageFansActivity activity;

    BackClickDelegate(MessageFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }
}
