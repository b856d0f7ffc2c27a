/*
 * Reacts to the result of a collection (favorite) request on a goal by showing a success or
 * network toast. Each toast appears only while the presenter still has both a UI and a context.
 */
package com.lannovik.guamu.droid.goal.comment;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.util.toast.Toaster;

class CollectGoalCallback extends CallbackAdapter {

    final GoalCommentPresenter presenter;

    CollectGoalCallback(GoalCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        showFavoriteSuccess((ResponseWithId) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        // The toast is skipped when the presenter has no UI or no context attached.
        if (presenter.getUi() != null && presenter.getContext() != null) {
            Toaster.showNetworkInfo(error);
        }
    }

    /**
     * The returned id is never read; success only produces the fixed favorite-success message.
     */
    public void showFavoriteSuccess(ResponseWithId response) {
        if (presenter.getUi() != null && presenter.getContext() != null) {
            Toaster.showInfo(R.string.recruit_fine_favorite_success);
        }
    }
}
