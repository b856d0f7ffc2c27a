/*
 * Response to an enrollment, carrying its state and the enrolling user's id, picture and gender.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.ItemEnroll;

import java.io.Serializable;

/**
 * 报名的结果
 */
public class ResponseEnrollState extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String state; // "2" 报名成功
    private String userId; // 报名者
    private String pictureUrl;
    private String gender;

    public String getState() {
        return state;
    }

    /**
     * 报名者的头像, 加到招聘详情的报名列表里
     */
    public ItemEnroll toEnroll() {
        // Each call builds a new ItemEnroll from userId, pictureUrl and gender; state is not
        // copied, so the result says nothing about success.
        ItemEnroll enroll = new ItemEnroll();
        enroll.setUserId(userId);
        enroll.setPictureUrl(pictureUrl);
        enroll.setGender(gender);
        return enroll;
    }
}
