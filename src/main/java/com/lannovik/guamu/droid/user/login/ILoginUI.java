package com.lannovik.guamu.droid.user.login;

import com.lannovik.guamu.droid.app.mvp.IUI;

/**
 * the UI for login
 */
public interface ILoginUI extends IUI {
    /**
     * Get user request information from.
     * @return from information, 1 when login was opened from a web page.
     */
    int getRequestFrom();

    /**
     * Login finished on a login page opened over the main tabs: go back to them.
     */
    void onLoginSuccess();

    /**
     * Login finished: start the main tabs.
     */
    void navigateToMainTab();
}
