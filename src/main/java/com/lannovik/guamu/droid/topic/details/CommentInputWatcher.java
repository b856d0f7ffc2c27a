package com.lannovik.guamu.droid.topic.details;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send button while the comment input holds any text and disables it again once the
 * input is empty.
 */
class CommentInputWatcher implements TextWatcher {

    final TopicDetailsActivity activity;

    CommentInputWatcher(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.sendButton.setEnabled(s.length() > 0);
    }
}
