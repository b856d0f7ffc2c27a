/*
 * Sends banner clicks to the UI, which opens the banner's target, and reports each click and show
 * to StatisticManager by banner id; a null item does nothing.
 */
package com.lannovik.guamu.droid.recruit;

import android.view.View;

import com.lannovik.guamu.droid.component.banner.Callback;
import com.lannovik.guamu.droid.rest.model.Banner;
import com.lannovik.guamu.droid.statistic.StatisticManager;

class BannerItemListener implements Callback {
    final BannerCallback parent;

    BannerItemListener(BannerCallback callback) {
        super();
        parent = callback;
    }

    @Override
    public void onBannerClick(View v, Banner item) {
        if (item != null) {
            // The UI handles navigation first, then the click is counted.
            parent.presenter.getUi().bindBanner(v, item);
            StatisticManager.getInstance().reportBannerClick(item.getId());
        }
    }

    @Override
    public void onBannerShow(View v, Banner item) {
        if(item != null){
            StatisticManager.getInstance().reportBannerShow(item.getId());
        }
    }
}
