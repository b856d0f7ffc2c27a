package com.lannovik.guamu.droid.widget;

/**
 * TitleBar 单击事件应用回调
 */
public interface ITitleBarClickDelegate {
    /**
     * 标题栏左侧图标
     */
    void onClickLeftImage();

    /**
     * 标题栏右侧图标
     */
    void onClickRightImage();

    /**
     * 标题栏右侧文字
     */
    void onClickRightText();

    /**
     * 标题栏中间文字
     */
    void onClickCenterText();
}
