/*
 * Bridges universal-image-loader events for one photo page to the adapter's LoadingCallback. Each
 * event is tagged with the page position captured when the page was built.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PreviewLoadingListener extends SimpleImageLoadingListener{

    final ImageViewerAdapter adapter;
    final int position;

    PreviewLoadingListener(ImageViewerAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
        // The callback runs before the superclass hook, and the same order holds for failure and
        // cancellation.
        adapter.callback.onItemLoaded(position);
        super.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
        // With ActivityLoadingCallback, failure and cancellation both clear the loaded flag and
        // hide the overlay.
        adapter.callback.onItemFailed(position);
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingCancelled(String imageUri, android.view.View view) {
        adapter.callback.onItemCancelled(position);
        super.onLoadingCancelled(imageUri, view);
    }
}
