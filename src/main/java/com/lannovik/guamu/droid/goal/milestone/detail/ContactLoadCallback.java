package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.util.toast.Toaster;

class ContactLoadCallback extends CallbackAdapter
{

    final MilestoneDetailPresenter presenter;

    ContactLoadCallback(MilestoneDetailPresenter milestonedetailpresenter)
    {
        presenter = milestonedetailpresenter;
    }

    public void onContactLoaded(ResponseGetContactDetails responsegetcontactdetails)
    {
        // A null response is ignored, and only the item inside the response reaches the UI.
        if (presenter.getUi() != null && presenter.getContext() != null && responsegetcontactdetails != null)
            ((IMilestoneUI)presenter.getUi()).showContact(responsegetcontactdetails.getItem());
    }

    @Override
    public void onFailure(NetworkError networkerror)
    {
        // The failure toast is shown whether or not the UI is still attached.
        Toaster.showNetworkInfo(networkerror);
    }

    @Override
    public void onSuccess(BaseResponse baseresponse)
    {
        onContactLoaded((ResponseGetContactDetails)baseresponse);
    }

}
