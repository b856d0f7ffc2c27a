/*
 * Handles title bar taps on the nearby list. The left image closes the activity. The right image
 * opens NearActivity and then closes this one, so going back from NearActivity skips the list.
 */
package com.lannovik.guamu.droid.recruit.nearlist;

import android.content.Intent;

import com.lannovik.guamu.droid.recruit.map.NearActivity;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class NearTitleBarDelegate extends TitleBarClickDelegateAdapter {
    final NearListActivity activity;
    
    NearTitleBarDelegate(NearListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClickLeftImage() {
        activity.finish();
    }
    @Override
    public void onClickRightImage() {
        Intent intent = new Intent(activity, NearActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
