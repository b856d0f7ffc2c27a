/*
 * Drives the topic screen's data. It creates its TopicRepository lazily on first use and starts
 * the new-message request with a NewMessageCallback bound to itself.
 */
package com.lannovik.guamu.droid.topic;

import com.lannovik.guamu.droid.app.mvp.BasePresenter;

public class TopicPresenter extends BasePresenter<ITopicUI>
{
	private TopicRepository repository;
	
	private TopicRepository getRepository()
	{
		if (repository == null)
		{
			repository = new TopicRepository();
		}
		
		return repository;
	}
	
	public void loadNewMessage()
	{
		getRepository().fetchNewMessage(new NewMessageCallback(this));
	}
}
