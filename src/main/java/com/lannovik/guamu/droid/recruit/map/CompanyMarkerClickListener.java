/*
 * Marker click listener tied to a CompanyActivity; onMarkerClick ignores the clicked marker and
 * returns false, so it does not claim the click.
 */
package com.lannovik.guamu.droid.recruit.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class CompanyMarkerClickListener implements BaiduMap.OnMarkerClickListener {

  final CompanyActivity companyActivity;

  CompanyMarkerClickListener(CompanyActivity companyActivity) {
    this.companyActivity = companyActivity;
  }

  @Override
  public boolean onMarkerClick(final Marker marker) {
    return false;
  }
}
