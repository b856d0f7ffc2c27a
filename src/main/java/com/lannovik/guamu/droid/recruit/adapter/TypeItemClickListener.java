/*
 * Forwards a tap on one job type row to the adapter's listener, with the position captured at bind
 * time; position 0 is the prepended all-types entry.
 */
package com.lannovik.guamu.droid.recruit.adapter;

import android.view.View;

class TypeItemClickListener implements View.OnClickListener {

    final int position;
    final TypeAdapter adapter;

    TypeItemClickListener(TypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemSelected(position);
    }
}
