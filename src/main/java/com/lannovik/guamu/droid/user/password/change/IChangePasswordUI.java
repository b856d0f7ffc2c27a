package com.lannovik.guamu.droid.user.password.change;

import com.lannovik.guamu.droid.app.mvp.IUI;

/**
 * Change password UI interface
 */
public interface IChangePasswordUI extends IUI {
}
