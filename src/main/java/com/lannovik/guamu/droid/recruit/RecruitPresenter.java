/*
 * Drives the recruit list and its banners. loadCityAndRefresh copies the saved city info into
 * fields (city filter, city id, district, coordinates), then loads page one and the banners. Later
 * page loads and loadBanners reuse those fields, so they must be filled first. Each page request
 * carries its own callback, which writes rows into the UI's adapter and updates the inherited
 * paging state: currentPage, noMoreData and isLoading.
 */
package com.lannovik.guamu.droid.recruit;

import com.lannovik.guamu.droid.app.mvp.list.ListPresenter;
import com.lannovik.guamu.droid.entry.splash.CityUtils;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;

import java.util.ArrayList;

public class RecruitPresenter extends ListPresenter<IRecruitUI> {

    private RecruitModel model = null;

    /**
     * Creates one RecruitModel on first use and reuses it.
     */
    public RecruitModel getModel() {
        if (model == null) {
            model = new RecruitModel();
        }
        return model;
    }

    /**
     * 城市筛选条件，与城市编号相同时为空
     */
    private String cityFilter;
    /**
     * 当前城市
     */
    private String cityId;
    /**
     * 当前经纬度
     */
    private double latitude;
    private double longitude;

    /**
     * 当前城市编码
     */
    private String district;

    private static final String DEFAULT_TYPE = "1";

    /**
     * Pages are numbered from 1; the result handler compares a response's page with this value to
     * choose between replacing and appending rows.
     */
    private static int PAGE_START = 1;
    private static int PAGE_SIZE = 20;

    public RecruitPresenter() {
        super();
    }

    /**
     * 根据所选城市更新招聘
     */
    public void loadCityAndRefresh() {
        // Without a UI or saved city info, nothing is loaded and no progress is shown.
        if (getUi() == null) {
            return;
        }

        if (CityUtils.loadCityInfo() == null) {
            return;
        }

        String cityNum = CityUtils.loadCityInfo().getCityCode();
        // Mapping as read: cityId takes the dictionary id and district takes the district.
        cityId = CityUtils.loadCityInfo().getDictionaryId();
        district = CityUtils.loadCityInfo().getDistrict();
        latitude = CityUtils.loadCityInfo().getLatitude();
        longitude = CityUtils.loadCityInfo().getLongitude();

        // For example, a dictionary id of "12" with city code "12" gives an empty filter; an id of
        // "12" with code "34" sends "12" as the filter.
        if (cityId != null && cityId.equals(cityNum)) {
            cityFilter = "";
        } else {
            cityFilter = cityId;
        }

        // Progress is hidden by BannerCallback on both success and failure, and stopRefreshing is
        // called when the list result arrives.
        getUi().showProgress();
        onRefresh();
        loadBanners();
    }

    /**
     * start is a page number, not a row offset. The callback keeps it to choose between replace
     * and append. Job type and sort are sent as null.
     */
    @Override
    protected void loadData(int start, int count) {

        //猜你喜欢
        getModel().getGuessLoveRecruits(
                "4",
                cityFilter,
                longitude,
                latitude,
                cityId,
                district,
                null,
                null,
                start,
                count,
                new RecruitListCallback(start));
    }

    /**
     * 20 rows per page.
     */
    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * Each request has its own callback holding its page number, so a response is handled for the
     * page it asked for.
     */
    private class RecruitListCallback extends CallbackAdapter<ResponseRecruit> {

        private int pageIndex;

        public RecruitListCallback(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onSuccess(ResponseRecruit data) {
            handleResult(data);
        }

        @Override
        public void onFailure(NetworkError error) {
            // Failures go to the inherited onLoadError along with the page number.
            onLoadError(error, pageIndex);
        }

        public void handleResult(final ResponseRecruit jobList) {

            // If the UI is gone, the result is dropped.
            if (getUi() == null) {
                return;
            }
            getUi().stopRefreshing();
            if (getUi().getFooter() != null) {
                getUi().getFooter().hideAll();
            }
            if (jobList != null) {
                ArrayList<Recruit> jobArray = jobList.getItems();
                if (jobArray != null && jobArray.size() > 0) {

                    if (getUi().getAdapter() != null) {
                        // Page 1 replaces the rows and later pages append. After a non-empty
                        // response, currentPage becomes the next page; for example, page 1 with 20
                        // rows makes it 2.
                        if (pageIndex == PAGE_START) {
                            ((RecruitListAdapter)getUi().getAdapter()).setRecruits(jobArray);
                        } else {
                            ((RecruitListAdapter) getUi().getAdapter()).addRecruits(jobArray);
                        }
                    }
                    currentPage = pageIndex + 1;
                } else if (pageIndex == PAGE_START) {
                    
                    ((RecruitListAdapter) getUi().getAdapter()).clear();
                }
                updateEmptyState();

                if (getUi().getAdapter() != null) {
                    int size = getUi().getAdapter().getCount();
                    int totalSize = jobList.getTotalItems();
                    // The end is reached when the adapter count equals the server total. For
                    // example, 40 rows against a total of 40 sets noMoreData and marks the footer;
                    // 40 against 55 does not.
                    noMoreData = size == totalSize;

                    if (noMoreData) {
                        if (getUi().getFooter() != null) {
                            getUi().getFooter().setNoMoreData(true);
                        }
                    }
                }
                isLoading = false;
            }
        }
    }

    /**
     * Always reloads from page 1 with 20 rows, so the result replaces the list.
     */
    @Override
    public void onRefresh() {
        loadData(PAGE_START, PAGE_SIZE);
    }

    /**
     * 获取banner
     */
    public void loadBanners() {
        // The banner request passes cityId, which holds the dictionary id.
        getModel().getBanners(cityId, RecruitModel.TYPE_FIRST, new BannerCallback(this));
    }
}
