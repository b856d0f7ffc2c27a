/*
 * Receives load outcomes for the pager's pages and writes them into the owning activity. Each
 * outcome hides the shared preview image and progress bar, and records for that position whether
 * the full image is ready.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import android.view.View;

class ActivityLoadingCallback implements ImageViewerAdapter.LoadingCallback{
    final ImageViewerActivity activity;

    ActivityLoadingCallback(ImageViewerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemLoaded(int position) {
        activity.previewImage.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        // PageChangeListener reads this flag when a page is selected, to decide whether the
        // preview and spinner must be shown again.
        activity.loaded[position] = true;
    }

    @Override
    public void onItemCancelled(int position) {
        activity.loaded[position] = false;
        activity.previewImage.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemFailed(int position) {
        activity.loaded[position] = false;
        activity.previewImage.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
    }
}
