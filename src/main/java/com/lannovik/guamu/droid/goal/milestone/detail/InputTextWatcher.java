package com.lannovik.guamu.droid.goal.milestone.detail;

import android.text.Editable;
import android.text.TextUtils;

import com.lannovik.guamu.droid.util.format.SimpleTextWatcher;

/**
 * Keeps the send button enabled only while the comment input holds text.
 */
class InputTextWatcher extends SimpleTextWatcher
{
    final MilestoneDetailActivity activity;

    InputTextWatcher(MilestoneDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAfterTextChanged(Editable editable)
    {
        activity.sendButton.setEnabled(!TextUtils.isEmpty(editable));
    }
}
