/*
 * Screen operations the goal comment page exposes: receive a loaded goal, contact, comment list
 * and comment count, react to the goal's deletion, and hand out the comment list adapter.
 */
package com.lannovik.guamu.droid.goal.comment;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.goal.CommentListAdapter;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;

import java.util.ArrayList;

public interface IGoalCommentUI extends IUI {

    void updateComments(ArrayList<Comment> comments);

    void setCommentCount(String message);

    void onGoalDeleted();

    void showContact(Contact contact);

    void showGoal(Goal goal);

    CommentListAdapter getCommentAdapter();
}
