/*
 * Passes the owning activity into the topic-category empty-view manager as its callback; the class
 * declares no methods of its own.
 */
package com.lannovik.guamu.droid.topic.category;

import com.lannovik.guamu.droid.emptyview.TopicCategoryEmptyViewManager;

class TopicCategoryEmptyCallback implements TopicCategoryEmptyViewManager.Callback {

    final TopicCategoryActivity activity;

    TopicCategoryEmptyCallback(TopicCategoryActivity activity) {
        this.activity = activity;
    }
}
