/*
 * Title bar delegate for the comment list: a tap on the left image runs the base handling, then
 * finishes the activity.
 */
package com.lannovik.guamu.droid.message.comment;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

/**
 * 我的评论标题.
 */
class TitleBarBackDelegate extends TitleBarClickDelegateAdapter {

    final MessageCommentActivity activity;

    TitleBarBackDelegate(MessageCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }
}
