/*
 * Callback the publish flow uses to report a created topic.
 */
package com.lannovik.guamu.droid.topic.create;

import com.lannovik.guamu.droid.app.mvp.IUI;

public interface ICreateTopicUI extends IUI {

	void onTopicCreated();

}
