/*
 * Closes the city chooser when the title bar's left image is tapped, after running the base
 * handler, without setting a result.
 */
package com.lannovik.guamu.droid.user.city;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class CityTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final ChooseCityActivity activity;

    CityTitleBarDelegate(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }

}
