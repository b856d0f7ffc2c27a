/*
 * Holds one comment: its id, the author's id, name, picture, school and gender, when it was made,
 * its text, and the user it answers. Every field except creatorGender has a getter and a setter.
 * creatorGender has only a getter, so no code in this class ever sets it.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 评论
 */
public class Comment implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is the comment's own id, kept apart from userId, which identifies the author.
     */
    private long id;
    private long userId;
    private String userName;
    private String userPic;
    private String school;
    /**
     * The creation time is kept as text exactly as given, and nothing here parses it.
     */
    private String sysCreateDate;
    private String content;
    private long replyId; // 被回复人的用户id
    /**
     * Display name of the user being answered; it pairs with replyId, which stays 0 unless it is
     * set.
     */
    private String replyName;
    private String creatorGender;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSysCreateDate() {
        return sysCreateDate;
    }

    public void setSysCreateDate(String sysCreateDate) {
        this.sysCreateDate = sysCreateDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getCreatorGender() {
        return creatorGender;
    }
}
