/*
 * Handles title bar clicks for NearActivity. The right image opens the nearby-recruit list with
 * longitude and latitude as double extras, and the left image closes the activity.
 */
package com.lannovik.guamu.droid.recruit.map;

import android.content.Intent;

import com.lannovik.guamu.droid.recruit.nearlist.NearListActivity;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

/**
 * Title bar delegate, to handle the Title bar clicking events.
 */
class NearTitleBarDelegate extends TitleBarClickDelegateAdapter {

  final NearActivity nearActivity;

  NearTitleBarDelegate(NearActivity nearActivity) {
    this.nearActivity = nearActivity;
  }

  @Override
  public void onClickRightImage() {
    Intent intent = new Intent(nearActivity, NearListActivity.class);
    // A point picked on the map wins over the city's coordinates. The city values are cast to
    // double so the list screen reads the same extra type in both cases.
    if (nearActivity.selectedLatLng != null) {
      intent.putExtra("longitude", nearActivity.selectedLatLng.longitude);
      intent.putExtra("latitude", nearActivity.selectedLatLng.latitude);
    } else {
      intent.putExtra("longitude", (double) nearActivity.cityInfo.getLongitude());
      intent.putExtra("latitude", (double) nearActivity.cityInfo.getLatitude());
    }
    nearActivity.startActivity(intent);
  }

  @Override
  public void onClickLeftImage() {
    nearActivity.finish();
  }

}
