/*
 * Serializable topic record built on the network base response: author fields, text, creation
 * date, counts held as strings, pictures, an anonymity flag and a recommenders string. String
 * constants give the type codes and flag values that these string fields are compared against.
 * changeRecomment adjusts the recommend count in place, and toContact turns the author's user id
 * into a Contact.
 */
package com.lannovik.guamu.droid.rest.model;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicCategory extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Type codes are strings, not numbers, so any test against the type field must use String
     * equality.
     */
    public static final String TOPIC_FAVORITE_TYPE = "7";
    public static final String TOPIC_TRENDS_TYPE = "6";
    public static final String TOPIC_TCBG_TYPE = "1";
    public static final String TOPIC_WYQN_TYPE = "2";
    public static final String TOPIC_KYQX_TYPE = "3";
    public static final String TOPIC_RECRUIT_TYPE = "4";

    /**
     * Flag values are also text: "1" and "0" for the recommend state, and "1" for anonymous,
     * matching the note on the anonymous field.
     */
    public static final String PRAISE_RECOMMENDER = "1";
    public static final String NO_PRAISE_RECOMMENDER = "0";

    public static final String TRUE_ANONYMOUS = "1";

    // 是否匿名，“0”代表不是匿名，“1”代表是匿名
    private String anonymous;

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    private String recommenders;
    private String creatorGender;

    public String getRecommenders() {
        return recommenders;
    }

    public String getCreatorGender() {
        return creatorGender;
    }

    public void setCreatorGender(String creatorGender) {
        this.creatorGender = creatorGender;
    }

    public void setRecommenders(String recommenders) {
        this.recommenders = recommenders;
    }

    private String type;

    private String id;

    private String userId;
    private String userName;
    private String school;
    private String userPic;

    private String sysCreateDate;
    private String description;
    private String commentsCnt;
    private String recommendCnt;
    private ArrayList<PictureResource> pictures;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getSysCreateDate() {
        return sysCreateDate;
    }

    public void setSysCreateDate(String sysCreateDate) {
        this.sysCreateDate = sysCreateDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCommentsCnt() {
        return commentsCnt;
    }

    public void setCommentsCnt(String commentsCnt) {
        this.commentsCnt = commentsCnt;
    }

    public String getRecommendCnt() {
        return recommendCnt;
    }

    public void setRecommendCnt(String recommendCnt) {
        this.recommendCnt = recommendCnt;
    }

    /**
     * Adds value, which may be negative, to recommendCnt and writes the result back as text,
     * clamped at zero: with "2" and value -3 the sum is -1, so "0" is stored. recommendCnt must
     * hold a decimal integer; null or non-numeric text makes Integer.parseInt throw
     * NumberFormatException and leaves the field unchanged.
     */
    public void changeRecomment(int value) {
        int count = Integer.parseInt(recommendCnt);
        count += value;
        if (count <= 0) {
            count = 0;
        }
        this.recommendCnt = String.valueOf(count);
    }

    public ArrayList<PictureResource> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<PictureResource> pictures) {
        this.pictures = pictures;
    }

    /**
     * Builds a Contact holding only the author's id, parsed from userId with Long.parseLong; a
     * null or non-numeric userId throws NumberFormatException, and no other field is copied.
     */
    public Contact toContact() {
        Contact contact = new Contact();
        contact.setId(Long.parseLong(userId));

        return contact;
    }
}
