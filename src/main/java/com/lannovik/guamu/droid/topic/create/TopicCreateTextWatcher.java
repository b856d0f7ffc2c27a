/*
 * After each text change, sets the title bar's right icon through UiUtil.setOkIcon, according to
 * whether the owning TopicCreateActivity reports content.
 */
package com.lannovik.guamu.droid.topic.create;

import android.text.Editable;

import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.format.SimpleTextWatcher;

class TopicCreateTextWatcher extends SimpleTextWatcher {
    final TopicCreateActivity activity;

    TopicCreateTextWatcher(TopicCreateActivity activity){
        this.activity=activity;
    }

    @Override
    public void onAfterTextChanged(Editable s) {
        UiUtil.setOkIcon(activity.titleBar.getRightView(),activity.hasContent());
    }
}
