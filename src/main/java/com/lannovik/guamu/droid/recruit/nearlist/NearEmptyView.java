/*
 * Supplies the two empty-list states for the recruit lists: a no-data layout as content and a
 * network-unavailable layout as error. Both are inflated into the base manager's container, and
 * clicks on them do nothing.
 */
package com.lannovik.guamu.droid.recruit.nearlist;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;

public class NearEmptyView extends BaseEmptyViewManager<BaseCallback> {
    
    public NearEmptyView(BaseCallback callback) {
        super(callback);
    }
    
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
