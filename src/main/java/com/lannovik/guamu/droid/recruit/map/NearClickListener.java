/*
 * Click listener tied to one NearActivity; each click calls that activity's initLocation again, so
 * the view re-runs its location setup every time it is tapped.
 */
package com.lannovik.guamu.droid.recruit.map;

import android.view.View;

/**
 * Starts locating again when clicked.
 */
class NearClickListener implements View.OnClickListener {

  final NearActivity nearActivity;

  NearClickListener(NearActivity nearActivity) {
    this.nearActivity = nearActivity;
  }

  @Override
  public void onClick(View v) {
    nearActivity.initLocation();
  }

}
