/*
 * Makes the title bar's right icon clickable again; PopupDismissListener posts it after the
 * collapse animation.
 */
package com.lannovik.guamu.droid.goal.dream;

class PopupDismissRunnable implements Runnable {
    final PopupDismissListener dismissListener;

    PopupDismissRunnable(PopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        dismissListener.activity.rightImage.setClickable(true);
    }
}
