/*
 * Completes a comment post from TopicDetailsPresenter.postComment: on success the locally built
 * Comment is shown at the top of the list without reloading, and on failure the progress indicator
 * is hidden and the network error toasted.
 */
package com.lannovik.guamu.droid.topic.details;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.util.toast.Toaster;

class PostCommentCallback extends CallbackAdapter<ResponseWithId> {

    final TopicDetailsPresenter presenter;
    /**
     * Comment built locally by the presenter before sending; it lacks only the server id, which is
     * filled in on success.
     */
    final Comment comment;

    PostCommentCallback(TopicDetailsPresenter topicDetailsPresenter, Comment comment) {
        this.presenter = topicDetailsPresenter;
        this.comment = comment;
    }

    @Override
    public void onSuccess(ResponseWithId response) {
        handleCommentPosted(response);
    }

    @Override
    public void onFailure(NetworkError error) {
        if (null != presenter.getUi()) {
            presenter.getUi().hideProgress();
            Toaster.showNetworkInfo(error);
        }
    }

    public void handleCommentPosted(ResponseWithId response) {
        if (null == presenter.getUi() || null == response) {
            return;
        }
        presenter.getUi().hideProgress();
        //直接发表评论成功,不刷新也可以直接在页面加上改评论内容
        presenter.getUi().updateCommentCount(1);
        presenter.getUi().clearCommentInput();
        // The id is set before the comment is added, so the displayed row carries the server's
        // identifier.
        comment.setId(response.getId());
        presenter.getUi().getAdapter().addComment(comment);

    }
}
