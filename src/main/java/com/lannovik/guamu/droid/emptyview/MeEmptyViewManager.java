/*
 * Shows a no-data layout with a create-goal button, or the network-not-available layout on error.
 * A tap on the button is forwarded to Callback.onCreateGoal.
 */
package com.lannovik.guamu.droid.emptyview;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;

/**
 * 我界面
 */
public class MeEmptyViewManager extends BaseEmptyViewManager<MeEmptyViewManager.Callback> {

    public interface Callback extends BaseCallback {
        void onCreateGoal();
    }

    public MeEmptyViewManager(Callback aCallback) {
        super(aCallback);
    }

    @Override
    protected View createContentView(Context context) {
        View v = getInflater().inflate(R.layout.empty_me_no_data, getContainer(context), false);
        // The manager itself is the listener, so its onClick below receives the tap.
        v.findViewById(R.id.btCreateGoal).setOnClickListener(this);
        return v;
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only this button is wired; with a null callback the tap is dropped.
            case R.id.btCreateGoal:
                if (null != getCallback()) {
                    getCallback().onCreateGoal();
                }
                break;
            default:
                break;
        }
    }

}
