/*
 * Request body holding only a banner id for statistics; until setId is called the id is null.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 广告条的点击和展示统计
 */
public class RequestBannerStatistic implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
