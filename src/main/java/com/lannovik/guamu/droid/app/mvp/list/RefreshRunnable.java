/*
 * Posted by ListPresenter.refresh during a load to stop the pull indicator later, unless the
 * presenter no longer has a UI.
 */
package com.lannovik.guamu.droid.app.mvp.list;

class RefreshRunnable implements Runnable {

    protected final ListPresenter presenter;

    RefreshRunnable(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (this.presenter.getUi() != null) {
            ((IListUI) this.presenter.getUi()).stopRefreshing();
        }
    }
}
