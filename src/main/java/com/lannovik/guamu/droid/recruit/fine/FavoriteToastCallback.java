/*
 * Turns the result of an add-favorite request into a bottom toast. A response reporting the job as
 * favorited shows the success text; a null or unfavorited response, or a network failure, shows
 * the failure text. Nothing is shown unless the presenter still has a UI that is not destroyed and
 * a context. Each toast is built on the application-wide context from AppContext and placed with
 * the pixel offset that RecruitFinePresenter.favorite supplies.
 */
package com.lannovik.guamu.droid.recruit.fine;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.widget.BottomToast;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseState;

class FavoriteToastCallback extends CallbackAdapter<ResponseState> {

    /**
     * Read on every callback to check that the screen still exists; both messages were resolved to
     * strings before the request was sent.
     */
    final RecruitFinePresenter presenter;
    final String failureMessage;
    final int toastOffset;
    final String successMessage;

    FavoriteToastCallback(RecruitFinePresenter presenter, String failureMessage, int toastOffset, String successMessage) {
        this.presenter = presenter;
        this.failureMessage = failureMessage;
        this.toastOffset = toastOffset;
        this.successMessage = successMessage;
    }

    @Override
    public void onSuccess(ResponseState response) {
        handleState(response);
    }

    @Override
    public void onFailure(NetworkError error) {
        // Same screen guard as handleState; the error itself is not inspected, and any failure
        // shows the failure text.
        if (presenter.getUi() != null && !presenter.getUi().isDestroyedState()
                && presenter.getContext() != null) {
            BottomToast toast = new BottomToast(AppContext.getInstance().getContext(), failureMessage, toastOffset);
            toast.show();
        }
    }

    public void handleState(ResponseState response) {
        if (presenter.getUi() != null && !presenter.getUi().isDestroyedState()
                && presenter.getContext() != null) {
            if (response != null && response.isFavorited()) {
                BottomToast toast = new BottomToast(AppContext.getInstance().getContext(), successMessage, toastOffset);
                toast.show();
            } else {
                BottomToast toast = new BottomToast(AppContext.getInstance().getContext(), failureMessage, toastOffset);
                toast.show();
            }
        }
    }
}
