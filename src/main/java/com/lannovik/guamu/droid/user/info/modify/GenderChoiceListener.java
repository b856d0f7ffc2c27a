/*
 * Turns a tap in the gender dialog's single-choice list into the matching label, shows it on the
 * edit screen, then closes the dialog.
 */
package com.lannovik.guamu.droid.user.info.modify;

import android.content.DialogInterface;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;

class GenderChoiceListener implements DialogInterface.OnClickListener {

    final ModifyMyProfilePresenter presenter;

    GenderChoiceListener(ModifyMyProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index into R.array.gender, the same array the dialog lists, so
        // index 0 yields the first label.
        String gender = AppContext.getInstance().getContext().getResources().getStringArray(R.array.gender)[which];
        presenter.getUi().showGender(gender);
        dialog.dismiss();
    }
}
