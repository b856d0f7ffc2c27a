package com.lannovik.guamu.droid.user.register;

import android.app.Dialog;
import android.content.Intent;

import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * The on click listener when a user try to register with an existed phone.
 */
class AlreadyRegisteredListener implements DialogUtil.OnClickListener {

    final RegisterActivity activity;

    AlreadyRegisteredListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
