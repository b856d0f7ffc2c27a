/*
 * Click handler for the publish success dialog; confirming it tells the screen, through the
 * callback's presenter, that the topic was created, which closes the screen.
 */
package com.lannovik.guamu.droid.topic.create;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 版块发表成功信息提示
 */
class PublishSuccessDialogListener implements DialogUtil.OnClickListener {

	final TopicPublishCallback callback;

	PublishSuccessDialogListener(TopicPublishCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDialogClick(Dialog dialog) {
		callback.presenter.getUi().onTopicCreated();
	}
}
