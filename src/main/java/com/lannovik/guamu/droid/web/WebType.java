/*
 * Launch type values read from KEY_WEB_ACTIVITY_URL_TYPE. TYPE_RIGHT_ACTION is also sent as the
 * type query parameter.
 */
package com.lannovik.guamu.droid.web;

/**
 * 加载网页的类型
 */
public interface WebType {
    int TYPE_NORMAL = 1;

    /**
     * 带右键
     */
    int TYPE_RIGHT_ACTION = 2;

    /**
     * 企业详情
     */
    int TYPE_COMPANY = 3;
}
