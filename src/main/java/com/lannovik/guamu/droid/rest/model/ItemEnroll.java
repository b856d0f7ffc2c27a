/*
 * Mutable holder of an enrolled user's id, picture and gender, all kept as strings. RecruitDetial
 * keeps a list of these.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 招聘详情里报名者的头像
 */
public class ItemEnroll implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String pictureUrl;
    /**
     * The gender code is kept as text and is not interpreted here.
     */
    private String gender;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
