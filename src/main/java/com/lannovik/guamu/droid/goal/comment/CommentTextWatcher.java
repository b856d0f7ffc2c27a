package com.lannovik.guamu.droid.goal.comment;

import android.text.Editable;
import android.text.TextUtils;

import com.lannovik.guamu.droid.util.format.SimpleTextWatcher;

/**
 * Keeps the send button enabled only while the comment input holds text.
 */
class CommentTextWatcher extends SimpleTextWatcher {

    final GoalCommentActivity activity;

    CommentTextWatcher(GoalCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAfterTextChanged(Editable s) {
        activity.sendButton.setEnabled(!TextUtils.isEmpty(s));
    }
}
