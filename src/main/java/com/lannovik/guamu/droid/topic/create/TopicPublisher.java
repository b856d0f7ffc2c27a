/*
 * Uploads a topic as one REST call authorised with the current user's token, passing four text
 * fields and the picture files in a fixed order.
 */
package com.lannovik.guamu.droid.topic.create;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class TopicPublisher {

	public void postTopic(TypedString category, TypedString description,
			TypedString publishFlag, TypedString pictureCount, TypedFile[] images,
			CallbackAdapter<ResponseWithId> callbackAdapter) {
		// images must hold at least 18 entries, since indices 0 to 17 are read by position; the
		// title bar listener passes exactly 18 and leaves unused entries null.
		RestClient
				.getTopicApiService(UserStore.getInstance().getToken())
				.postTopic(
						category,
						description,
						publishFlag,
						pictureCount,
						images[0], images[1],
						images[2], images[3],
						images[4], images[5],
						images[6], images[7],
						images[8], images[9],				
						images[10], images[11],
						images[12], images[13],
						images[14], images[15],						
						images[16], images[17],
						callbackAdapter);
	}

}
