/*
 * Forwards a tap on one sort row to the adapter's listener, with the row position captured when
 * the row was bound.
 */
package com.lannovik.guamu.droid.recruit.adapter;

import android.view.View;

class SortItemClickListener implements View.OnClickListener {

    final int position;
    final SortAdapter adapter;

    SortItemClickListener(SortAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemSelected(position);
    }
}
