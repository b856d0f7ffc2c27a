/*
 * Supplies the views shown in place of an empty recruit list: a no-data layout for the content
 * case and a network-unavailable layout for the error case.
 */
package com.lannovik.guamu.droid.recruit.all;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;

public class RecruitEmptyView extends BaseEmptyViewManager<BaseCallback> {
    public RecruitEmptyView(BaseCallback callback) {
        super(callback);
    }

    /**
     * Left empty, so taps on these views trigger nothing here.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected View createContentView(Context context) {
        // Inflated against the container to get its layout params, without attaching to it.
        return getInflater().inflate(R.layout.empty_recruit_search_no_data, getContainer(context), false);
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }
}
