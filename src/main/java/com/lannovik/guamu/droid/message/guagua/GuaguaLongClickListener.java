/*
 * Long-press handler for a row's text; it returns false, so the press is reported as not consumed.
 */
package com.lannovik.guamu.droid.message.guagua;

import android.view.View;

class GuaguaLongClickListener implements View.OnLongClickListener {
    final GuaguaAdapter adapter;

    GuaguaLongClickListener(GuaguaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
