/*
 * Names the SQLite database file, its schema version and the columns of the goal and goal_alarm
 * tables, shared by GoalDbOpenHelper when it builds the tables and by GoalDatabase when it reads
 * and writes them. Both tables inherit _ID from BaseColumns, which becomes the autoincrement key,
 * and each also has a separate id column for the entity's own id.
 */
package com.lannovik.guamu.droid.app.cache.goaldb;

import android.provider.BaseColumns;

/**
 * 目标闹铃相关数据库
 * 
 */
public final class GoalDbContract {
	public static final String databaseName = "guamu.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases already stored at version 1.
	 */
	public static final int databaseVersion = 1;
	
	/**
	 * 闹铃表
	 * 
	 */
	public static final class GoalAlarmTable implements BaseColumns {
		/**
		 * goal_id refers to the goal's id column, and id is set by insertGoalAlarm to the row's
		 * _id after inserting.
		 */
		public static final String tableName = "goal_alarm";
		
		/**目标id */
		public static final String columnGoalId = "goal_id";
		/** 闹铃id */
		public static final String columnId = "id";
		/** 打开闹铃 */
		public static final String columnOpenAlarm = "open_alarm";
		/** 振动 */
		public static final String columnOpenVibrate = "open_vibrate";
		/** 星期几 */
		public static final String columnDayOfWeek = "day_of_week";
		/** 铃声 */
		public static final String columnRingUri = "ring_uri";
		/** 小时 */
		public static final String columnHourOfDay = "hour_of_day";
		/** 分钟 */
		public static final String columnMinute = "minute";
	}
	
	/**
	 * 目标表
	 * 
	 */
	public static final class GoalTable implements BaseColumns {
		/**
		 * The id column holds the goal's own id, which saveGoal and getGoal match on; _id is
		 * separate.
		 */
		public static final String tableName = "goal";
		
		/** 目标id */
		public static final String columnId = "id";
		/** 标题 */
		public static final String columnTitle = "title";
		/** 内容描述 */
		public static final String columnDescription = "_description";
		/** 标签 */
		public static final String columnTag = "tag";
		/** 评论数 */
		public static final String columnCommentCount = "comment_cnt";
		/** 推荐数 */
		public static final String columnRecommendCount = "recommend_cnt";
		/** 开始时间 */
		public static final String columnStartDate = "start_date";
		/** 结束时间 */
		public static final String columnEndDate = "end_date";
		/** 目标状态 */
		public static final String columnState = "state";
		/** 系统创建时间 */
		public static final String columnSysCreateDate = "sys_create_date";
		/** 目标创建者id */
		public static final String columnCreatorId = "creator_id";
		/** 创建时间 */
		public static final String columnCreateTime = "create_time";
		/** 置顶 */
		public static final String columnOnTop = "on_top";
	}
	
}
