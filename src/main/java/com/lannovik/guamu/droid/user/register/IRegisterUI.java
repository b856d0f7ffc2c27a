package com.lannovik.guamu.droid.user.register;

import com.lannovik.guamu.droid.app.mvp.IUI;

/**
 * the UI for register
 */
public interface IRegisterUI extends IUI {
    /**
     * Show the get verify code button.
     */
    void showGetVerifyCodeButton();

    /**
     * Start to run the countdown task.
     * @param timerText the display text.
     */
    void showCountdown(String timerText);

    /**
     * Go to the page for user to complete the user information.
     */
    void navigateToCompleteInfo();

    /**
     * Show the already registered info.
     */
    void showAlreadyRegistered();

    /**
     * Get user request information from.
     * @return from information.
     */
    int getRequestFrom();
}
