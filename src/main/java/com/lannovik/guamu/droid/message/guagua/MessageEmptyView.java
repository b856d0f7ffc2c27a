/*
 * Supplies the two views that the base empty-view manager switches between for the message list: a
 * no-data layout for the content state and a network-unavailable layout for the error state. Both
 * are inflated against the manager's container without being attached, and clicks on them do
 * nothing here.
 */
package com.lannovik.guamu.droid.message.guagua;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;

public class MessageEmptyView extends BaseEmptyViewManager<BaseCallback> {

    public MessageEmptyView(BaseCallback callback) {
        super(callback);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected View createContentView(Context context) {
        return getInflater().inflate(R.layout.empty_message_guagua_no_data,
                getContainer(context),
                false);
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available,
                getContainer(context),
                false);
    }

}
