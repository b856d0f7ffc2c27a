/*
 * Callbacks through which a loaded contact, milestone, goal, comments and recommenders, plus the
 * outcomes of posting, deleting and milestone removal, reach the screen; MilestoneDetailActivity
 * implements it.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.rest.model.Recommender;

import java.util.ArrayList;

public interface IMilestoneUI extends IUI {
	public void showContact(Contact contact) ;
	public void showMilestone(Milestone milestone) ;
	public void showGoal(Goal goal) ;
	public void showComments(ArrayList<Comment> comments) ;
	/**
	 * In the activity, praised chooses which way the praise icon animates, and the list and count
	 * go to the animation callback.
	 */
	public void showRecommenders(ArrayList<Recommender> recommenders, int recommendCount, boolean praised) ;
	public void onMilestoneDeleted() ;
	public void onCommentPosted(long commentId) ;
	/**
	 * The activity ignores the response and removes the row remembered from the last long-press.
	 */
	public void onCommentDeleted(BaseResponse response) ;
}
