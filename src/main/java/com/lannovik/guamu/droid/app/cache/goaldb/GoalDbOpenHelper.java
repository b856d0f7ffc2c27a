/*
 * Creates the goal and goal_alarm tables, using SQL built from GoalDbContract, when the database
 * file is first created, and does nothing on a version change. Both tables get an INTEGER PRIMARY
 * KEY AUTOINCREMENT _id plus the contract's columns typed INTEGER or TEXT. Neither table declares
 * unique or foreign keys, so links between alarms and goals and checks for duplicates are left to
 * GoalDatabase.
 */
package com.lannovik.guamu.droid.app.cache.goaldb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannovik.guamu.droid.app.cache.goaldb.GoalDbContract.GoalAlarmTable;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDbContract.GoalTable;

public class GoalDbOpenHelper extends SQLiteOpenHelper {

	public GoalDbOpenHelper(Context context) {
		super(context, GoalDbContract.databaseName, null, GoalDbContract.databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建目标表
		db.execSQL(goalTableSql());

		//创建闹铃表
		db.execSQL(alarmTableSql());
	}

	/**
	 * Empty, so after a databaseVersion change existing tables keep their old columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	private String alarmTableSql(){
		StringBuilder sql = new StringBuilder();
		// Produces CREATE TABLE goal_alarm(_id INTEGER PRIMARY KEY AUTOINCREMENT, goal_id
		// INTEGER,id INTEGER,...,minute INTEGER); AUTOINCREMENT keeps each new _id above every
		// earlier one, which queryLastAlarmId relies on.
		sql.append("CREATE TABLE ").append(GoalAlarmTable.tableName).append("(")
				.append(GoalAlarmTable._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(GoalAlarmTable.columnGoalId).append(" INTEGER,")
				.append(GoalAlarmTable.columnId).append(" INTEGER,")
				.append(GoalAlarmTable.columnOpenAlarm).append(" INTEGER,")
				.append(GoalAlarmTable.columnOpenVibrate).append(" INTEGER,")
				.append(GoalAlarmTable.columnDayOfWeek).append(" INTEGER,")
				.append(GoalAlarmTable.columnRingUri).append(" TEXT,")
				.append(GoalAlarmTable.columnHourOfDay).append(" INTEGER,")
				.append(GoalAlarmTable.columnMinute).append(" INTEGER);");
		
		return sql.toString();
	}
	
	private String goalTableSql(){
		StringBuilder sql = new StringBuilder();
		// The id column is not unique; saveGoal's lookup is what keeps one row per goal id.
		sql.append("CREATE TABLE ").append(GoalTable.tableName).append("(")
				.append(GoalTable._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(GoalTable.columnId).append(" INTEGER,")
				.append(GoalTable.columnTitle).append(" TEXT,")
				.append(GoalTable.columnDescription).append(" TEXT,")
				.append(GoalTable.columnTag).append(" TEXT,")
				.append(GoalTable.columnCommentCount).append(" INTEGER,")
				.append(GoalTable.columnRecommendCount).append(" INTEGER,")
				.append(GoalTable.columnStartDate).append(" TEXT,")
				.append(GoalTable.columnEndDate).append(" TEXT,")
				.append(GoalTable.columnState).append(" INTEGER,")
				.append(GoalTable.columnSysCreateDate).append(" TEXT,")
				.append(GoalTable.columnCreatorId).append(" INTEGER,")
				.append(GoalTable.columnCreateTime).append(" TEXT,")
				.append(GoalTable.columnOnTop).append(" INTEGER);");
		
		return sql.toString();
	}

}
