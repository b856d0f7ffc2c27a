/*
 * Bridges the ListView's long-click callback to AlphabetListView's OnItemLongClickListener,
 * forwarding the arguments unchanged and ignoring long clicks when the listener is null.
 */
package com.lannovik.guamu.droid.component.citylist;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {

    final AlphabetListView alphabetListView;

    final AlphabetListView.OnItemLongClickListener listener;

    ItemLongClickForwarder(AlphabetListView alphabetListView, AlphabetListView.OnItemLongClickListener listener) {
        this.alphabetListView = alphabetListView;
        this.listener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (listener != null) {
            listener.onItemLongClick(parent, view, position, id);
        }
        // Always false, so the long click is reported as not consumed whatever the listener does.
        return false;
    }
}
