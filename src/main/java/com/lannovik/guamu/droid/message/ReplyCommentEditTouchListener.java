/*
 * A touch on the reply text field closes the emoji panel, raises the soft keyboard for the content
 * field and shows the text input bar. Returning false leaves the touch to the field's normal
 * handling, such as placing the cursor.
 */
package com.lannovik.guamu.droid.message;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;

class ReplyCommentEditTouchListener implements View.OnTouchListener {

    final ReplyCommentActivity activity;

    ReplyCommentEditTouchListener(ReplyCommentActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 收起表情控件
        activity.hideFacePanel();
        KeyboardManager.showKeyboard(activity, activity.contentEdit);

        activity.textInputLayout.setVisibility(View.VISIBLE);

        return false;
    }
}
