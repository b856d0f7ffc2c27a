/*
 * Banner item for the recruit home page, read through getters only; action chooses what a tap
 * does, and actionParam carries the web address or recruit id it needs.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 招聘首页的广告条
 */
public class Banner implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String action; // "1" 打开网页, "2" 打开招聘详情
    private String actionParam; // 网页地址或招聘id
    private String imageUrl; // the picture that BannerFragment shows

    public String getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getActionParam() {
        return actionParam;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
