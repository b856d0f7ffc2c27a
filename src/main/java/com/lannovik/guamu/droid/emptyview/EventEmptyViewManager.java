/*
 * Shows a no-data layout with two buttons, or the network-not-available layout on error. Taps on
 * either button are forwarded to the matching Callback method.
 */
package com.lannovik.guamu.droid.emptyview;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;

/**
 * 事件界面
 */
public class EventEmptyViewManager extends BaseEmptyViewManager<EventEmptyViewManager.Callback> {

    /**
     * Receives the two button taps; the manager checks for a null callback before each call.
     */
    public interface Callback extends BaseCallback {
        void onPerfectInfo();

        void onCareFriend();
    }

    public EventEmptyViewManager(Callback aCallback) {
        super(aCallback);
    }

    @Override
    protected View createContentView(Context context) {
        View v = getInflater().inflate(R.layout.empty_event_no_data, getContainer(context), false);
        // Listeners are set when the content view is inflated; it is built only once, so they are
        // set only once.
        v.findViewById(R.id.btPerfectInfo).setOnClickListener(this);
        v.findViewById(R.id.btCareFiend).setOnClickListener(this);
        return v;
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

    @Override
    public void onClick(View view) {
        // The view id picks the callback method; other ids are ignored.
        switch (view.getId()) {
            case R.id.btPerfectInfo:
                if (null != getCallback()) {
                    getCallback().onPerfectInfo();
                }
                break;
            case R.id.btCareFiend:
                if (null != getCallback()) {
                    getCallback().onCareFriend();
                }
                break;
            default:
                break;
        }
    }

}
