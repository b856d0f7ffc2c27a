/*
 * One user who liked something: the record id, plus the liker's user id and name. Only id is
 * read-only, so an entry built locally keeps id 0 while its user fields are set.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 点赞人
 */
public class Recommender implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private long userId;
    private String userName;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
