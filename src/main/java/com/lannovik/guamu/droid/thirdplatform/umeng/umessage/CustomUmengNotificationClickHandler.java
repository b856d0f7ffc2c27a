/*
 * Reacts to taps on Umeng notifications. Launching the app and opening a URL only log and keep the
 * SDK's default behaviour. Opening an activity and custom actions replace that behaviour: they
 * parse the message with UmengMessageModel.parse and hand the result to
 * MessageManager.handleUmengMessage.
 */
package com.lannovik.guamu.droid.thirdplatform.umeng.umessage;

import android.content.Context;

import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.message.MessageManager;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟通知栏点击响应类
 */
public class CustomUmengNotificationClickHandler extends UmengNotificationClickHandler
{
	
	@Override
	public void launchApp(Context context, UMessage msg)
	{
		Logger.i("CustomUmengNotificationClickHandler.launchApp()");
		
		// 交由父类的默认处理打开app
		super.launchApp(context, msg);
	}
	
	@Override
	public void openUrl(Context context, UMessage msg)
	{
		Logger.i("CustomUmengNotificationClickHandler.openUrl()");
		
		super.openUrl(context, msg);
	}
	
	@Override
	public void openActivity(Context context, UMessage msg)
	{
		Logger.i("CustomUmengNotificationClickHandler.openActivity()");
		
		// super is not called, so the SDK opens no activity itself; the parsed model, which is
		// null when the message has neither an activity nor extras, is passed on unchanged, and
		// any exception is printed and swallowed.
		try
		{
			MessageManager.getInstance().handleUmengMessage(UmengMessageModel.parse(msg));
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 自定义行为的回调处理
	 */
	@Override
	public void dealWithCustomAction(Context context, UMessage msg)
	{
		Logger.i("Application", "CustomUmengNotificationClickHandler.dealWithCustomAction()");
		
		// 处理通知点击
		try
		{
			MessageManager.getInstance().handleUmengMessage(UmengMessageModel.parse(msg));
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
