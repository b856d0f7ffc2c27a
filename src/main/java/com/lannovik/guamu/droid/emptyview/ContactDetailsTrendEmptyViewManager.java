/*
 * Empty-view manager for a contact's trend section, using its own no-data layout as content and
 * the network-not-available layout on error. No buttons are wired.
 */
package com.lannovik.guamu.droid.emptyview;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;

public class ContactDetailsTrendEmptyViewManager extends BaseEmptyViewManager<ContactDetailsTrendEmptyViewManager.Callback> {

    public ContactDetailsTrendEmptyViewManager(Callback aCallback) {
        super(aCallback);
    }

    /**
     * Declares no methods; it only fixes this manager's callback type.
     */
    public interface Callback extends BaseCallback {

    }

    @Override
    protected View createContentView(Context context) {
        return getInflater().inflate(R.layout.empty_contact_detail_trend_no_data, getContainer(context), false);
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

    @Override
    public void onClick(View view) {

    }

}
