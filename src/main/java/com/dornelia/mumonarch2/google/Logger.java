/*
 * Static wrapper over android.util.Log that writes debug and error lines under one fixed tag and
 * drops both while the shared flag is off. The flag starts true and is process-wide, so one
 * setLogEnabled call (MainActivity passes ConfigInfo.openlog) governs every later call.
 */
package com.dornelia.mumonarch2.google;

import android.util.Log;

public class Logger {
    private static final String TAG = "unity_applog";
    private static boolean isLogEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        isLogEnabled = enabled;
    }

    public static void d(String message) {
        if (isLogEnabled) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message, Throwable ex) {
        if (isLogEnabled) {
            Log.e(TAG, message, ex);
        }
    }

    private static String buildMessage(String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("[")
                .append(Thread.currentThread().getName())
                .append("] ")
                .append(message);

        return sb.toString();
    }
}
