package com.lannovik.guamu.droid.user.register;

/**
 * Countdown task. Counts down the remaining seconds in the presenter.
 */
class CountdownTask implements Runnable {

    final RegisterPresenter presenter;

    CountdownTask(final RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.remainingSeconds--;
        presenter.startCountdown(presenter.remainingSeconds);
    }
}
