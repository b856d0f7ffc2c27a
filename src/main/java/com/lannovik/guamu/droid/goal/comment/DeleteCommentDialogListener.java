/*
 * Handles confirmation of the delete-comment dialog. It dismisses the dialog, shows progress, and
 * sends the delete request for the captured comment with the current user's token. It then passes
 * itself to DeleteCommentCallback, which reads its fields when the reply arrives.
 */
package com.lannovik.guamu.droid.goal.comment;

import android.app.Dialog;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class DeleteCommentDialogListener implements DialogUtil.OnClickListener {

    final GoalCommentPresenter presenter;
    final Comment comment;
    /**
     * The adapter index of the comment, fixed when the dialog was built; the callback removes this
     * row on success.
     */
    final int position;
    final Goal goal;

    DeleteCommentDialogListener(GoalCommentPresenter presenter, Comment comment, int position, Goal goal) {
        this.presenter = presenter;
        this.comment = comment;
        this.position = position;
        this.goal = goal;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
        presenter.getUi().showProgress();
        RestClient.getEventsApiService(UserStore.getInstance().getToken())
                .deleteComment(String.valueOf(comment.getId()), new DeleteCommentCallback(this));
    }

}
