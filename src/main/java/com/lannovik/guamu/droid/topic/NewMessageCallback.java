/*
 * Receives the topic new-message result and reposts it on the default EventBus, where
 * TopicFragment's onEventMainThread picks it up. A null result is dropped and failures are
 * ignored, so the indicators keep their current visibility.
 */
package com.lannovik.guamu.droid.topic;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.TopicNewMessage;

import de.greenrobot.event.EventBus;

class NewMessageCallback extends CallbackAdapter<TopicNewMessage>
{
	
	final TopicPresenter presenter;
	
	NewMessageCallback(TopicPresenter presenter)
	{
		this.presenter = presenter;
	}
	
	@Override
	public void onSuccess(TopicNewMessage message)
	{
		onNewMessage(message);
	}
	
	@Override
	public void onFailure(NetworkError error)
	{
	}
	
	public void onNewMessage(TopicNewMessage message)
	{
		if (message != null)
			EventBus.getDefault().post(message);
	}
	
}
