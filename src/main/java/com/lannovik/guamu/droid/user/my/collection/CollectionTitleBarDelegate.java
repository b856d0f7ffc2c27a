/*
 * Handles the title bar of MyCollectionActivity by closing that activity when the left image is
 * tapped, after the adapter's own handling has run.
 */
package com.lannovik.guamu.droid.user.my.collection;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class CollectionTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final MyCollectionActivity activity;

    CollectionTitleBarDelegate(final MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }
}
