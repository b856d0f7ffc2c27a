package com.lannovik.guamu.droid.message.fans;

import android.view.View;

/**
 * Returns false, so this listener leaves the long-press unconsumed.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final MessageFansAdapter adapter;

    ItemLongClickListener(MessageFansAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
