/*
 * Confirms a delete chosen in the long-press dialog: it closes the dialog, then asks the
 * fragment's presenter to delete the Recruit at the stored adapter position.
 */
package com.lannovik.guamu.droid.recruit.favorite;

import android.app.Dialog;

import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class DeleteDialogListener implements DialogUtil.OnClickListener {
    final FavoriteRecruitFragment fragment;
    final FavoriteRecruitAdapter adapter;
    /**
     * The fragment has already subtracted the header views from this position, so it indexes the
     * adapter directly.
     */
    final int position;

    DeleteDialogListener(FavoriteRecruitFragment fragment, FavoriteRecruitAdapter adapter, int position) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        try {
            dialog.dismiss();
            ((FavoriteRecruitPresenter) fragment.getPresenter()).deleteRecruit((Recruit) adapter.getItem(position));
        } catch (Exception e) {
            // Any exception, such as an out-of-range position after the list shrank, is only
            // printed, and nothing is deleted.
            e.printStackTrace();
        }
    }
}
