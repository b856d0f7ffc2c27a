/*
 * Receives the topic upload result: on success it records the category statistic, hides progress
 * and shows a confirm dialog; on failure it hides progress and shows the network error. The UI
 * steps are skipped when the presenter has no UI.
 */
package com.lannovik.guamu.droid.topic.create;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 版块发表回调
 */
class TopicPublishCallback extends CallbackAdapter {

	final TopicCreatePresenter presenter;
	final String   topicType;

	TopicPublishCallback(TopicCreatePresenter presenter, String topicType) { 
		this.presenter = presenter;
		this.topicType = topicType;
	}

	@Override
	public void onSuccess(BaseResponse response) {
        // The response is cast to ResponseWithId; its id is not read.
        handleSuccess((ResponseWithId) response);
	}

	@Override
	public void onFailure(NetworkError error) {
		// Skipped when no UI is attached, so a closed screen gets no toast.
		if (presenter.getUi() != null) {
			presenter.getUi().hideProgress();
			Toaster.showNetworkInfo(error);
		}
	}

	public void handleSuccess(ResponseWithId response) {
        // Tracked before the UI check, so the statistic is recorded even when the screen is gone.
        presenter.trackPublishType(topicType);

        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
            // Confirming the dialog leads to onTopicCreated through PublishSuccessDialogListener.
            DialogUtil.showConfirmDialogRes(presenter.getContext(), R.string.create_topic_success,
                new PublishSuccessDialogListener(this));
	    }
	}

}
