/*
 * Writes into the NearActivity's shared anchorPoint array in place, so that array must already
 * exist with room for the x and y values; returning true lets each frame draw unchanged.
 */
package com.lannovik.guamu.droid.recruit.map;

import android.view.ViewTreeObserver;

/**
 * Records the anchor view's screen location before each draw.
 */
class NearPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  final NearActivity nearActivity;

  NearPreDrawListener(NearActivity nearActivity) {
    this.nearActivity = nearActivity;
  }

  @Override
  public boolean onPreDraw() {
    nearActivity.dragView.getLocationOnScreen(nearActivity.anchorPoint);
    return true;
  }

}
