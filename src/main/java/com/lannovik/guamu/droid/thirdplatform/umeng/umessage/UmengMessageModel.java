/*
 * Turns a raw Umeng UMessage into one flat model and accepts two payload layouts. An old-layout
 * message names a target activity, which findUMessageActivityField maps from a legacy class name
 * to a current one. That activity also marks the model as a general message, with goal, creator
 * and milestone ids read from the extras. A new-layout message has no activity and takes its type
 * flag and a JSON object from the extras instead. The keys and sentinel values in the nested
 * interfaces are what parse reads and falls back to.
 */
package com.lannovik.guamu.droid.thirdplatform.umeng.umessage;

import com.google.gson.Gson;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.goal.milestone.detail.MilestoneDetailActivity;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.message.NotificationActivity;
import com.lannovik.guamu.droid.user.friend.ContactActivity;
import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * 友盟消息推送自定义属性模型
 */
public class UmengMessageModel
{
	
	/**
	 * 服务器推送下来的多字段
	 */
	public interface IJson
	{
		/**
		 * Extras key whose value is JSON text, parsed into UMessageFieldJson for new-layout
		 * messages.
		 */
		String KEY = "json";
	}
	
	/**
	 * 服务器推送下来的多字段，用于标记消息类型
	 */
	public interface ICustomValue
	{
		/**
		 * 表示未设置状态，或者设置为该标记值的为异常数据
		 */
		int VALUE_INVALID = 0;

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
		
		/**
		 * 表示为旧的统一格式消息提示框
		 */
		int VALUE_GENERAL_MESSAGE = Integer.MAX_VALUE;
		
		/**
		 * 键
		 */
		String KEY = "custom_value";
	}
	
	/**
	 * 服务器推送下来的多字段，key为goalId时的value的无效值
	 */
	public interface IGoalId
	{
		/**
		 * goalId的无效值
		 */
		long VALUE_INVALID = -1L;
		
		/**
		 * key
		 */
		String KEY = "goalId";
	}
	
	/**
	 * 服务器推送下来的多字段，key为creatorId时的value的无效值
	 */
	public interface ICreatorId
	{
		/**
		 * creatorId的无效值
		 */
		long VALUE_INVALID = -1L;
		
		/**
		 * key
		 */
		String KEY = "creatorId";
	}
	
	/**
	 * 服务器推送下来的多字段，key为milestoneId时的value的无效值
	 */
	public interface IMilestoneId
	{
		/**
		 * milestoneId的无效值
		 */
		long VALUE_INVALID = -1L;
		
		/**
		 * key
		 */
		String KEY = "milestoneId";
	}
	
	/**
	 * 旧版本activity的类名
	 */
	private static final String[] VALUES_OLD_ACTIVITY = {
		"com.lannovik.guamu.droid.GoalDetailsActivity",						//目标详细信息页
		"com.lannovik.guamu.droid.MilestoneDetailsActivity",				//里程碑详细信息页
		"com.lannovik.guamu.droid.MainTabActivity",							//检查动态页
		"com.lannovik.guamu.droid.NotificationActivity",					//消息通知列表页	
		"com.lannovik.guamu.droid.NotificationActivity",					//消息通知列表页，重复项，不会被匹配到
	};
	
	/**
	 * 新版本activity的类名，与VALUES_OLD_ACTIVITY按下标一一对应
	 */
	private static final String[] VALUES_NEW_ACTIVITY = {
		GoalDetailsActivity.class.getName(),								//目标详细信息页
		MilestoneDetailActivity.class.getName(),							//检查动态页，旧值MainTabActivity映射为ContactActivity
		ContactActivity.class.getName(),									//检查动态页，旧值MainTabActivity映射为ContactActivity
		NotificationActivity.class.getName(),								//消息通知列表页				
		NotificationActivity.class.getName(),								//消息通知列表页，重复项，不会被匹配到
	};
	
	/**
	 * 新版本activity的类名，当无法通过旧版本的类名映射时，使用默认值
	 */
	private static final String VALUE_NEW_ACTIVITY_DEFAULT = NotificationActivity.class.getName();//消息通知列表页
	
	/**
	 * custom_value字段
	 */
	private int custom_value;
	
	/**
	 * json字段
	 */
	private UMessageFieldJson json;
	
	/**
	 * activity字段
	 */
	private String activity;
	
	/**
	 * goalId字段
	 */
	private long goalId;
	
	/**
	 * creatorId字段
	 */
	private long creatorId;
	
	/**
	 * milestoneId字段
	 */
	private long milestoneId;
	
	
	public UmengMessageModel()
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
	
	public UMessageFieldJson getJson()
	{
		return json;
	}
	
	public void setJson(UMessageFieldJson json)
	{
		this.json = json;
	}
	
	public String getActivity()
	{
		return activity;
	}
	
	public void setActivity(String activity)
	{
		this.activity = activity;
	}

	public long getGoalId()
	{
		return goalId;
	}
	
	public void setGoalId(long goalId)
	{
		this.goalId = goalId;
	}
	
	public long getCreatorId()
	{
		return creatorId;
	}
	
	public void setCreatorId(long creatorId)
	{
		this.creatorId = creatorId;
	}
	
	public long getMilestoneId()
	{
		return milestoneId;
	}
	
	public void setMilestoneId(long milestoneId)
	{
		this.milestoneId = milestoneId;
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString()).append(" : ");
		builder.append("custom_value = ").append(custom_value).append(", ");
		builder.append("json = ").append(json == null ? "null" : json.toString()).append(", ");
		builder.append("activity = ").append(activity).append(", ");
		builder.append("goalId = ").append(goalId).append(", ");
		builder.append("creatorId = ").append(creatorId).append(", ");
		builder.append("milestoneId = ").append(milestoneId).append(". ");
		return builder.toString();
	}
	
	/**
	 * 解析友盟消息推送自定义属性模型
	 *   
	 * @return 既没有activity字段也没有附加字段时返回null；否则为构造出的模型。
	 */
	public static UmengMessageModel parse(UMessage msg)
	{
		// msg must be non-null; a null msg throws here, and both push handlers call parse inside a
		// try.
		Map<String, String> extras = msg.extra;
		
		UmengMessageModel model = null;
		
		// Non-null whenever msg.activity is non-empty, so that field alone decides which layout is
		// parsed.
		String activity = findUMessageActivityField(msg.activity);
		//如果为旧版本的消息
		if (activity != null)
		{
			model = new UmengMessageModel();

			// Old-layout messages always get Integer.MAX_VALUE, so they never match the codes 1 to
			// 3 that new-layout messages use.
			model.setCustom_value(ICustomValue.VALUE_GENERAL_MESSAGE);
			
			model.setActivity(activity);
			
			// Each id falls back to -1 on its own, so extras holding only goalId 42 give goalId 42
			// with creatorId and milestoneId -1; the else branch sets the same -1 values when
			// there is no extras map.
			if(extras != null)
			{
				model.setGoalId(parseNumber(extras.get(UmengMessageModel.IGoalId.KEY), IGoalId.VALUE_INVALID));
				
				model.setCreatorId(parseNumber(extras.get(UmengMessageModel.ICreatorId.KEY), ICreatorId.VALUE_INVALID));
				
				model.setMilestoneId(parseNumber(extras.get(UmengMessageModel.IMilestoneId.KEY), IMilestoneId.VALUE_INVALID));
			}
			else
			{
				model.setGoalId(IGoalId.VALUE_INVALID);
				model.setCreatorId(ICreatorId.VALUE_INVALID);
				model.setMilestoneId(IMilestoneId.VALUE_INVALID);
			}
		}
		//新版本的消息
		else if (extras != null)
		{
			// New-layout models never set activity or the three ids, so those keep their field
			// defaults null and 0 rather than -1.
			model = new UmengMessageModel();
			
			// parseNumber yields a long and the cast keeps only its low 32 bits, so only values
			// within int range come through unchanged; a missing or non-numeric entry gives 0.
			model.setCustom_value((int)parseNumber(extras.get(UmengMessageModel.ICustomValue.KEY), ICustomValue.VALUE_INVALID));
			if (model.getCustom_value() == ICustomValue.VALUE_INVALID)
			{
				Logger.i("友盟推送消息custom_value字段解析错误！");
			}
			
			try
			{
				String jsonText = extras.get(UmengMessageModel.IJson.KEY);
				// A missing or empty json entry leaves json null without any error.
				if (!StringUtils.isNullOrEmpty(jsonText))
				{
					model.setJson(new Gson().fromJson(jsonText, UMessageFieldJson.class));
				}
			} 
			catch (RuntimeException e)
			{
				// Gson reports malformed JSON as a RuntimeException; catching it keeps the model,
				// with custom_value already set and json left null.
				e.printStackTrace();
				Logger.i("友盟推送消息json字段解析错误！");
				e.printStackTrace();
			}
		}
		
		// Null only when there is neither an activity nor an extras map.
		return model;
	}
	
	/**
	 * 将String转换为long
	 */
	private static long parseNumber(String target, long defaultValue)
	{
		// Returns defaultValue for null, empty or unparsable text: "42" gives 42, while "abc",
		// "4.5" or " 42" give the default because Long.parseLong rejects them.
		long value = defaultValue;
		
		try
		{
			if(!StringUtils.isNullOrEmpty(target))
			{
				value = Long.parseLong(target);
			}
		} 
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			Logger.i("友盟推送消息某数字的字段解析错误！");
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * 根据旧版本的友盟消息activity字段，寻找列表中（VALUES_OLD_ACTIVITY和VALUES_NEW_ACTIVITY）最匹配的类型。
	 * @return 旧版本值无效时，返回null；旧版本值在列表中存在时，返回列表中对应的新版本值；否则返回默认值。
	 */
	public static String findUMessageActivityField(String oldActivity)
	{
		String newActivity = null;
		
		// Null or empty input returns null, which parse reads as a new-layout message.
		if(!StringUtils.isNullOrEmpty(oldActivity))
		{
			//找出旧值的位置
			int index = 0;
			// The scan stops at the first match, so the duplicate last entry is never reached.
			// Both arrays must keep the same length and order:
			// "com.lannovik.guamu.droid.MainTabActivity" is index 2 and maps to ContactActivity.
			for (; index < VALUES_OLD_ACTIVITY.length; index++)
			{
				// Exact, case-sensitive comparison; when nothing matches, the loop leaves index
				// equal to the array length, which the following check treats as not found.
				if(VALUES_OLD_ACTIVITY[index].equals(oldActivity))
				{
					break;
				}
			}
			
			//如果存在匹配项，则取对应新值。否则取默认值。
			if(index != VALUES_OLD_ACTIVITY.length)
			{
				// For example, the legacy MilestoneDetailsActivity name at index 1 yields the
				// class name of MilestoneDetailActivity.
				newActivity = VALUES_NEW_ACTIVITY[index];
			}
			else
			{
				// Any unrecognised non-empty name still yields a non-null value, the
				// NotificationActivity class name.
				newActivity = VALUE_NEW_ACTIVITY_DEFAULT;
			}
		}
		
		return newActivity;
	}
}
