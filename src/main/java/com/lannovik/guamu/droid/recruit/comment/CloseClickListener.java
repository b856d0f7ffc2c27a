/*
 * Closes the comment screen when its back control is clicked, by finishing the CommentActivity it
 * was built with.
 */
package com.lannovik.guamu.droid.recruit.comment;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CommentActivity activity;

    CloseClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
