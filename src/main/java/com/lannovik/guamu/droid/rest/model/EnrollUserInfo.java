/*
 * Describes one user who enrolled in a job, and keeps every value, even ids and flags, as a
 * string. Only the relation field can change after filling, and only through changRelation.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 报名某兼职的用户
 */
public class EnrollUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String gender; // "0" 女
    private String pictureUrl;
    private String city;
    private String school;
    private String major;
    private String relation; // "0" 未关注, "1" 已关注, "2" 关注了我, "3" 互相关注, "4" 不显示关注

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the raw gender code; apart from the documented "0", nothing here interprets it.
     */
    public String getGender() {
        return gender;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getCity() {
        return city;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    public String getRelation() {
        return relation;
    }

    /**
     * 关注成功后更新关系: "0" becomes "1" and "2" becomes "3"; other values stay.
     */
    public void changRelation() {
        // equals is called on the literal, so a null relation falls through both branches and
        // stays null without throwing.
        if ("0".equals(relation)) {
            relation = "1";
        } else if ("2".equals(relation)) {
            relation = "3";
        }
    }
}
