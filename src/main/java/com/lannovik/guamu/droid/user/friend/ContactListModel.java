/*
 * Fetches one page of the current user's contacts or recommended contacts from the contact API and
 * passes the reply to the caller's Retrofit callback. Both methods read the token and the user id
 * from UserStore on every call and send the id, page and page size as strings. A current user must
 * exist, since its id is read without a null check.
 */
package com.lannovik.guamu.droid.user.friend;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContacts;

import retrofit.Callback;

/**
 * 功能描述：通讯录列表 MVP Model
 */
public class ContactListModel implements IModel {
    public void fetchContacts(Callback<ResponseGetContacts> callback, int page, int pageSize) {
        String token = UserStore.getInstance().getToken();
        long userId = UserStore.getInstance().getCurrentUser().getUserId();
        RestClient.getContactApiService(token).getContacts(String.valueOf(userId), String.valueOf(page),
                String.valueOf(pageSize), callback);
    }

    public void fetchRecommendedContacts(Callback<ResponseGetContacts> callback, int page, int pageSize) {
        String token = UserStore.getInstance().getToken();
        long userId = UserStore.getInstance().getCurrentUser().getUserId();
        RestClient.getContactApiService(token).getRecommendedContacts(String.valueOf(userId), String.valueOf(page),
                String.valueOf(pageSize), callback);
    }
}
