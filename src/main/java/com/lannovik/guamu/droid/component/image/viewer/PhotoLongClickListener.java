/*
 * Long-press handler for ordinary photo pages. It opens the adapter's save popup with the bound
 * position and PhotoView.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import android.view.View;

import uk.co.senab.photoview.PhotoView;

class PhotoLongClickListener implements View.OnLongClickListener{

    final ImageViewerAdapter adapter;
    final int position;
    final PhotoView view;

    PhotoLongClickListener(ImageViewerAdapter adapter, int position, PhotoView view){
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showSaveDialog(position, view);
        // False leaves the long press unconsumed.
        return false;
    }
}
