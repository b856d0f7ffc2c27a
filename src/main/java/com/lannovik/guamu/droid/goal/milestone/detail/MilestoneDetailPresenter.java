/*
 * Coordinates the milestone detail screen. Each public action hands work to one of two lazily
 * created models and attaches a new callback object that holds this presenter, so replies come
 * back through getUi() and getContext(). cancelPraise, deleteComment, loadGoal, postComment and
 * praiseMilestone call showProgress before sending. Deleting a milestone goes through
 * ContactModel; every other request goes through MilestoneDetailModel.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import android.app.Activity;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.rest.model.request.RequestPostComment;
import com.lannovik.guamu.droid.rest.service.model.ContactModel;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

public class MilestoneDetailPresenter extends BasePresenter<IMilestoneUI>
{

    private ContactModel contactModel;
    private MilestoneDetailModel milestoneModel;

    public MilestoneDetailPresenter()
    {
    }

    /**
     * Created on first use and reused by all later calls; the same holds for the milestone model
     * below.
     */
    private ContactModel getContactModel()
    {
        if (contactModel == null)
            contactModel = new ContactModel();
        return contactModel;
    }

    private MilestoneDetailModel getMilestoneModel()
    {
        if (milestoneModel == null)
            milestoneModel = new MilestoneDetailModel();
        return milestoneModel;
    }

    /**
     * showProgress is called on getUi() without a null check, so the progress-showing actions need
     * a UI attached when they are called.
     */
    public void cancelPraise(long recommendId)
    {
        getUi().showProgress();
        getMilestoneModel().deleteRecommend(recommendId, new CancelPraiseCallback(this));
    }

    public void collectMilestone(String milestoneId)
    {
        getMilestoneModel().collectMilestone(milestoneId, new CollectCallback(this));
    }

    public void deleteComment(long commentId)
    {
        getUi().showProgress();
        getMilestoneModel().deleteComment(commentId, new DeleteCommentCallback(this));
    }

    public void deleteMilestone(String milestoneId)
    {
        getContactModel().requestDeleteMilestoneByID(milestoneId, new DeleteMilestoneCallback(this));
    }

    public void loadContactDetails(long userId)
    {
        getMilestoneModel().getContactDetails(userId, new ContactLoadCallback(this));
    }

    public void loadGoal(long goalId)
    {
        getUi().showProgress();
        getMilestoneModel().getGoal(goalId, new GoalLoadCallback(this));
    }

    public void loadMilestone(long milestoneId)
    {
        getMilestoneModel().getMilestone(milestoneId, new MilestoneLoadCallback(this));
    }

    public void postComment(long milestoneId, RequestPostComment request)
    {
        getUi().showProgress();
        getMilestoneModel().postComment(milestoneId, request, new CommentPostCallback(this));
    }

    public void praiseMilestone(long milestoneId)
    {
        getUi().showProgress();
        getMilestoneModel().recommendMilestone(milestoneId, new PraiseCallback(this));
    }

    public void showEnrollDialog(Activity activity)
    {
        // With no UI or context the prompt is skipped, since all its strings are read from the
        // context.
        if (getUi() == null || getContext() == null)
        {
            return;
        } else
        {
            // The login button is wired to EnrollDialogConfirmListener with the given activity;
            // the cancel button only dismisses.
            DialogUtil.showMessageBoxNoTitle(getContext(), getContext().getString(R.string.btn_login_enroll), getContext().getString(R.string.btn_login), getContext().getString(R.string.btn_cancel), new EnrollDialogConfirmListener(this, activity), new EnrollDialogCancelListener(this));
            return;
        }
    }

}
