/*
 * Supplies the route list's two empty states: a no-data layout as the content view and a
 * network-unavailable layout as the error view. Both are inflated against the base manager's
 * container without being attached to it.
 */
package com.lannovik.guamu.droid.recruit.routedetails;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;

public class RouteEmptyView extends BaseEmptyViewManager<BaseCallback> {

    public RouteEmptyView(BaseCallback callback) {
        super(callback);
    }

    /**
     * Clicks on the empty view do nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected View createContentView(Context context) {
        return getInflater().inflate(R.layout.empty_recruit_search_no_data, getContainer(context), false);
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

}
