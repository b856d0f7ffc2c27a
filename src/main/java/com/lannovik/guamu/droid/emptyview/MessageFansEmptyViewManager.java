/*
 * Shows a no-data layout for fans with a see-friends button, or the network-not-available layout
 * on error. A tap on the button is forwarded to Callback.onSeeFriends.
 */
package com.lannovik.guamu.droid.emptyview;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;

public class MessageFansEmptyViewManager extends BaseEmptyViewManager<MessageFansEmptyViewManager.Callback> {

    public interface Callback extends BaseCallback {
        void onSeeFriends();
    }

    public MessageFansEmptyViewManager(Callback aCallback) {
        super(aCallback);
    }

    @Override
    protected View createContentView(Context context) {
        View v = getInflater().inflate(R.layout.empty_message_fans_no_data, getContainer(context), false);
        // The manager itself is the listener, so its onClick below receives this tap.
        v.findViewById(R.id.activity_messagefans_seefriends).setOnClickListener(this);
        return v;
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only this id is wired; with a null callback the tap is dropped.
            case R.id.activity_messagefans_seefriends:
                if (null != getCallback()) {
                    getCallback().onSeeFriends();
                }
                break;
            default:
                break;
        }
    }
}
