/*
 * A stateless singleton of screen and package lookups. Each method reads from the Context passed
 * in on that call and keeps nothing. The width methods differ only by source: resource display
 * metrics, the display's real metrics, or the display's app metrics.
 */
package com.app.hw.http.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels and the app's version name.
 */
public class AppMgr {
    /**
     * Created eagerly at class load; it has no fields, so sharing it across threads shares no
     * state.
     */
    private static final AppMgr INSTANCE = new AppMgr();

    public static AppMgr getInstance() {
        return INSTANCE;
    }

    /** Width of the app's display metrics. */
    public int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the app's display metrics. */
    public int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Full physical width, navigation bar included. */
    public int getPhoneRealWidth(Context context) {
        // getRealMetrics fills a fresh DisplayMetrics with the full display size, including system
        // areas such as the navigation bar.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /** Usable width while the navigation bar is shown. */
    public int getHasNavigationWidth(Context context) {
        // getMetrics gives the size available to the app without system decoration, so on the same
        // device this can be smaller than getPhoneRealWidth.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** versionName of the running package, or "" when it cannot be read. */
    public String getAppVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none; that case and a missing package
            // both give "", so callers never receive null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
