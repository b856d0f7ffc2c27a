/*
 * List UI contract for a discover screen. It adds banner display, access to its DiscoverPresenter,
 * a span count and a FragmentManager.
 */
package com.lannovik.guamu.droid.goal.discover;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;
import com.lannovik.guamu.droid.goal.DiscoverPresenter;
import com.lannovik.guamu.droid.rest.model.Banner;

public interface IDiscoverUI extends IListUI {
    public void showBanner(View banner, Banner bannerBean);
    public DiscoverPresenter getPresenter();
    public int getSpanCount();
    public FragmentManager getFragmentManager();
}
