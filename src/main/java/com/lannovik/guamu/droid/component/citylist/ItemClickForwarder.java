/*
 * Bridges the ListView's item click callback to AlphabetListView's own OnItemClickListener,
 * passing all four arguments through unchanged; with a null listener, clicks are ignored.
 */
package com.lannovik.guamu.droid.component.citylist;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {

    final AlphabetListView alphabetListView;

    final AlphabetListView.OnItemClickListener listener;

    ItemClickForwarder(AlphabetListView alphabetListView, AlphabetListView.OnItemClickListener listener) {
        this.alphabetListView = alphabetListView;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }

    }
}
