/*
 * Shows short toasts, either at the default position or pinned to the top centre. Both go through
 * onMainThread, so they can be called from any thread.
 */
package com.app.hw.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(Context context, String msg) {
        onMainThread(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    public static void showTopShortToast(Context context, String msg) {
        onMainThread(() -> {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            // Offsets 0, 0 put the toast flush against the top edge, centred horizontally.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        });
    }

    /** A toast needs a looper: callers on other threads (a page's JavaScript bridge) have theirs shown on the main one. */
    private static void onMainThread(Runnable show) {
        // Already on the main thread: the toast is shown before this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            // A new Handler on the main looper per call; the toast is shown later, after the
            // caller has returned.
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
