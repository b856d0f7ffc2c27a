/*
 * Declares what a list presenter needs from its screen: the adapter whose count decides the empty
 * state, the empty-view manager, the paging footer, the screen's arguments and a way to stop pull
 * refresh.
 */
package com.lannovik.guamu.droid.app.mvp.list;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;

/**
 * 列表UI的操作接口。
 */
public interface IListUI extends IUI {

    /**
     * 获取适配器。
     */
    public BaseAdapter getAdapter();

    /**
     * 获取空状态视图管理器。
     */
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView();

    /**
     * 停止刷新。
     */
    public void stopRefreshing();
    
    public FooterView getFooter();
    public Bundle getArguments();
}
