/*
 * Keeps the activity's position label and loading overlay in step with the page the user selects.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;

class PageChangeListener implements ViewPager.OnPageChangeListener{

    final ImageViewerActivity activity;

    PageChangeListener(ImageViewerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With zero or one picture the label stays hidden, as in onCreate.
        if (activity.pictures.size() <= 1){
            activity.positionLabel.setVisibility(View.GONE);
        } else{
            // The one-based page number and the total fill the format, e.g. position 2 of 5 passes
            // 3 and 5.
            String positionText = String.format(
                    activity.getResources().getString(R.string.image_slide_position), position + 1, activity.pictures.size());
            activity.positionLabel.setText(positionText);
        }
        // A page not yet reported loaded shows its preview and the spinner again until
        // ActivityLoadingCallback hides them. Loaded pages hide the overlay straight away.
        if (!activity.loaded[position]){
            ImageLoader
                    .getInstance()
                    .displayImage(
                            activity.previewImage,
                            activity.pictures.get(position).getPreviewUrl(),
                            R.drawable.default_background);
            activity.previewImage.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.previewImage.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
