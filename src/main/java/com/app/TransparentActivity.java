/*
 * A pass-through activity that, each time it resumes, tries to bring the app's task to the front.
 * It then checks the activities alive in the process: if none is a MeetingMainActivity, it
 * forwards its own launch intent to AppActivity. In every case it finishes itself. The activity
 * list is read by reflection from the framework's ActivityThread, and the foreground check uses
 * ActivityManager's list of running processes.
 */
package com.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrarix.liteav.meeting.ui.MeetingMainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransparentActivity  extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the meeting check, so the task move is attempted whether or not AppActivity
        // is started below.
        setTopApp(this);
        boolean isTogetherActivity = false;
        List<Activity> listA = getAllActivities();
        for (int i = 0; i < listA.size(); i++){
            Activity a = listA.get(i);
            if (a instanceof MeetingMainActivity){
                isTogetherActivity = true;
                break;
            }
        }
        // AppActivity is launched only when no MeetingMainActivity exists; otherwise the activity
        // just finishes without starting anything.
        if (!isTogetherActivity) {
            Intent initentNew = getIntent();
            if(initentNew == null) {
                initentNew = new Intent(this, AppActivity.class);
            }else {
                // Reusing the incoming intent keeps its extras, action and data and changes only
                // the target component.
                initentNew.setClass(this, AppActivity.class);
            }
            startActivity(initentNew);

        }
        // Runs on every resume, so this activity never stays on screen.
        finish();
    }

    /**
     * Takes the process-wide ActivityThread instance and its mActivities map, and collects the
     * activity field of each record. Any reflection failure is printed and returns whatever was
     * collected so far, possibly an empty list. A record whose activity field is null adds a null
     * entry, which the instanceof checks in callers pass over.
     */
    public List<Activity> getAllActivities()
    {
        List<Activity> activityList = new ArrayList();
        try
        {
            // 获取ActivityThread实例
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);

            // 获取mActivities变量
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map<Object, Object> mActivities = (Map<Object, Object>) mActivitiesField.get(currentActivityThread);
            for (Map.Entry<Object, Object> entry : mActivities.entrySet())
            {
                Object value = entry.getValue();
                Class activityClientRecordClass = value.getClass();

                // 获取activity变量
                Field activityField = activityClientRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(value); // 得到每个ActivityClientRecord中的Activity对象

                activityList.add(activity);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return activityList;
    }


    /**
     * 判断APP进程是否在运行
     * @param context
     * @return
     */
    private boolean isAppRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Returns at once if the process is already foreground. Otherwise it scans up to 100 running
     * tasks and moves the first one whose top activity belongs to this package to the front, then
     * stops.
     */
    public static void setTopApp(Context ctx)
    {
        //应用已在前台则不处理
        if (isRunningForeground(ctx)){
            return;
        }
        ActivityManager commonactivityManager= (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = commonactivityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task: tasks) {
            if (task.topActivity.getPackageName().equals(ctx.getPackageName())) {
                //将本应用的任务栈移到前台
                commonactivityManager.moveTaskToFront(task.id, 0);
                break;
            }
        }
    }



    /**
     * 判断APP是否处于前台状态
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : list) {
            // A process matches only if its name equals this app's process name and its importance
            // is exactly IMPORTANCE_FOREGROUND; visible or service-level importance counts as not
            // foreground.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }
}
