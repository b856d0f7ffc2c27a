/*
 * Extends the list UI contract with access to the favorites adapter.
 */
package com.lannovik.guamu.droid.recruit.favorite;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;

public interface IFavoriteRecruitUI extends IListUI {
    FavoriteRecruitAdapter getRecruitAdapter();

}
