/*
 * Collects small window helpers: hiding the system bars for immersive full screen, toggling a
 * window's focusability, and splitting a bracketed list string.
 */
package com.app.hw.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ToolUtils {
    /**
     * 隐藏底部系统栏
     */
    public static void hideBottomUI(View view) {
        //隐藏虚拟按键，并且全屏
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }

    /**
     * Only the hide-navigation flag is set at first. The system clears it when the user touches
     * the screen, and the listener then reapplies the full set on any visibility change, adding
     * the sticky and full-screen flags.
     */
    public static void hideNavigationBar(Window w) {
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        w.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            // 監聽變化後再次隱藏底部導航欄
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                w.getDecorView().setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });

    }

    public static void hideBottomUIMenu(Activity mActivity) {
        //隐藏虚拟按键，并且全屏
        try {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
        }
    }

    /**
     * Splits on commas, strips everything up to the first '[' in the first part, and strips
     * everything from the ']' in the last part, without trimming: "[a, b]" gives "a" and " b".
     * Returns null for null or empty input.
     */
    public static String[] stringInArrays(String str) {
        String[] strings = null;
        if (str != null && str.length() > 0) {
            strings = str.split(",");
            strings[0] = strings[0].substring(strings[0].indexOf("[") + 1);
            strings[strings.length - 1] = strings[strings.length - 1].substring(0, strings[strings.length - 1].indexOf("]"));
        }

        return strings;
    }

    /**
     * FLAG_NOT_FOCUSABLE keeps the window from taking key input; clearNotFocusable removes it
     * again.
     */
    public static void setNotFocusable(Window mWindow) {
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void clearNotFocusable(Window mWindow) {
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
