/*
 * Supplies the placeholders for an empty search result list: a no-results layout as content and a
 * no-network layout as error, each inflated for the manager's container without being attached.
 */
package com.lannovik.guamu.droid.recruit.search;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;

public class SearchEmptyView extends BaseEmptyViewManager<BaseCallback> {

    public SearchEmptyView(BaseCallback callback) {
        super(callback);
    }

    @Override
    protected View createContentView(Context context) {
        return getInflater().inflate(R.layout.empty_recruit_search_no_data, getContainer(context), false);
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

    /**
     * Clicks are ignored, so neither placeholder reacts to taps.
     */
    @Override
    public void onClick(View v) {

    }
}
