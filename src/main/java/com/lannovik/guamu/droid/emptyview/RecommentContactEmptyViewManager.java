/*
 * Shows a no-data layout for recommended contacts with one button, or the network-not-available
 * layout on error. A tap on the button goes to Callback.onRecommendContact.
 */
package com.lannovik.guamu.droid.emptyview;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;

public class RecommentContactEmptyViewManager extends BaseEmptyViewManager<RecommentContactEmptyViewManager.Callback> {

    public interface Callback extends BaseCallback {
        void onRecommendContact();
    }

    public RecommentContactEmptyViewManager(Callback aCallback) {
        super(aCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only this button is wired in createContentView; other ids are ignored and a null
            // callback drops the tap.
            case R.id.emptyRecommentContactNoDataButton:
                if (null != getCallback()) {
                    getCallback().onRecommendContact();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected View createContentView(Context context) {
        View v = getInflater().inflate(R.layout.empty_recomment_contact_no_data, getContainer(context), false);
        // The manager is the listener, so the tap arrives in its own onClick.
        v.findViewById(R.id.emptyRecommentContactNoDataButton).setOnClickListener(this);
        return v;
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

}
