/*
 * Title-bar delegate that, when the left image is tapped, runs the base handling and then finishes
 * the owning CityListActivity.
 */
package com.lannovik.guamu.droid.component.citylist;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class BackClickDelegate extends TitleBarClickDelegateAdapter {
    final CityListActivity activity;

    BackClickDelegate(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }

}
