/*
 * Keeps the preview screen's page counter and select button in step with the page the user swipes
 * to.
 */
package com.lannovik.guamu.droid.component.album;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final PreviewActivity activity;

    PageChangeListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.showPosition(position);
        // Syncs the select button to the flag of the newly shown item, since ivSelect clicks
        // change the flags one item at a time.
        activity.selectButton.setSelected(activity.pictures.get(position).isSelected());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
