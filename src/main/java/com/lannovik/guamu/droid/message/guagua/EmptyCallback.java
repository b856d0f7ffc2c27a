/*
 * Gives the empty-view manager the message screen's activity as its callback; it defines no
 * methods here.
 */
package com.lannovik.guamu.droid.message.guagua;

import com.lannovik.guamu.droid.emptyview.BaseCallback;

class EmptyCallback implements BaseCallback {
    final MessageGuaguaActivity activity;

    EmptyCallback(MessageGuaguaActivity activity) {
        this.activity = activity;
    }
}
