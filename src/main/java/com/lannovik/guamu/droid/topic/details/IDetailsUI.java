/*
 * Declares the callbacks that update the topic details screen: access to the comment adapter,
 * signed count changes, recommend state and recommender names, clearing the input, and finishing.
 */
package com.lannovik.guamu.droid.topic.details;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommendState;

public interface IDetailsUI extends IUI {
    TopicCommentAdapter getAdapter();

    void updateCommentCount(int change);

    void showRecommendState(ResponseTopicRecommendState recommendInfo);

    void finishWithSuccess();

    void updateRecommendCount(int change);

    void showRecommenderNames(String recommenderNamesStr);

    void clearCommentInput();
}
