/*
 * Adds the dream screen's activity request codes to the list UI contract.
 * DreamActivity.onActivityResult switches on all four together with DreamListAdapter.REQUEST_CODE,
 * so the values must stay distinct from one another.
 */
package com.lannovik.guamu.droid.goal.dream;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;

public interface IDreamUI extends IListUI {

    /**
     * 标记里程碑
     */
    int REQUEST_MARK_MILESTONE = 300;
    /**
     * 创建梦想
     */
    int REQUEST_CREATE_GOAL = 301;

    /**
     * 检查新通知
     */
    int REQUEST_MESSAGES_CLEARED = 302;

    /**
     * edit profile
     */
    int REQUEST_EDIT_PROFILE = 303;
}
