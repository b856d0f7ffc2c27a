/*
 * Closes the viewer when the user taps a photo page, by finishing the activity held in the
 * adapter.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final ImageViewerAdapter adapter;

    PhotoTapListener(final ImageViewerAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        adapter.activity.finish();
    }
}
