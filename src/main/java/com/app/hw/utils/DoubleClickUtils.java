/*
 * Reports whether this call comes within 500 ms of the previous call, with one timestamp shared by
 * all callers.
 */
package com.app.hw.utils;

public class DoubleClickUtils {
    private static final int SPACE_TIME = 500;
    private static long lastClickTime;

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag;
        long timeD = currentTime - lastClickTime;
        if (timeD <= SPACE_TIME) {
            flag =true;
        } else {
            flag = false;
        }
        // Updated on every call, so in a rapid series each call compares with the one before it.
        // Example: calls at 1000 and 1400 ms give 400 ≤ 500, so the second returns true.
        lastClickTime = currentTime;
        return flag;
    }

}
