/*
 * Writes the gender chosen in the single-choice dialog into the gender field and then closes the
 * dialog. The label is looked up by position in the same gender array the dialog lists, so which=1
 * takes the array's second entry.
 */
package com.lannovik.guamu.droid.user.info.complete;

import android.content.DialogInterface;

import com.lannovik.guamu.droid.R;

class GenderDialogListener implements DialogInterface.OnClickListener {

    final CompleteUserInfoActivity activity;

    GenderDialogListener(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String genderStr = activity.getResources().getStringArray(R.array.gender)[which];
        activity.genderInput.setText(genderStr);
        dialog.dismiss();
    }
}
