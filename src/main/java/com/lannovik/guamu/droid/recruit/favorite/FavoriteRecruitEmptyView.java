/*
 * Supplies the two screens the favorites list shows when it has no rows. The content state gets a
 * no-data layout and the error state gets a network-unavailable layout, both inflated into the
 * manager's container without attaching.
 */
package com.lannovik.guamu.droid.recruit.favorite;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;

public class FavoriteRecruitEmptyView extends BaseEmptyViewManager<BaseCallback> {
    public FavoriteRecruitEmptyView(BaseCallback callback) {
        super(callback);
    }

    /**
     * Clicks on either empty screen do nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected View createContentView(Context context) {
        return getInflater().inflate(R.layout.empty_recruit_favourite_no_data, getContainer(context), false);

    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }
}
