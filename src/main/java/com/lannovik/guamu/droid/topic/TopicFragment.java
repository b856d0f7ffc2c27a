/*
 * Shows the topic home screen: five topic tiles, each with a new-content indicator, whose taps
 * open either the dream screen or a category list. On view creation it binds the views, subscribes
 * to the default EventBus and asks TopicPresenter to load new-message flags. The result comes back
 * through NewMessageCallback as a posted TopicNewMessage, which onEventMainThread turns into
 * indicator visibility. The subscription lasts until onDestroy.
 */
package com.lannovik.guamu.droid.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.MvpFragment;
import com.lannovik.guamu.droid.goal.dream.DreamActivity;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.model.TopicNewMessage;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.topic.category.TopicCategoryActivity;

import de.greenrobot.event.EventBus;

public class TopicFragment extends MvpFragment implements View.OnClickListener
{
	private TextView dreamMessageView;
	private TextView roastMessageView;
	private TextView youthMessageView;
	private TextView graduateMessageView;
	private TextView recreationMessageView;
	
	private ViewGroup dreamTopic;
	private ViewGroup roastTopic;
	private ViewGroup youthTopic;
	private ViewGroup graduateTopic;
	private ViewGroup recreationTopic;
	
	@Override
	protected IPresenter createPresenter()
	{
		// Goes through the protected createTopicPresenter, which a subclass can override to supply
		// another presenter.
		return createTopicPresenter();
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_topic, container, false);
		
		bindViews(view);
		
		// Registration comes before the load request so a subscriber already exists whenever the
		// result is posted.
		EventBus.getDefault().register(this);//注册事件总线
		
		((TopicPresenter) getPresenter()).loadNewMessage();
		
		return view;
	}
	
	@Override
	protected IUI getUI()
	{
		return this;
	}
	
	protected TopicPresenter createTopicPresenter()
	{
		return new TopicPresenter();
	}
	
	/**
	 * 显示五个主题的新信息
	 */
	public void onEventMainThread(TopicNewMessage message)
	{
		// EventBus delivers each posted TopicNewMessage here on the main thread, chosen by the
		// onEventMainThread name, so views can be changed directly; the views are already bound
		// because registration follows bindViews.
		setMessageVisibility(dreamMessageView, message.getWmx());
		setMessageVisibility(graduateMessageView, message.getKyqx());
		setMessageVisibility(recreationMessageView, message.getYlsj());
		setMessageVisibility(roastMessageView, message.getTcbg());
		setMessageVisibility(youthMessageView, message.getWyqn());
	}
	
	/**
	 * 根据传入值来设置TextView信息框的显示或者隐藏
	 * @param visibility 是否显示该主题信息框的标志
	 */
	private void setMessageVisibility(TextView view, String visibility)
	{
		// Only the exact string "1" shows the indicator; null, "0" or any other text hides it, and
		// INVISIBLE keeps its space in the layout so the tile does not shift.
		if("1".equals(visibility))
		{
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 绑定视图
	 */
	private void bindViews(View view)
	{
		// Each id must exist in fragment_topic with the view type it is cast to.
		ViewFinder viewFinder = new ViewFinder(view);
		
		dreamMessageView = (TextView) viewFinder.find(R.id.tvDreamIsHasMessage);
		roastMessageView = (TextView) viewFinder.find(R.id.tvRoastIsHasMessage);
		youthMessageView = (TextView) viewFinder.find(R.id.tvYouthIsHasMessage);
		graduateMessageView = (TextView) viewFinder.find(R.id.tvGraduateIsHasMessage);
		recreationMessageView = (TextView) viewFinder.find(R.id.tvRecreationIsHasMessage);
		
		dreamTopic = (ViewGroup) viewFinder.find(R.id.topicDream);
		roastTopic = (ViewGroup) viewFinder.find(R.id.topicRoast);
		youthTopic = (ViewGroup) viewFinder.find(R.id.topicYouth);
		graduateTopic = (ViewGroup) viewFinder.find(R.id.topicGraduate);
		recreationTopic = (ViewGroup) viewFinder.find(R.id.topicRecreation);
		
		// All five tiles share this fragment as their listener, and onClick tells them apart by
		// view id.
		dreamTopic.setOnClickListener(this);
		roastTopic.setOnClickListener(this);
		youthTopic.setOnClickListener(this);
		graduateTopic.setOnClickListener(this);
		recreationTopic.setOnClickListener(this);
	}
	
	@Override
	public void onDestroy()
	{
		// This pairs with the registration in createView, which runs once per fragment because
		// the root view is kept and reused; a view teardown alone keeps the subscription.
		EventBus.getDefault().unregister(this);//注销事件总线
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view)
	{
		// The category intent and bundle are built for every tap but used only by the four
		// category tiles.
		Intent intent = new Intent(getActivity(), TopicCategoryActivity.class);
		Bundle bundle = new Bundle();
		switch (view.getId())
		{
		case R.id.topicDream:
			// Every branch records its statistics event before starting the next screen.
			StatisticManager.getInstance().onEvent("clickwmx");
			Intent dreamIntent = new Intent(getActivity(), DreamActivity.class);
			getActivity().startActivity(dreamIntent);
			break;
		case R.id.topicRoast:
			StatisticManager.getInstance().onEvent("clickshftcd");
			// The category tiles differ only in the topiccategory_type extra, passed as a String:
			// "1" to "4" for roast, youth, graduate and recreation.
			bundle.putString("topiccategory_type", "1");
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
			break;
		case R.id.topicYouth:
			StatisticManager.getInstance().onEvent("clickkzsg");
			bundle.putString("topiccategory_type", "2");
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
			break;
		case R.id.topicGraduate:
			StatisticManager.getInstance().onEvent("clickbrjdxx");
			bundle.putString("topiccategory_type", "3");
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
			break;
		case R.id.topicRecreation:
			StatisticManager.getInstance().onEvent("clickjznds");
			bundle.putString("topiccategory_type", "4");
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
			break;
		}
		
	}

	@Override
	public String getPageName()
	{
		return "TopicFragment";
	}
}
