/*
 * Receives the invite templates requested by ContactActivity.inviteBySms and turns them into an
 * SMS choice dialog. Both outcomes hide the progress the activity showed, and a failure also shows
 * a network message.
 */
package com.lannovik.guamu.droid.user.friend;

import android.content.Intent;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetInviteTemplates;
import com.lannovik.guamu.droid.util.DeviceInfo;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;

import java.util.ArrayList;

/**
 * 功能描述：发送邀请短信
 */
class InviteTemplateCallback extends CallbackAdapter {
    final ContactActivity activity;
    final String smsContent;

    InviteTemplateCallback(ContactActivity contactActivity, String sendContent) {
        this.activity = contactActivity;
        this.smsContent = sendContent;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The class is declared without a type argument, so the reply is cast here and must be a
        // ResponseGetInviteTemplates.
        sendInviteSms((ResponseGetInviteTemplates) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        activity.hideProgress();
        Toaster.showNetworkInfo(error);
    }

    /**
     * 发送邀请短信
     */
    public void sendInviteSms(ResponseGetInviteTemplates response) {
        activity.hideProgress();
        // The reply builds the SMS text from the current contact's name. The dialog then offers a
        // single item, labelled with the activity's invite string, that carries this SMS intent.
        Intent intent = DeviceInfo.buildSmsIntent(activity,
                response.getSmsInviteContent(UserStore.getInstance().getCurrentContact().getName()));

        ArrayList<DialogUtil.DialogItem> items = new ArrayList<DialogUtil.DialogItem>();
        items.add(new DialogUtil.DialogItem(smsContent, intent));
        DialogUtil.showSimpleArrayDialog(activity, items);
    }
}
