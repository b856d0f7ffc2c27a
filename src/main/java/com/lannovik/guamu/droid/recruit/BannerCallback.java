/*
 * Receives the banner response for the recruit screen and, if the screen is still alive and the
 * list has items, places a new banner fragment in the UI's banner container. On failure it only
 * hides progress. The fragment reports clicks and shows to a BannerItemListener, which reaches the
 * screen through this object's presenter field.
 */
package com.lannovik.guamu.droid.recruit;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.component.banner.BannerFragment;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Banner;
import com.lannovik.guamu.droid.rest.model.response.ResponseBanner;

import java.util.ArrayList;

class BannerCallback extends CallbackAdapter<ResponseBanner> {
    final RecruitPresenter presenter;

    BannerCallback(RecruitPresenter parent) {
        presenter = parent;
    }

    @Override
    public void onSuccess(ResponseBanner data) {
        showBanners(data);
    }

    @Override
    public void onFailure(NetworkError error) {
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
        }
    }

    public void showBanners(final ResponseBanner bannerBean) {
        // Stops before any fragment transaction when the UI is gone, destroyed or detached,
        // because committing into a dead screen's fragment manager would fail.
        if (presenter.getUi() == null || presenter.getUi().isDestroyedState() || presenter.getUi().isDetached()) {
            return;
        }

        presenter.getUi().hideProgress();
        // A null response counts as no banners.
        ArrayList<Banner> banners = bannerBean != null ? bannerBean.getItems() : null;

        // If the list is missing or empty, the container keeps whatever banner it already shows;
        // progress has already been hidden above.
        if (banners != null
                && !banners.isEmpty()
                && presenter.getUi().getFragmentManager() != null) {

            FragmentTransaction transaction = presenter.getUi().getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putInt("keyWidth", DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()));
            // The height is width × 4 / 13, cut down to an int. For example, a width of 1080 gives
            // 4320 / 13 = 332.3, so 332.
            bundle.putInt("keyHeight", (int) (DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()) * 4.0F / 13.0F));
            bundle.putSerializable("keyBannerList", banners);

            BannerFragment bannerFragment = new BannerFragment();
            // The item listener holds this callback, so clicks reach presenter.getUi() at click
            // time rather than through a stored UI reference.
            bannerFragment.setCallback(new BannerItemListener(BannerCallback.this));
            bannerFragment.setBannerArguments(bundle);

            // The container id comes from the UI's getBannerContainerId.
            transaction.replace(presenter.getUi().getBannerContainerId(), bannerFragment);
            transaction.commit();
        }
    }
}
