/*
 * Handles the back icon on the reply screen by running the adapter's own left-icon handling first
 * and then closing the screen.
 */
package com.lannovik.guamu.droid.message;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

/**
 * 评论回复页面顶部导航条事件处理器
 */
class ReplyCommentTitleBarClickListener extends TitleBarClickDelegateAdapter {

    /**
     * 评论回复页面
     */
    final ReplyCommentActivity activity;

    /**
     * 构造方法
     *
     * @param activity 评论回复页面
     */
    ReplyCommentTitleBarClickListener(ReplyCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击左侧图标，也就是点击返回图标
     */
    @Override
    public void onClickLeftImage() {
        // The superclass handling runs before finish, while the activity is still open.
        super.onClickLeftImage();
        activity.finish();
    }
}
