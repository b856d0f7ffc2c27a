/*
 * Delivers a loaded contact's details to the UI by passing the response item to showContact. This
 * happens only when the presenter still has a UI and context and a body arrived.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.util.toast.Toaster;

class ContactLoadCallback extends CallbackAdapter
{

    final MilestoneDetailPresenter presenter;

    ContactLoadCallback(MilestoneDetailPresenter presenter)
    {
        this.presenter = presenter;
    }

    public void onContactLoaded(ResponseGetContactDetails response)
    {
        if (presenter.getUi() != null && presenter.getContext() != null && response != null)
            presenter.getUi().showContact(response.getItem());
    }

    @Override
    public void onFailure(NetworkError error)
    {
        // The failure toast does not depend on the presenter's UI or context being attached,
        // unlike the success path.
        Toaster.showNetworkInfo(error);
    }

    @Override
    public void onSuccess(BaseResponse response)
    {
        onContactLoaded((ResponseGetContactDetails)response);
    }

}
