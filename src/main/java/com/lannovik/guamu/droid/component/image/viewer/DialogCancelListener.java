/*
 * Handles the cancel button of the save popup built in ImageViewerAdapter.showSaveDialog by
 * dismissing the popup, so nothing is saved.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import android.view.View;

import com.lannovik.guamu.droid.util.dialog.CustomDialog;

class DialogCancelListener implements  View.OnClickListener{

    final ImageViewerAdapter adapter;

    final CustomDialog dialog;

    DialogCancelListener(ImageViewerAdapter adapter,CustomDialog dialog ){
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissPopup();
    }
}
