/*
 * Wraps a short Toast placed at the bottom centre and raised yOffset pixels from the edge;
 * duration may be changed before show.
 */
package com.lannovik.guamu.droid.libs.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 底部提示，距底部yOffset像素.
 */
public class BottomToast {

    private final Toast toast;

    public BottomToast(Context context, String text, int yOffset) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // An x offset of 0 keeps the toast horizontally centred.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void show() {
        toast.show();
    }
}
