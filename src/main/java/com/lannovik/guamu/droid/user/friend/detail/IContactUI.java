/*
 * Methods a presenter uses to drive the contact page: reaching the goals and topics adapters,
 * swapping between the two lists, filling the profile header, hiding follow controls, reflecting
 * follow changes and ending a refresh, on top of IListUI.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import android.widget.BaseAdapter;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.topic.category.TopicCategoryAdapter;

public interface IContactUI extends IListUI {
	public GoalTreeAdapter getGoalAdapter();

    public TopicCategoryAdapter getTopicAdapter();

    public void setListAdapter(BaseAdapter adapter);

    public void showContact(Contact contact);

    public void checkEmptyState();

	public void hideFollowAndMore();

	public void showGoalList();

	public void updateFollowState(boolean followed);

	public void showTopicList();

	@Override
	public void stopRefreshing();
}
