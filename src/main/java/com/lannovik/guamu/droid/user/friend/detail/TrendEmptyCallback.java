/*
 * Callback handed to the trend (topics) empty view; it holds the ContactDetailsActivity it was
 * made for and adds no methods.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import com.lannovik.guamu.droid.emptyview.ContactDetailsTrendEmptyViewManager;

class TrendEmptyCallback implements ContactDetailsTrendEmptyViewManager.Callback {
    final ContactDetailsActivity activity;

    TrendEmptyCallback(ContactDetailsActivity activity) {
        this.activity = activity;
    }

}
