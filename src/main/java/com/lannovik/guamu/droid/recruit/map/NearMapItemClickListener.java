/*
 * Forwards a tap on a near-map page to the adapter's click callback, using the page position fixed
 * when the listener was created.
 */
package com.lannovik.guamu.droid.recruit.map;

import android.view.View;

class NearMapItemClickListener implements View.OnClickListener {

    final NearMapPagerAdapter adapter;
    final int position;

    NearMapItemClickListener(NearMapPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.clickCallback.onItemClick(position);
    }
}
