/*
 * Handles title bar taps for the search screen; only the left image is handled, and it closes the
 * activity.
 */
package com.lannovik.guamu.droid.recruit.search;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class SearchTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final SearchActivity activity;

    SearchTitleBarDelegate(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }
}
