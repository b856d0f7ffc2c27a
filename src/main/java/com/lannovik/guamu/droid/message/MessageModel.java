/*
 * Thin data access for the message screens. Each call builds the events API with the current user
 * token and passes the caller's Retrofit callback straight through, so results arrive
 * asynchronously in that callback.
 */
package com.lannovik.guamu.droid.message;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.rest.model.MessageComment;

import retrofit.Callback;

/**
 * 消息Model层
 */
public class MessageModel implements IModel {

    /**
     * 获取消息内容
     */
    public void loadCategoryMessages(int type, int page, int sizePerPage, Callback<MessageComment> callback) {
        // Page and page size are sent as strings; for example page 2 with size 20 becomes "2" and
        // "20".
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).getCategoryMessage(type, page + "", sizePerPage + "", callback);
    }

    /**
     * 删除消息
     */
    public void deleteMessage(ItemMessage itemMessage, Callback<BaseResponse> callback) {
        // Only the item's id is sent, converted to a string.
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).deleteNotification(itemMessage.getId() + "", callback);
    }
}
