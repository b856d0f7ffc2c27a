/*
 * Handles the OK button of the birthday dialog by reading the picker's date, passing it to the
 * edit UI as a year, month and day array, and closing the dialog.
 */
package com.lannovik.guamu.droid.user.info.modify;

import android.content.DialogInterface;
import android.widget.DatePicker;

class BirthdayChoiceListener implements DialogInterface.OnClickListener{

    final DatePicker            datePicker;
    final ModifyMyProfilePresenter presenter;

    BirthdayChoiceListener(ModifyMyProfilePresenter presenter, DatePicker datePicker){
        this.presenter = presenter;
        this.datePicker = datePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing focus commits a value still being typed into a picker field before the getters
        // read it.
        datePicker.clearFocus();
        // DatePicker months are zero-based, so the +1 turns March (2) into 3, the one-based form
        // that showBirthdayDialog subtracts from.
        presenter.getUi().showBirthday(new int[]{datePicker.getYear(), datePicker.getMonth()+1, datePicker.getDayOfMonth()});
        dialog.dismiss();
    }
}
