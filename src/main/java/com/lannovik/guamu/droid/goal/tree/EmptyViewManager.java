/*
 * Supplies the goal tree list's empty-state views. The no-data view has a publish button that
 * reports to MyCallback, and the error view shows that the network is not available. Both are
 * inflated against the base manager's container without being attached. onClick acts only on the
 * publish button's id and casts the stored callback back to MyCallback.
 */
package com.lannovik.guamu.droid.goal.tree;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;

public class EmptyViewManager extends BaseEmptyViewManager<BaseCallback> {

    public EmptyViewManager(MyCallback callback) {
        super(callback);
    }

    /**
     * Extends the base callback with the one action the no-data view offers.
     */
    public static interface MyCallback extends BaseCallback {

        public void onPublishDream();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.publish_dream:
            // A null callback makes the click do nothing.
            if (getCallback() != null) {
                ((MyCallback) getCallback()).onPublishDream();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected View createContentView(Context context) {
        final View noData = getInflater().inflate(R.layout.empty_goal_tree_no_data, getContainer(context), false);
        noData.findViewById(R.id.publish_dream).setOnClickListener(this);
        return noData;
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

}
