/*
 * Contract for the search list screen, adding a way to attach a footer view to the list.
 */
package com.lannovik.guamu.droid.recruit.search;

import android.view.View;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;

/**
 * 搜索列表UI
 */
public interface ISearchUI extends IListUI {

    void setRefreshListViewFooterView(View footerView);
}
