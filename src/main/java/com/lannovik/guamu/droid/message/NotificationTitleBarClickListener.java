/*
 * Title bar handler for the notification screen, where tapping the left (back) icon closes the
 * screen; other title bar events go to the adapter.
 */
package com.lannovik.guamu.droid.message;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

/**
 * 通知页面顶部导航条事件处理器
 */
class NotificationTitleBarClickListener extends TitleBarClickDelegateAdapter {

    /**
     * 通知页面
     */
    final NotificationActivity activity;

    /**
     * 构造方法
     *
     * @param activity 通知页面
     */
    NotificationTitleBarClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击左侧图标，也就是点击返回图标
     */
    @Override
    public void onClickLeftImage() {
        activity.finish();
    }
}
