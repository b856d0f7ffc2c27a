package com.lannovik.guamu.droid.recruit;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.app.mvp.list.IListUI;
import com.lannovik.guamu.droid.rest.model.Banner;

/**
 * View contract for the recruit list screen. It adds banner container id, fragment manager and banner
 * binding to IListUI.
 */
public interface IRecruitUI extends IListUI {
    int getBannerContainerId();

    /**
     * Re-declared from IListUI unchanged.
     */
    @Override
    FooterView getFooter();

    @Override
    void stopRefreshing();

    FragmentManager getFragmentManager();

    //绑定轮播
    void bindBanner(View view, Banner banner);
}
