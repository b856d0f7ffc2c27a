/*
 * Touch listener on the milestone detail screen that sends guests to login and closes the emoji
 * board for signed-in users. For a signed-in user the board is hidden if it is visible, and the
 * emoji button icon is reset either way. It always returns false, so the touched view's own touch
 * handling still runs.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.util.UiUtil;

class EmojiTouchListener
    implements android.view.View.OnTouchListener
{
    final MilestoneDetailActivity activity;

    EmojiTouchListener(MilestoneDetailActivity activity)
    {        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event)
    {
        if (UserStore.getInstance().isTourist())
        {
            // Only ACTION_UP opens login, so one gesture opens it once rather than on every down
            // and move event.
            if (event.getActionMasked() == MotionEvent.ACTION_UP)
                UiUtil.openLoginActivity(activity);
        } else
        if (activity.faceBoard.getVisibility() == View.VISIBLE)
        {
            activity.faceBoard.setVisibility(View.GONE);
            activity.addIcon.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
        } else
        {
            activity.addIcon.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
        }
        return false;
    }
}
