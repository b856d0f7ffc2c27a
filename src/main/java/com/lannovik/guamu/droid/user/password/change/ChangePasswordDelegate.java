/*
 * Title bar handler for ChangePasswordActivity. The right text gathers the activity's three
 * password fields into a UserVerify and submits it through the activity's presenter, and the left
 * image closes the screen.
 */
package com.lannovik.guamu.droid.user.password.change;

import com.lannovik.guamu.droid.rest.model.UserVerify;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class ChangePasswordDelegate extends TitleBarClickDelegateAdapter {

    final ChangePasswordActivity activity;

    ChangePasswordDelegate(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickRightText() {

        // The text of all three fields is passed exactly as entered, and the presenter does the
        // checking and hashing.
        UserVerify verify = new UserVerify();
        verify.setOldPassword(activity.oldPasswordInput.getText().toString());
        verify.setNewPassword(activity.newPasswordInput.getText().toString());
        verify.setNewPasswordRepeated(activity.newPasswordRepeatInput.getText().toString());

        ((ChangePasswordPresenter) activity.getPresenter()).changePassword(verify, activity);
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }
}
