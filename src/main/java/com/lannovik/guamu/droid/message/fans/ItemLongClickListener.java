package com.lannovik.guamu.droid.message.fans;

import android.view.View;

/**
 * Hands the long-press on to the list, whose item long-click listener offers deletion, and
 * consumes it, so the row's click does not also open the contact when the finger lifts.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final MessageFansAdapter adapter;

    ItemLongClickListener(MessageFansAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        v.showContextMenu();
        return true;
    }
}
