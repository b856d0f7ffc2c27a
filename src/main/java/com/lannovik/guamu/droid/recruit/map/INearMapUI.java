/*
 * Screen contract NearActivity implements: access to the job pager adapter, drawing job locations,
 * setting the zoom, attaching the pager.
 */
package com.lannovik.guamu.droid.recruit.map;

import com.baidu.mapapi.model.LatLng;
import com.lannovik.guamu.droid.app.mvp.IUI;

import java.util.ArrayList;

public interface INearMapUI extends IUI {

    public NearMapPagerAdapter getAdapter();

    /**
     * 标记当前浏览的岗位的地图位置
     */
    public void showLocations(ArrayList<LatLng> locs);

    public void setZoomLevel(int zoomLevel);

    public void setupViewPager();
}
