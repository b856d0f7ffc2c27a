/*
 * List UI contract that adds access to the current FavoriteAdapter.
 */
package com.lannovik.guamu.droid.recruit.favorite;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;

public interface IFavoriteUI extends IListUI {

    //得到当前Adapter
    public FavoriteAdapter getAdapter();
}
