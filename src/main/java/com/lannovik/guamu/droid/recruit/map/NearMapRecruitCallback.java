/*
 * Receives the result of a recruit search and shows it through the presenter's UI. It hides the
 * progress indicator, sets the map zoom from the first recruit, loads the recruits into the pager
 * adapter, sets up the pager, and passes one map position per recruit to showLocations. A failed
 * request hides the progress and shows the network error. Both paths return at once when the
 * presenter has no UI.
 */
package com.lannovik.guamu.droid.recruit.map;

import com.baidu.mapapi.model.LatLng;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;
import com.lannovik.guamu.droid.util.toast.Toaster;

import java.util.ArrayList;

/**
 * 请求结果回调
 */
class NearMapRecruitCallback extends CallbackAdapter {

    final NearMapPresenter presenter;

    NearMapRecruitCallback(NearMapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // The response is cast to ResponseRecruit, so only that response type may reach this
        // callback.
        handleRecruits((ResponseRecruit) baseResponse);
    }

    @Override
    public void onFailure(NetworkError error) {
        if (presenter.getUi() == null) {
            return;
        }
        presenter.getUi().hideProgress();
        Toaster.showNetworkInfo(error);
    }

    /**
     *  显示地图数据
     */
    public void handleRecruits(final ResponseRecruit responseRecruit) {
        if (presenter.getUi() == null) {
            return;
        }
        presenter.getUi().hideProgress();
        ArrayList<LatLng> latlngs = new ArrayList<>();
        // A null response or an empty item list only hides the progress; the pager and the map
        // keep their previous content.
        if (responseRecruit != null) {
            ArrayList<Recruit> list = responseRecruit.getItems();
            if (list != null && list.size() > 0) {
                // The zoom level is parsed from the first recruit's search zone, which must be an
                // integer string.
                presenter.getUi().setZoomLevel(Integer.parseInt(list.get(0).getSearch_zone()));
                presenter.getUi().getAdapter().setRecruits(list);
                presenter.getUi().setupViewPager();
                // Positions are added in list order, so the i-th location belongs to the recruit
                // on pager page i.
                for (int i = 0; i < list.size(); i++) {
                    latlngs.add(new LatLng(Double.valueOf(list.get(i).getJob_lat()),
                            Double.valueOf(list.get(i).getJob_lng())));
                }
                presenter.getUi().showLocations(latlngs);
            }
        }
    }
}
