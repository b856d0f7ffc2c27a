/*
 * Closes the message screen when the title bar's left image is tapped; other title bar events are
 * left to the base class.
 */
package com.lannovik.guamu.droid.message.guagua;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class TitleBarDelegate extends TitleBarClickDelegateAdapter {
    final MessageGuaguaActivity activity;

    TitleBarDelegate(MessageGuaguaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }
}
