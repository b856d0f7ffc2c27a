/*
 * Click handler created for each grid cell, forwarding that cell's emoticon file name to the
 * owning adapter's listener.
 */
package com.lannovik.guamu.droid.component.face;

import android.view.View;

/**
 * 表情等点击事件
 *
 */
class EmoticonClickListener implements View.OnClickListener {

    final EmoticonsGridAdapter adapter;

    final int position;

    EmoticonClickListener(EmoticonsGridAdapter enclosingAdapter, int position) {
        this.adapter = enclosingAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position equal to the list size is the extra trailing cell the adapter adds, so it
        // is reported as DELETE_ICON.
        if (position == adapter.emoticons.size()) {
            adapter.keyClickListener.onKeyClick(EmoticonsGridAdapter.DELETE_ICON);
        } else {
            adapter.keyClickListener.onKeyClick(adapter.emoticons.get(position));
        }
    }

}
