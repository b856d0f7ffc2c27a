/*
 * Topic screen view contract; it declares nothing beyond IUI and serves as the view type of
 * TopicPresenter.
 */
package com.lannovik.guamu.droid.topic;

import com.lannovik.guamu.droid.app.mvp.IUI;

public interface ITopicUI extends IUI
{
}
