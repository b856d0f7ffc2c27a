/*
 * Builds the profile editor intent up front and hands it to DialogUtil's confirmation dialog
 * instead of starting it here.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;

import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class OpenProfileDialogTask implements Runnable {

    final JsBridge bridge;

    OpenProfileDialogTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // Without a host activity no dialog can be shown.
        if (bridge.activity == null)
            return;
        //弹出确认框，确认后打开完善资料界面
        Intent profileIntent = new Intent(bridge.activity, ModifiedMyProfileActivity.class);
        DialogUtil.showPerfectInfoConfirm(bridge.activity, profileIntent);
    }
}
