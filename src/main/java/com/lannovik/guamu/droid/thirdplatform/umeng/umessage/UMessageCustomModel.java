/*
 * Holds the custom fields of a push: a type flag, alert text and a nested JSON object, with
 * bean-style accessors. CustomValue repeats the codes in UmengMessageModel.ICustomValue, and
 * CustomUmengMessageHandler switches on these constants.
 */
package com.lannovik.guamu.droid.thirdplatform.umeng.umessage;

/**
 * 友盟消息推送自定义属性模型
 */
public class UMessageCustomModel
{
	/**
	 * custom_value字段的取值
	 */
	public interface CustomValue
	{
		/**
		 * 你的另一个设备登录了该账号
		 */
		int VALUE_MULTIPLE_TERMINALS_LOGIN = 1;
		
		/**
		 * 新的队员加入你的目标
		 */
		int VALUE_NEW_RECRUIT = 2;
		
		/**
		 * 你的目标中有新动态
		 */
		int VALUE_NEW_ACTIVE = 3;
	}
	
	/**
	 * Stays 0 until set, and 0 is not one of the CustomValue codes.
	 */
	private int custom_value;
	private String alert;
	private UMessageFieldJson json;
	
	public UMessageCustomModel()
	{
	}
	
	/**
	 * 自定义标记
	 */
	public int getCustom_value()
	{
		return custom_value;
	}
	
	public void setCustom_value(int custom_value)
	{
		this.custom_value = custom_value;
	}
	
	/**
	 * 消息内容
	 */
	public String getAlert()
	{
		return alert;
	}
	
	public void setAlert(String alert)
	{
		this.alert = alert;
	}
	
	public UMessageFieldJson getJson()
	{
		return json;
	}
	
	public void setJson(UMessageFieldJson json)
	{
		this.json = json;
	}
	
	@Override
	public String toString()
	{
		return super.toString() + " : custom_value = " + custom_value
				+ ", alert = " + alert
				+ ", json = " + json + ". ";
	}
}
