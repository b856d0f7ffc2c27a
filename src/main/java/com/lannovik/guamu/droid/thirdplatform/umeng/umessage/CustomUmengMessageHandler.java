/*
 * Filters incoming Umeng pushes by login state. While UserStore reports a login, custom and
 * notification messages go to the SDK's default handling and are then checked by onAutoDealMessage
 * for kinds that need immediate action. Otherwise only a log line is written. Only the
 * multi-terminal-login kind is forwarded to MessageManager.
 */
package com.lannovik.guamu.droid.thirdplatform.umeng.umessage;

import android.content.Context;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.message.MessageManager;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送消息接收服务回调
 */
public class CustomUmengMessageHandler extends UmengMessageHandler
{
	@Override
	public void dealWithCustomMessage(Context context, UMessage msg)
	{
		Logger.i("CustomUmengMessageHandler.dealWithCustomMessage()");
		
		//如果处于登录状态，并且有有效会话，则处理消息后续事宜；否则，就当人家没说吧。
		UserStore userStore = UserStore.getInstance();
		if (userStore.isLoggedIn())
		{
			// The base handling runs first, so a failure in the parsing step below cannot prevent
			// it, and the catch keeps such failures out of the SDK callback.
			super.dealWithCustomMessage(context, msg);
			
			// 处理特定消息
			try
			{
				onAutoDealMessage(msg);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void dealWithNotificationMessage(Context context, UMessage msg)
	{
		Logger.i("CustomUmengMessageHandler.dealWithNotificationMessage()");
		
		// 如果有有效会话，则后续消息处理；否则，就当人家没说吧。
		UserStore userStore = UserStore.getInstance();
		if (userStore.isLoggedIn())
		{
			super.dealWithNotificationMessage(context, msg);
			
			try
			{
				onAutoDealMessage(msg);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 收到自定义通知消息时，需要立即执行的操作
	 */
	private void onAutoDealMessage(UMessage msg)
	{
		UmengMessageModel message = UmengMessageModel.parse(msg);
		if (message != null)
		{
			// Old-layout messages carry Integer.MAX_VALUE here and new ones with a missing or bad
			// flag carry 0, so both reach default and are ignored.
			switch (message.getCustom_value())
			{
			// 多终端登录提示
				case UMessageCustomModel.CustomValue.VALUE_MULTIPLE_TERMINALS_LOGIN:
				{
					MessageManager.getInstance().onUmengMessageReceived(message);
				}
				break;
			
				default:
				
					break;
			}
		}
	}
}
