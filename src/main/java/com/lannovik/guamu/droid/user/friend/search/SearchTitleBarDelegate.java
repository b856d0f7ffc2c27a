/*
 * Title bar handler for the contact search screen: a tap on the left image runs the adapter's
 * default handling and then finishes the activity.
 */
package com.lannovik.guamu.droid.user.friend.search;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class SearchTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final SearchContactActivity activity;

    SearchTitleBarDelegate(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }
}
