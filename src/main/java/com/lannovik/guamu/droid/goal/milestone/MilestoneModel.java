/*
 * Sends a new milestone to the events API, authenticated with the current user's token from
 * UserStore. It passes the user id, description, goal id, photo count and image files as separate
 * parts, and the result arrives through the Retrofit callback.
 */
package com.lannovik.guamu.droid.goal.milestone;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;

import retrofit.Callback;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class MilestoneModel implements IModel {

    public void postMilestone(TypedString userId, TypedString description, TypedString goalId, TypedString photoCount, TypedFile[] images, Callback<ResponseWithId> callback) {
        // Unpacks images[0] through images[17] into eighteen separate arguments. The array must
        // hold at least eighteen entries, or an ArrayIndexOutOfBoundsException is thrown before
        // any request is made.
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).postMilestone(
                userId,
                description,
                goalId,
                photoCount,
                images[0],
                images[1],
                images[2],
                images[3],
                images[4],
                images[5],
                images[6],
                images[7],
                images[8],
                images[9],
                images[10],
                images[11],
                images[12],
                images[13],
                images[14],
                images[15],
                images[16],
                images[17],
                callback);
    }

}
