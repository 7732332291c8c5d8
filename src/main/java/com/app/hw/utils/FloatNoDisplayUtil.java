/*
 * Keeps a process-wide list of Activity classes on which the floating view must not appear.
 * ActivityStack and FloatUtil consult it through contains. getInstance lazily creates both the
 * instance and the list, so add and remove must be reached through it.
 */
package com.app.hw.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置不显示悬浮窗的Activity列表
 */
public class FloatNoDisplayUtil {
    private static FloatNoDisplayUtil instance;
    private static List<Class<? extends Activity>> mNoDiaplayActivitys;
    private FloatNoDisplayUtil() { }
    public static FloatNoDisplayUtil getInstance() {
        if (instance == null) {
            instance = new FloatNoDisplayUtil();
        }
        if (mNoDiaplayActivitys == null) {
            mNoDiaplayActivitys = new ArrayList<>();
        }
        return instance;
    }

    public  synchronized void addNoDiaplayActivity(Class<? extends Activity> noDiaplayActivity) {
        if (mNoDiaplayActivitys.contains(noDiaplayActivity)) {
            return;
        }
        mNoDiaplayActivitys.add(noDiaplayActivity);
    }

    public  synchronized void removeNoDiaplayActivity(Class<? extends Activity> noDiaplayActivity) {
        if (!mNoDiaplayActivitys.contains(noDiaplayActivity)) {
            return;
        }
        mNoDiaplayActivitys.remove(noDiaplayActivity);
    }

    public synchronized boolean contains(Context context) {
        if (context == null) return false;
        // Matches the exact runtime class only, so a subclass of a listed activity is not matched,
        // and the Application context never matches.
        return mNoDiaplayActivitys != null && mNoDiaplayActivitys.contains(context.getClass());
    }
}
