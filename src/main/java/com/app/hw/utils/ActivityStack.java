/*
 * Keeps a static list of live activities whose last element counts as the top activity, fed by
 * lifecycle callbacks that init registers on the Application. Created, started and resumed events
 * move an activity to the end of the list, and destroyed events remove it. getTopActivity returns
 * that last element; if the list is empty, it reads the framework ActivityThread record map by
 * reflection and takes the first record that is not paused. init must run before getApp,
 * isAppForeground or getTopActivityOrApp, because they throw NullPointerException otherwise.
 * Activities whose class is listed in FloatNoDisplayUtil are never added.
 */
package com.app.hw.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 获取app的top Activity类
 */
public final class ActivityStack {

    private ActivityStack() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Ordered from oldest to most recently created, started or resumed. It is public and
     * unsynchronized, so callers see and can change the live list.
     */
    public static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();

    public static LinkedList<Activity> getActivityList() {
        return ACTIVITY_LIST;
    }

    private static Application sApplication;
    private static Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing on destroy keeps finished activities out of the list, so getLast does not
            // return one.
            ACTIVITY_LIST.remove(activity);
        }
    };

    public static void init(Context context) {
        // The cast expects getApplicationContext to return the Application instance.
        init((Application) context.getApplicationContext());
    }

    public static void init(Application app) {
        sApplication = app;
        // Callbacks only see events from this point on, so activities created earlier reach the
        // list only through the reflection fallback in getTopActivity.
        sApplication.registerActivityLifecycleCallbacks(mCallbacks);
    }

    public static Application getApp() {
        if (sApplication != null) return sApplication;
        throw new NullPointerException("u should init first");
    }

    public static Activity getTopActivity() {
        if (!ACTIVITY_LIST.isEmpty()) {
            Activity topActivity = ACTIVITY_LIST.getLast();
            if (topActivity != null) {
                return topActivity;
            }
        }
        try {
            // Checked reflection failures are printed and end in a null result.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null) return null;
            // The first record whose paused flag is false wins, so with several unpaused records
            // the map's iteration order decides which one is returned.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    // The activity is returned even when setTopActivity skips it because its class
                    // is in the no-display list.
                    setTopActivity(activity);// 把找到的top activity 放在stack里
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Context getTopActivityOrApp() {
        // Only a foreground app looks for an activity; in the background, or when no activity is
        // found, the Application context is returned.
        if (isAppForeground()) {
            Activity topActivity = getTopActivity();
            return (topActivity == null) ? getApp() : topActivity;
        } else {
            return getApp();
        }
    }

    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        if (info == null || info.size() == 0) return false;
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            // The first process with foreground importance decides the answer; any later entries
            // are not checked.
            if (aInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return aInfo.processName.equals(getApp().getPackageName());
            }
        }
        return false;
    }

    private static void setTopActivity(Activity activity) {
        // Activities on the no-display list are never tracked, so getTopActivity cannot return
        // them from the list.
        if (FloatNoDisplayUtil.getInstance().contains(activity)) return;
        if (ACTIVITY_LIST.contains(activity)) {

            // getLast is safe here because contains just proved the list non-empty. Moving an
            // existing entry to the end keeps each activity in the list once.
            if (!ACTIVITY_LIST.getLast().equals(activity)) {
                ACTIVITY_LIST.remove(activity);
                ACTIVITY_LIST.addLast(activity);
            }
        } else {
            ACTIVITY_LIST.addLast(activity);
        }
    }
}
