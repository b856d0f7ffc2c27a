/*
 * One tick of the verify-code countdown. It decrements the activity's countdown and passes the new
 * value to updateCountdown, which posts this task again while the value stays positive.
 */
package com.lannovik.guamu.droid.user.password.getback;

/**
 * Countdown task of getting back password
 */
class CountdownTask implements Runnable {

    final GetbackPasswordActivity activity;

    CountdownTask(GetbackPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateCountdown(--activity.countdown);
    }
}
