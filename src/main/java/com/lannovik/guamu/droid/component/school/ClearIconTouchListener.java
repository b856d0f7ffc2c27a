/*
 * Clears the school search box when a finger lifts over the icon at its right edge. Returning
 * false leaves the touch for the box to handle as usual.
 */
package com.lannovik.guamu.droid.component.school;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class ClearIconTouchListener implements View.OnTouchListener {
    final SchoolListActivity activity;

    ClearIconTouchListener(SchoolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable drawable = activity.searchInput.getCompoundDrawables()[2];

        if (drawable != null && MotionEvent.ACTION_UP == event.getAction()) {
            // Hit test example: a lift at x 310 on a 320-wide box with a 24-wide icon passes,
            // since 310 is greater than 296.
            if (event.getX() > activity.searchInput.getWidth() - drawable.getIntrinsicWidth()) {
                // 清空内容
                activity.searchInput.setText("");
            }
        }
        return false;
    }
}
