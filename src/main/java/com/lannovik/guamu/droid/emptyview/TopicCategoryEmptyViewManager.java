/*
 * Empty-view manager for topic categories. Its content is the same empty_white layout the base
 * class uses as its placeholder, and the network-not-available layout shows on error.
 */
package com.lannovik.guamu.droid.emptyview;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;

public class TopicCategoryEmptyViewManager extends BaseEmptyViewManager<TopicCategoryEmptyViewManager.Callback> {

    /**
     * Declares no methods; it only fixes this manager's callback type.
     */
    public interface Callback extends BaseCallback {

    }

    public TopicCategoryEmptyViewManager(Callback aCallback) {
        super(aCallback);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected View createContentView(Context context) {
        return getInflater().inflate(R.layout.empty_white, getContainer(context), false);
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

}
