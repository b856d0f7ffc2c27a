/*
 * Presenter for a goal's comment screen. It turns user actions from the IGoalCommentUI view into
 * requests on two lazily created models: ContactModel for contact details, goal deletion and
 * collection, and DreamModel for loading goals, comments and praises. Each request carries a
 * callback object that later updates the view through getUi(), changes the passed Goal, or shows a
 * toast. Comment deletion takes two steps: a confirm dialog first, then the request whose callback
 * removes the row.
 */
package com.lannovik.guamu.droid.goal.comment;

import android.app.Activity;
import android.text.TextUtils;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.goal.dream.DreamModel;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.request.RequestPostComment;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.rest.service.model.ContactModel;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

public class GoalCommentPresenter extends BasePresenter<IGoalCommentUI> {

    private ContactModel contactModel;
    private DreamModel goalModel;

    /**
     * Created on first use and reused for later requests.
     */
    private ContactModel getContactModel() {
        if (contactModel == null) {
            contactModel = new ContactModel();
        }
        return contactModel;
    }

    private DreamModel getGoalModel() {
        if (goalModel == null) {
            goalModel = new DreamModel();
        }
        return goalModel;
    }

    /**
     * Inner class, so it reaches the presenter's getUi() directly and can show the loaded contact.
     */
    private class ContactDetailsCallback extends CallbackAdapter {

        @Override
        public void onSuccess(BaseResponse response) {
            showContactDetails((ResponseGetContactDetails) response);
        }

        @Override
        public void onFailure(NetworkError error) {
            Toaster.showNetworkInfo(error);
        }

        public void showContactDetails(ResponseGetContactDetails response) {
            getUi().showContact(response.getItem());
        }
    }

    public void loadContactDetails(long contactId) {
        getContactModel().requestContactDetails("" + contactId, new ContactDetailsCallback());
    }

    public void loadGoal(long goalId) {
        getGoalModel().loadGoal("" + goalId, new GoalDetailsCallback(this));
    }

    /**
     * Only the author of the comment at position gets the delete dialog; for any other user
     * nothing is shown. True is returned in every case.
     */
    public boolean confirmDeleteComment(int position, Goal goal) {
        Comment comment = (Comment) getUi().getCommentAdapter().getItem(position);
        if (comment.getUserId() == UserStore.getInstance().getCurrentUser().getUserId()) {
            String title = AppContext.getInstance().getString(R.string.popup_title_info);
            String message = AppContext.getInstance().getString(R.string.msg_confirm_delete_comment);
            String positive = AppContext.getInstance().getString(R.string.btn_delete);
            String negative = AppContext.getInstance().getString(R.string.btn_cancel);

            DialogUtil.DialogItem positiveItem = new DialogUtil.DialogItem(positive, null);
            DialogUtil.DialogItem negativeItem = new DialogUtil.DialogItem(negative, null);

            DeleteCommentDialogListener dialogClickListener = new DeleteCommentDialogListener(this, comment, position, goal);
            DialogUtil.showMessageBox(getContext(), title, message, positiveItem, negativeItem, dialogClickListener, null);
        }
        return true;
    }

    /**
     * Keeps the locally built comment and its goal so that a successful post can be merged into
     * the list without reloading.
     */
    private class PostCommentCallback extends CallbackAdapter {

        private Comment comment;
        private Goal goal;

        public PostCommentCallback(Comment comment, Goal goal) {
            this.comment = comment;
            this.goal = goal;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            handleCommentPosted((ResponseWithId) response);
        }

        @Override
        public void onFailure(NetworkError error) {
            // A failed post longer than 500 characters shows the length-limit message instead of
            // the network error; 501 characters give the limit toast, while 500 give the network
            // toast.
            if (comment.getContent().length() > 500) {
                Toaster.showInfo(R.string.comment_font_max);
            }
            else {
                Toaster.showNetworkInfo(error);
            }
        }

        public void handleCommentPosted(ResponseWithId response) {
            // The local comment takes the server id, joins the goal, and the view's count and list
            // are then rebuilt from the goal.
            comment.setId(response.getId());
            goal.addComment(comment);
            getUi().setCommentCount("" + goal.getCommentsCnt());
            getUi().getCommentAdapter().setComments(goal.getComments(), goal.getCreatorName());
        }
    }

    /**
     * Builds the comment on the client from the current contact so that it can be shown as soon as
     * the post succeeds.
     */
    public void postComment(Goal goal, String content, Comment replyTo) {
        Comment comment = new Comment();
        Contact contact = UserStore.getInstance().getCurrentContact();
        comment.setUserId(contact.getId());
        comment.setUserPic(contact.getPictureUrl());
        comment.setUserName(contact.getName());
        comment.setSchool(contact.getSchool());
        // The creation time is set to the fixed text of R.string.topic_create_time, not a real
        // timestamp.
        comment.setSysCreateDate(AppContext.getInstance().getString(R.string.topic_create_time));
        comment.setContent(content);
        // A reply records the replied user's id and name; a null replyTo makes a top-level
        // comment.
        if (replyTo != null) {
            comment.setReplyId(replyTo.getUserId());
            comment.setReplyName(replyTo.getUserName());
        }
        RequestPostComment request = new RequestPostComment(comment);
        // The text is also put into the request's comments field, next to the comment object.
        request.setComments(content);
        getGoalModel().postComment("" + goal.getId(), request, new PostCommentCallback(comment, goal));
    }

    public void cancelPraise(Goal goal) {
        long userId = UserStore.getInstance().getCurrentUser().getUserId();
        // The recommend id to delete is looked up on the goal by the current user's id. The same
        // id goes to the callback for local removal when the reply is empty.
        getGoalModel().deleteRecommend("" + goal.getUserRecommendId(userId), new CancelPraiseCallback(this, goal, userId));
    }

    public void praiseGoal(Goal goal) {
        getGoalModel().postRecommend("" + goal.getId(), new AddPraiseCallback(this, goal));
    }

    public void showLoginPrompt(Activity activity) {
        // The prompt is shown only while a UI and a context are attached.
        if (getUi() != null && getContext() != null) {
            DialogUtil.showMessageBoxNoTitle(getContext(),
                    getContext().getString(R.string.btn_login_enroll),
                    getContext().getString(R.string.btn_login),
                    getContext().getString(R.string.btn_cancel),
                    new LoginPromptConfirmListener(this, activity),
                    new LoginPromptCancelListener(this));
        }
    }

    /**
     * A goal with a non-positive id is never reported incomplete. Otherwise, an empty title or an
     * empty tag makes it incomplete; for example, id 7, title "Run" and an empty tag give true.
     */
    public boolean isGoalIncomplete(Goal goal) {
        if (goal.getId() <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(goal.getTitle())) {
            return true;
        }

        return TextUtils.isEmpty(goal.getTag());
    }

    public boolean isContactIncomplete(Contact contact) {
        if (contact.getId() <= 0) {
            return false;
        }
        // The picture URL is checked only for null, so an empty URL passes, while the name and the
        // note must both be non-empty.
        if (null == contact.getPictureUrl() || TextUtils.isEmpty(contact.getName())) {
            return true;
        }
        return TextUtils.isEmpty(contact.getUserNote());
    }

    /**
     * Goal deletion and collection go through ContactModel, not DreamModel.
     */
    public void deleteGoal(String goalId) {
        getContactModel().requestDeleteGoalByID(goalId, new DeleteGoalCallback(this));
    }

    public void collectGoal(String goalId) {
        getContactModel().changeCollection(goalId, new CollectGoalCallback(this));
    }

}
