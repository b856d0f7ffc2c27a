/*
 * Presenter that sends a new topic through a TopicPublisher and, once the upload succeeds, records
 * a statistics event for its category. The callback it creates holds this presenter to reach the
 * UI.
 */
package com.lannovik.guamu.droid.topic.create;

import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.statistic.StatisticManager;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class TopicCreatePresenter extends BasePresenter<ICreateTopicUI> {
	
	/**
	 * Created on first use by getPublisher and reused for every later publish.
	 */
	private TopicPublisher publisher;
	
	public TopicPublisher getPublisher() {
		if (publisher == null) {
			publisher = new TopicPublisher();
		}
		return publisher;
	}
	
	/**
	 * typedCategory is passed as the first upload field. The category string goes only to the
	 * callback, for statistics.
	 */
	public void publishTopic(String category, TypedString typedCategory,
			TypedString description, TypedString publishFlag, TypedString pictureCount, TypedFile[] images) {
		
		// A new callback per call carries the raw category so success can be tracked by it.
		getPublisher().postTopic(typedCategory, description,
				publishFlag,pictureCount,
				images,
				new TopicPublishCallback(this, category));

	}

	/**
	 * Categories "1" to "4" each send their own event; any other value, null included, sends none.
	 */
	void trackPublishType(String category) {
		if ("1".equals(category)) {
			StatisticManager.getInstance().onEvent("publishshftcd");
		} else if ("2".equals(category)) {
			StatisticManager.getInstance().onEvent("publishkzsg");
		} else if ("3".equals(category)) {
			StatisticManager.getInstance().onEvent("publishbrjdxx");
		} else if ("4".equals(category)) {
			StatisticManager.getInstance().onEvent("publishjznds");
		}
	}

}
