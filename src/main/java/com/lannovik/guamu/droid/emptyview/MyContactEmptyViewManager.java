/*
 * Shows a no-data layout for the user's contacts with two buttons, or the network-not-available
 * layout on error. A tap on the recommend button goes to Callback.onRecommend, and a tap on the
 * invite button goes to Callback.onInviteFriend.
 */
package com.lannovik.guamu.droid.emptyview;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;

public class MyContactEmptyViewManager extends BaseEmptyViewManager<MyContactEmptyViewManager.Callback> {

    public interface Callback extends BaseCallback {
        void onRecommend();

        void onInviteFriend();
    }

    public MyContactEmptyViewManager(Callback aCallback) {
        super(aCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Ids match the two buttons wired in createContentView; any other id is ignored, and a
            // null callback drops the tap.
            case R.id.emptyMyContactNoDataRecommentButton:
                if (null != getCallback()) {
                    getCallback().onRecommend();
                }
                break;
            case R.id.emptyMyContactNoDataInviteFriendButton:
                if (null != getCallback()) {
                    getCallback().onInviteFriend();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected View createContentView(Context context) {
        View v = getInflater().inflate(R.layout.empty_my_contact_no_data, getContainer(context), false);
        // The manager listens to both buttons itself, so the click handler above sees their ids.
        v.findViewById(R.id.emptyMyContactNoDataRecommentButton).setOnClickListener(this);
        v.findViewById(R.id.emptyMyContactNoDataInviteFriendButton).setOnClickListener(this);
        return v;
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

}
