/*
 * Shown as the confirm action of the album picker's limit dialog; its only action is to close the
 * dialog.
 */
package com.lannovik.guamu.droid.component.album;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class DismissDialogListener implements DialogUtil.OnClickListener {

    private final AlbumAdapter.ImageClickListener clickListener;

    DismissDialogListener(AlbumAdapter.ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onDialogClick(Dialog dialog) {
        // Nothing else changes here, so the selection stays as it was before the refused tap.
        dialog.dismiss();
    }
}
