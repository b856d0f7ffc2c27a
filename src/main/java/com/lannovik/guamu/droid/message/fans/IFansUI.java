/*
 * List-screen contract that also gives the presenter and its callbacks the fans adapter.
 */
package com.lannovik.guamu.droid.message.fans;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;

public interface IFansUI extends IListUI {
    public MessageFansAdapter getFansAdapter();
}
