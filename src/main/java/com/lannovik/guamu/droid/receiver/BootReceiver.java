/*
 * Re-registers stored goal alarms when a broadcast arrives. On a single-thread executor it loads
 * every alarm from GoalDatabase. For each alarm whose isOpenAlarm is true, it cancels and then
 * schedules that alarm through AlarmHelper. Disabled alarms are left untouched.
 */
package com.lannovik.guamu.droid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.component.alarm.AlarmHelper;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 1. 本类用于监听系统开机事件
 * 2. 作用：解决系统重启后，已开启的闹钟提醒丢失
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ExecutorService exec = null;
        try {
            //单线程执行器
            exec = Executors.newSingleThreadExecutor();

            // The database read and scheduling run on the executor's worker thread, and onReceive
            // returns without waiting for them.
            exec.execute(new Runnable() {
                public void run() {

                    //取出所有闹钟
                    List<GoalAlarmEntity> alarmList = GoalDatabase.getInstance(AppContext.getInstance().getContext()).getAllAlarms();

                    for (GoalAlarmEntity alarm : alarmList) {

                        if (alarm.isOpenAlarm()) {

                            //移除原有的闹钟提醒，并为已开启的闹钟设置提醒
                            AlarmHelper.cancelAlarm(AppContext.getInstance().getContext(), alarm);
                            AlarmHelper.scheduleAlarm(AppContext.getInstance().getContext(), alarm);

                        }
                    }

                }

            });

        } catch (Exception e) {
            // Only failures while creating the executor or submitting the task arrive here.
            // Exceptions thrown inside run happen on the worker thread and are not caught by this
            // block.
            e.printStackTrace();

        } finally {

            //关闭线程池
            if (null != exec) {
                // shutdown refuses new tasks but lets the already submitted task run to
                // completion, after which the worker thread ends.
                exec.shutdown();
            }
        }


    }
}
