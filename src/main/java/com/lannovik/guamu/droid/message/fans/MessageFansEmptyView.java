/*
 * Empty-state manager for the fans list that supplies a no-data layout and a no-network layout;
 * its click handler does nothing.
 */
package com.lannovik.guamu.droid.message.fans;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;

public class MessageFansEmptyView extends BaseEmptyViewManager<BaseCallback> {
    public MessageFansEmptyView(BaseCallback callback) {
        super(callback);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected View createContentView(Context context) {
        // Inflated against the container with attachToRoot false, so it gets the container's
        // layout params without being added to it here.
        return getInflater().inflate(R.layout.empty_message_fans_no_data, getContainer(context), false);
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }
}
