/*
 * Keeps goals and their alarms in a local SQLite database through one process-wide instance that
 * owns a GoalDbOpenHelper and a cached writable connection. Alarms point at goals through the
 * goal's own id column, not the SQLite _id. Inserting an alarm first stores its goal if no row
 * with that id exists, then inserts the alarm in a transaction and copies the new _id into the
 * alarm's id column. Reads rebuild Goal and GoalAlarmEntity objects column by column; alarm
 * readers other than the deprecated getAlarmByGoalId attach a goal loaded by getGoal. Deleting a
 * goal leaves its alarms in place.
 */
package com.lannovik.guamu.droid.app.cache.goaldb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannovik.guamu.droid.app.cache.goaldb.GoalDbContract.GoalAlarmTable;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDbContract.GoalTable;
import com.lannovik.guamu.droid.libs.common.CloseableUtils;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;

import java.util.ArrayList;

/**
 * 目标数据库
 * 
 */
public class GoalDatabase {

	/**
	 * Created on the first getInstance call; later calls return it whatever Context they pass.
	 */
	private static GoalDatabase instance = null;
	private GoalDbOpenHelper helper = null;
	/**
	 * Cached connection; getWritableDb reopens it through the helper whenever it is null or has
	 * been closed.
	 */
	private SQLiteDatabase database = null;

	private GoalDatabase(Context context) {
		helper = new GoalDbOpenHelper(context);
		// Opening here makes the helper run onCreate on first use, so the tables exist before any
		// query.
		getWritableDb();
	}

	public static GoalDatabase getInstance(Context context) {
		// Locking on the class object stops two threads calling at once from building two
		// instances.
		synchronized (GoalDatabase.class) {
			if (null == instance) {
				instance = new GoalDatabase(context);
			}
		}
		return instance;
	}

	public SQLiteDatabase getWritableDb() {
		if (null == database || !database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * 保存闹铃到数据库
	 * 
	 * @param alarm
	 * @return rowId
	 */
	public synchronized long insertGoalAlarm(GoalAlarmEntity alarm) {
		// Returns 0 without writing when the alarm or its goal is missing; alarmToValues needs the
		// goal to fill goal_id.
		if (alarm == null || alarm.getGoal() == null) {
			return 0L;
		}

		// 保存对应的目标
		saveGoal(alarm.getGoal());

		// 保存闹铃
		long rowId;
		// The goal was saved before this transaction began, so its row stays even if the alarm
		// insert is rolled back; an existing goal with the same id is left unchanged.
		getWritableDb().beginTransaction();
		try {
		// alarm.getId() goes into the id column here and is replaced by the row's _id just below.
		getWritableDb().insert(GoalAlarmTable.tableName, null, alarmToValues(alarm));

		// With AUTOINCREMENT the row just inserted has the largest _id, so MAX(_id) returns it;
		// e.g. if the largest _id ever used was 4, the new row gets 5 and id is set to 5.
		rowId = queryLastAlarmId();

		// 设置alarm

		alarm.setId(rowId);
		// Copying _id into id lets getAlarmById, deleteAlarmById and updateAlarm, which match on
		// id, find this row.
		final String sql = "UPDATE " + GoalAlarmTable.tableName
				+ " SET id=" + rowId + " WHERE _id=" + rowId;
		getWritableDb().execSQL(sql);

		// Without this call endTransaction rolls back both the insert and the id update.
		getWritableDb().setTransactionSuccessful();
		} finally {
		getWritableDb().endTransaction();
		}

		return rowId;
	}

	/**
	 * Reads the largest _id in the alarm table; returns 1 when the cursor has no row or reading
	 * throws.
	 */
	public long queryLastAlarmId() {
		Cursor cursor = getWritableDb().rawQuery(
				"SELECT DISTINCT MAX(_id) FROM " + GoalAlarmTable.tableName, null);
		try {
			if (cursor.moveToNext()) {
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseableUtils.close(cursor);
		}
		return 1L;
	}
	
	/**
	 * 保存目标数据到数据库
	 * @param target
	 * @return
	 */
	public boolean saveGoal(Goal target) {
		if (target == null) {
			return false;
		}

		// Existence is checked on the goal's id column; only missing goals are inserted, so
		// changed fields of a stored goal are not written. Returns true for every non-null goal.
		Goal goal = getGoal(target.getId());
		if (goal == null) {
			getWritableDb().insert(GoalTable.tableName, null, goalToValues(target));
		}

		return true;
	}

	/**
	 * 查询指定id的目标
	 * @param goalId
	 * @return
	 */
	public Goal getGoal(long goalId) {
		Goal goal = null;
		Cursor cursor = null;
		try {
			// Matches the id column, not _id; e.g. goalId 42 runs WHERE id=? with argument "42",
			// and only the first matching row is read.
			cursor = getWritableDb().query(GoalTable.tableName, goalColumns(),
					GoalTable.columnId + "=?",
					new String[] { String.valueOf(goalId) }, null, null, null);
			if (cursor == null) {
				return null;
			}
			if (cursor.moveToNext()) {
				final int indexId = cursor.getColumnIndex(GoalTable.columnId);
				final int indexTitle = cursor.getColumnIndex(GoalTable.columnTitle);
				final int indexDescription = cursor.getColumnIndex(GoalTable.columnDescription);
				final int indexTag = cursor.getColumnIndex(GoalTable.columnTag);
				final int indexCommentCnt = cursor.getColumnIndex(GoalTable.columnCommentCount);
				final int indexRecommendCnt = cursor.getColumnIndex(GoalTable.columnRecommendCount);
				final int indexStartDate = cursor.getColumnIndex(GoalTable.columnStartDate);
				final int indexEndDate = cursor.getColumnIndex(GoalTable.columnEndDate);
				final int indexState = cursor.getColumnIndex(GoalTable.columnState);
				final int indexSysCreateDate = cursor.getColumnIndex(GoalTable.columnSysCreateDate);
				final int indexCreatorId = cursor.getColumnIndex(GoalTable.columnCreatorId);
				final int indexCreateTime = cursor.getColumnIndex(GoalTable.columnCreateTime);
				final int indexOnTop = cursor.getColumnIndex(GoalTable.columnOnTop);

				goal = new Goal();
				goal.setId(cursor.getLong(indexId));
				goal.setTitle(cursor.getString(indexTitle));
				goal.setDescription(cursor.getString(indexDescription));
				goal.setTag(cursor.getString(indexTag));
				goal.setCommentsCnt(cursor.getInt(indexCommentCnt));
				goal.setRecommendCnt(cursor.getInt(indexRecommendCnt));
				goal.setStartDate(cursor.getString(indexStartDate));
				goal.setEndDate(cursor.getString(indexEndDate));
				goal.setState(cursor.getInt(indexState));
				goal.setSysCreateDate(cursor.getString(indexSysCreateDate));
				goal.setCreatorId(cursor.getLong(indexCreatorId));
				goal.setCreateTime(cursor.getString(indexCreateTime));
				goal.setOnTop(cursor.getInt(indexOnTop));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseableUtils.close(cursor);
		}

		// Null when no row matches or reading threw.
		return goal;
	}

	/**
	 * Copies all 13 goal fields into columns; _id is left out so SQLite assigns it.
	 */
	private ContentValues goalToValues(Goal target) {
		if (target == null) {
			return null;
		}
		ContentValues values = new ContentValues();

		values.put(GoalTable.columnId, target.getId());
		values.put(GoalTable.columnTitle, target.getTitle());
		values.put(GoalTable.columnDescription, target.getDescription());
		values.put(GoalTable.columnTag, target.getTag());
		values.put(GoalTable.columnCommentCount, target.getCommentsCnt());
		values.put(GoalTable.columnRecommendCount, target.getRecommendCnt());
		values.put(GoalTable.columnStartDate, target.getStartDate());
		values.put(GoalTable.columnEndDate, target.getEndDate());
		values.put(GoalTable.columnState, target.getState());
		values.put(GoalTable.columnSysCreateDate, target.getSysCreateDate());
		values.put(GoalTable.columnCreatorId, target.getCreatorId());
		values.put(GoalTable.columnCreateTime, target.getCreateTime());
		values.put(GoalTable.columnOnTop, target.getOnTop());

		return values;
	}

	/**
	 * alarm.getGoal() must be non-null, and both callers check it first. Booleans are stored as 1
	 * or 0, and _id is left for SQLite.
	 */
	private ContentValues alarmToValues(GoalAlarmEntity alarm) {
		ContentValues values = new ContentValues();

		values.put(GoalAlarmTable.columnGoalId, alarm.getGoal().getId());
		values.put(GoalAlarmTable.columnId, alarm.getId());
		values.put(GoalAlarmTable.columnOpenAlarm, boolToInt(alarm.isOpenAlarm()));
		values.put(GoalAlarmTable.columnOpenVibrate, boolToInt(alarm.isOpenVibrate()));
		values.put(GoalAlarmTable.columnDayOfWeek, alarm.getDayOfWeek());
		values.put(GoalAlarmTable.columnRingUri, alarm.getRingUri());
		values.put(GoalAlarmTable.columnHourOfDay, alarm.getHourOfDay());
		values.put(GoalAlarmTable.columnMinute, alarm.getMinute());

		return values;
	}

	/**
	 * 检索出一个目标的第一个闹铃
	 * @param goalId
	 * @return
	 */

	@Deprecated
	public GoalAlarmEntity getAlarmByGoalId(Long goalId) {
		if (goalId == null) {
			return null;
		}
		final String[] columns = alarmColumns();
		Cursor cursor = getWritableDb().query(GoalAlarmTable.tableName, columns,
				GoalAlarmTable.columnGoalId + "=?",
				new String[] { String.valueOf(goalId) }, null, null, null);

		// Only the goal's id is filled in, and the alarm's own id is not read; with no matching
		// row an empty alarm with no goal is returned rather than null.
		Goal goal = new Goal();
		GoalAlarmEntity alarm = new GoalAlarmEntity();

		try {
			final int indexGoalId = cursor.getColumnIndex(GoalAlarmTable.columnGoalId);
			final int indexOpenAlarm = cursor.getColumnIndex(GoalAlarmTable.columnOpenAlarm);
			final int indexOpenVibrate = cursor.getColumnIndex(GoalAlarmTable.columnOpenVibrate);
			final int indexDayOfWeek = cursor.getColumnIndex(GoalAlarmTable.columnDayOfWeek);
			final int indexRingUri = cursor.getColumnIndex(GoalAlarmTable.columnRingUri);
			final int indexHourOfDay = cursor.getColumnIndex(GoalAlarmTable.columnHourOfDay);
			final int indexMinute = cursor.getColumnIndex(GoalAlarmTable.columnMinute);

			// Takes the first row in whatever order SQLite returns them, since no ORDER BY is
			// given.
			if (cursor.moveToFirst()) {
				goal.setId(cursor.getLong(indexGoalId));
				alarm.setOpenAlarm(intToBool(cursor.getInt(indexOpenAlarm)));
				alarm.setOpenVibrate(intToBool(cursor.getInt(indexOpenVibrate)));
				alarm.setDayOfWeek(cursor.getInt(indexDayOfWeek));
				alarm.setRingUri(cursor.getString(indexRingUri));
				alarm.setHourOfDay(cursor.getInt(indexHourOfDay));
				alarm.setMinute(cursor.getInt(indexMinute));

				alarm.setGoal(goal);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseableUtils.close(cursor);
		}

		return alarm;

	}

	/**
	 * 获取指定id的闹铃
	 * @param alarmId
	 * @return
	 */
	public GoalAlarmEntity getAlarmById(long alarmId) {
		final String[] columns = alarmColumns();
		Cursor cursor = getWritableDb().query(GoalAlarmTable.tableName, columns,
				GoalAlarmTable.columnId + "=?",
				new String[] { String.valueOf(alarmId) }, null, null, null);

		// Always returned non-null; when no row has this id its fields keep the values
		// GoalAlarmEntity starts with, and no goal is set.
		GoalAlarmEntity alarm = new GoalAlarmEntity();
		try {
			final int indexGoalId = cursor.getColumnIndex(GoalAlarmTable.columnGoalId);
			final int indexId = cursor.getColumnIndex(GoalAlarmTable.columnId);
			final int indexOpenAlarm = cursor.getColumnIndex(GoalAlarmTable.columnOpenAlarm);
			final int indexOpenVibrate = cursor.getColumnIndex(GoalAlarmTable.columnOpenVibrate);
			final int indexDayOfWeek = cursor.getColumnIndex(GoalAlarmTable.columnDayOfWeek);
			final int indexRingUri = cursor.getColumnIndex(GoalAlarmTable.columnRingUri);
			final int indexHourOfDay = cursor.getColumnIndex(GoalAlarmTable.columnHourOfDay);
			final int indexMinute = cursor.getColumnIndex(GoalAlarmTable.columnMinute);

			if (cursor.moveToNext()) {
				alarm.setId(cursor.getLong(indexId));
				alarm.setOpenAlarm(intToBool(cursor.getInt(indexOpenAlarm)));
				alarm.setOpenVibrate(intToBool(cursor.getInt(indexOpenVibrate)));
				alarm.setDayOfWeek(cursor.getInt(indexDayOfWeek));
				alarm.setRingUri(cursor.getString(indexRingUri));
				alarm.setHourOfDay(cursor.getInt(indexHourOfDay));
				alarm.setMinute(cursor.getInt(indexMinute));

				// The goal comes from a second query and is null when no goal row with that id
				// exists.
				alarm.setGoal(getGoal(cursor.getLong(indexGoalId)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseableUtils.close(cursor);
		}

		return alarm;
	}

	/**
	 * Returns every alarm of the goal, or an empty list when there are none.
	 */
	public ArrayList<GoalAlarmEntity> getAlarmsByGoalId(long goalId) {
		final String[] columns = alarmColumns();
		Cursor cursor = getWritableDb().query(GoalAlarmTable.tableName, columns,
				GoalAlarmTable.columnGoalId + "=?",
				new String[] { String.valueOf(goalId) }, null, null, null);

		ArrayList<GoalAlarmEntity> alarms = new ArrayList<GoalAlarmEntity>();
		try {
			final int indexId = cursor.getColumnIndex(GoalAlarmTable.columnId);
			final int indexOpenAlarm = cursor.getColumnIndex(GoalAlarmTable.columnOpenAlarm);
			final int indexOpenVibrate = cursor.getColumnIndex(GoalAlarmTable.columnOpenVibrate);
			final int indexDayOfWeek = cursor.getColumnIndex(GoalAlarmTable.columnDayOfWeek);
			final int indexRingUri = cursor.getColumnIndex(GoalAlarmTable.columnRingUri);
			final int indexHourOfDay = cursor.getColumnIndex(GoalAlarmTable.columnHourOfDay);
			final int indexMinute = cursor.getColumnIndex(GoalAlarmTable.columnMinute);

			// Loaded once, so every alarm in the list shares the same Goal object, and a change
			// made through one alarm shows in all.
			Goal goal = getGoal(goalId);

			while (cursor.moveToNext()) {
				GoalAlarmEntity alarm = new GoalAlarmEntity();
				alarm.setGoal(goal);
				alarm.setId(cursor.getLong(indexId));
				alarm.setOpenAlarm(intToBool(cursor.getInt(indexOpenAlarm)));
				alarm.setOpenVibrate(intToBool(cursor.getInt(indexOpenVibrate)));
				alarm.setDayOfWeek(cursor.getInt(indexDayOfWeek));
				alarm.setRingUri(cursor.getString(indexRingUri));
				alarm.setHourOfDay(cursor.getInt(indexHourOfDay));
				alarm.setMinute(cursor.getInt(indexMinute));
				alarms.add(alarm);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseableUtils.close(cursor);
		}

		return alarms;
	}

	/**
	 * 删除目标的所有闹铃
	 * @param goal
	 * @return
	 */

	@Deprecated
	public int deleteAlarmsByGoal(Goal goal) {
		int deletedCounts = 0;
		// A null goal deletes nothing and returns 0; otherwise the count of removed rows is
		// returned, as in deleteAlarmsByGoalId.
		if (goal != null) {
			deletedCounts = getWritableDb().delete(GoalAlarmTable.tableName,
					GoalAlarmTable.columnGoalId + "=?",
					new String[] { String.valueOf(goal.getId()) });
		}
		return deletedCounts;
	}

	public int deleteAlarmsByGoalId(long goalId) {
		return getWritableDb().delete(GoalAlarmTable.tableName,
				GoalAlarmTable.columnGoalId + "=?",
				new String[] { String.valueOf(goalId) });
	}

	/**
	 * Matches the id column, which insertGoalAlarm sets equal to _id.
	 */
	public int deleteAlarmById(long alarmId) {
		return getWritableDb().delete(GoalAlarmTable.tableName,
				GoalAlarmTable.columnId + "=?",
				new String[] { String.valueOf(alarmId) });
	}

	/**
	 * Removes only goal rows with that id; their alarms remain until deleteAlarmsByGoalId is
	 * called.
	 */
	public int deleteGoal(long toDeleteGoalId) {
		return getWritableDb().delete(GoalTable.tableName,
				GoalTable.columnId + "=?",
				new String[] { String.valueOf(toDeleteGoalId) });
	}

	/**
	 * 更新指定的闹铃
	 * @param alarm
	 * @return
	 */
	public int updateAlarm(GoalAlarmEntity alarm) {
		int updatedCounts = 0;
		// Finds rows by the alarm's id and rewrites every alarm column, including goal_id and id;
		// returns the rows changed, 0 for a null alarm or goal.
		if (alarm != null&& alarm.getGoal() != null) {
			updatedCounts = getWritableDb().update(GoalAlarmTable.tableName,
					alarmToValues(alarm),
					GoalAlarmTable.columnId + "=?",
					new String[] { String.valueOf(alarm.getId()) });
		}
		return updatedCounts;
	}

	/**
	 * 得到数据库中的所有闹铃设置
	 * @return
	 */
	public ArrayList<GoalAlarmEntity> getAllAlarms() {
		ArrayList<GoalAlarmEntity> alarms = new ArrayList<GoalAlarmEntity>();
		final String[] columns = alarmColumns();
		Cursor cursor = getWritableDb().query(GoalAlarmTable.tableName, columns,
				null, null, null, null, null);

		try {
			final int indexGoalId = cursor.getColumnIndex(GoalAlarmTable.columnGoalId);
			final int indexId = cursor.getColumnIndex(GoalAlarmTable.columnId);
			final int indexOpenAlarm = cursor.getColumnIndex(GoalAlarmTable.columnOpenAlarm);
			final int indexOpenVibrate = cursor.getColumnIndex(GoalAlarmTable.columnOpenVibrate);
			final int indexDayOfWeek = cursor.getColumnIndex(GoalAlarmTable.columnDayOfWeek);
			final int indexRingUri = cursor.getColumnIndex(GoalAlarmTable.columnRingUri);
			final int indexHourOfDay = cursor.getColumnIndex(GoalAlarmTable.columnHourOfDay);
			final int indexMinute = cursor.getColumnIndex(GoalAlarmTable.columnMinute);

			while (cursor.moveToNext()) {
				GoalAlarmEntity alarm = new GoalAlarmEntity();
				// Each row runs its own getGoal query, so n alarms cost n + 1 queries, and each
				// alarm gets a separate Goal object, null when the goal row is missing.
				alarm.setGoal(getGoal(cursor.getLong(indexGoalId)));
				alarm.setId(cursor.getLong(indexId));
				alarm.setOpenAlarm(intToBool(cursor.getInt(indexOpenAlarm)));
				alarm.setOpenVibrate(intToBool(cursor.getInt(indexOpenVibrate)));
				alarm.setDayOfWeek(cursor.getInt(indexDayOfWeek));
				alarm.setRingUri(cursor.getString(indexRingUri));
				alarm.setHourOfDay(cursor.getInt(indexHourOfDay));
				alarm.setMinute(cursor.getInt(indexMinute));

				alarms.add(alarm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseableUtils.close(cursor);
		}

		return alarms;
	};

	/**
	 * Column order does not matter to the readers, which look up indices by name.
	 */
	private String[] alarmColumns() {
		String[] columns = new String[] {
				GoalAlarmTable.columnGoalId,
				GoalAlarmTable.columnId,
				GoalAlarmTable.columnOpenAlarm,
				GoalAlarmTable.columnOpenVibrate,
				GoalAlarmTable.columnDayOfWeek,
				GoalAlarmTable.columnRingUri,
				GoalAlarmTable.columnHourOfDay,
				GoalAlarmTable.columnMinute };
		return columns;
	}

	/**
	 * The same columns goalToValues writes; getGoal resolves their indices by name.
	 */
	private String[] goalColumns() {
		String[] columns = new String[] {
				GoalTable.columnId,
				GoalTable.columnTitle,
				GoalTable.columnDescription,
				GoalTable.columnTag,
				GoalTable.columnCommentCount,
				GoalTable.columnRecommendCount,
				GoalTable.columnStartDate,
				GoalTable.columnEndDate,
				GoalTable.columnState,
				GoalTable.columnSysCreateDate,
				GoalTable.columnCreatorId,
				GoalTable.columnCreateTime,
				GoalTable.columnOnTop };

		return columns;
	}

	// -----------------
	// Utils
	// -----------------

	private boolean intToBool(int iflag) {
		// Any non-zero value is true, e.g. 2 gives true and 0 gives false.
		return iflag == 0 ? false : true;
	}

	private int boolToInt(boolean flag) {
		return flag ? 1 : 0;
	}

}
