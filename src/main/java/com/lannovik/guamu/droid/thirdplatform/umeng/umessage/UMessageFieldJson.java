/*
 * Holds the job id and page address read from a Umeng push message's JSON, and toString adds both
 * to Object's default text.
 */
package com.lannovik.guamu.droid.thirdplatform.umeng.umessage;

/**
 * 友盟推送消息json字段的模型，由Gson解析
 */
public class UMessageFieldJson
{
	/**
	 * 职位id，custom_value为2时使用
	 */
	private String job_id;
	
	/**
	 * 活动页面地址，custom_value为3时使用
	 */
	private String url;
	
	public String getJob_id()
	{
		return job_id;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	@Override
	public String toString()
	{
		return super.toString() + " : job_id = " + job_id
				+ ", url = " + url + ". ";
	}
}
