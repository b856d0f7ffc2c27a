package com.lannovik.guamu.droid.message.guagua;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;

public interface IGuaguaUI extends IListUI {

    /**
     * Gives the presenter typed access to the list adapter it fills and trims.
     */
    GuaguaAdapter getGuaguaAdapter();
}
