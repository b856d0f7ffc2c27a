/*
 * Long-press handler for pages whose resource URL ends in .gif. It passes the bound position and
 * GifView to the adapter's save popup.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import android.view.View;

import com.lannovik.guamu.droid.widget.GifView;

class GifUrlLongClickListener implements  View.OnLongClickListener{

    final ImageViewerAdapter adapter;
    final int position;
    final GifView view;

    GifUrlLongClickListener(ImageViewerAdapter adapter,int position,GifView view){
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }


    @Override
    public boolean onLongClick(View v) {
        adapter.showSaveDialog(position,view);
        // False marks the long press as not consumed.
        return false;
    }
}
