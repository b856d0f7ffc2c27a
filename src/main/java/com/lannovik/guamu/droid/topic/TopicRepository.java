/*
 * Wraps the topic REST API. Each call looks up the API service with the token UserStore holds at
 * that moment, so a token change is picked up by the next request. Results come back only through
 * the supplied callback.
 */
package com.lannovik.guamu.droid.topic;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.TopicNewMessage;
import com.lannovik.guamu.droid.rest.model.request.RequestComplaint;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;

public class TopicRepository
{
	/**
	 * 获取该用户在不同主题的最新信息
	 */
	public void fetchNewMessage(CallbackAdapter<TopicNewMessage> callback)
	{
		RestClient.getTopicApiService(UserStore.getInstance().getToken()).getNewMessage(callback);
	}
	
	public void submitComplaint(RequestComplaint reqComplaintInfo,
								CallbackAdapter<ResponseWithId> callback)
	{
		RestClient.getTopicApiService(UserStore.getInstance().getToken()).submitComplaintInfo(reqComplaintInfo, callback);
	}
}
