/*
 * UI contract for the nearby-jobs list: the list UI plus access to its NearListAdapter.
 */
package com.lannovik.guamu.droid.recruit.nearlist;

import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.app.mvp.list.IListUI;

public interface INearUI extends IListUI {

    NearListAdapter getNearAdapter();

    @Override
    void stopRefreshing();

    @Override
    FooterView getFooter();

}
