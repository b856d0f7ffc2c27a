/*
 * Supplies the enroll list's two placeholder screens to the base empty-view manager. The content
 * view inflates the no-data layout and the error view inflates the network-unavailable layout,
 * each into the manager's container without attaching it. Clicks on either view do nothing.
 */
package com.lannovik.guamu.droid.recruit.enroll;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;

public class EnrollEmptyView extends BaseEmptyViewManager<BaseCallback> {

    public EnrollEmptyView(BaseCallback callback) {
        super(callback);
    }

    @Override
    protected View createContentView(Context context) { //override
        return getInflater().inflate(R.layout.empty_enroll_list_no_data, getContainer(context), false);
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

    @Override
    public void onClick(View view) { //override
    }

}
