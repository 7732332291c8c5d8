/*
 * One shared instance drives the launcher hand-off. Init gives mVersionManager the activity, picks
 * the version URL, and downloads and parses the file on a thread named HotUpdate, then posts the
 * switch to the main looper. On any download or parse failure that thread logs and returns, so the
 * launcher stays on screen and the game's activity is not started. Init starts a new thread on
 * every call.
 */
package com.mu.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Process-wide: Init fetches the version file on a background thread, then, on the main thread,
 * starts the game's activity in place of the launcher.
 */
public class HotUpdateMgr {
    private static final String TAG = "HotUpdateMgr";
    private static final HotUpdateMgr instance = new HotUpdateMgr();

    public VersionManager mVersionManager = new VersionManager();

    public static HotUpdateMgr getInstance() {
        return instance;
    }

    /** The boolean's meaning is not shown by the caller; it is accepted and unused. */
    public void Init(final Activity activity, final Class<?> next, String versionUrl, boolean flag) {
        mVersionManager.setContext(activity);
        // A URL from config.properties wins; the argument is used only when that is empty, and it
        // is then written into ConfigInfo for later readers.
        if (TextUtils.isEmpty(ConfigInfo.VersionURL)) {
            ConfigInfo.VersionURL = versionUrl;
        }
        final String url = ConfigInfo.VersionURL;
        // Created on the calling thread but bound to the main looper, so startActivity and finish
        // run on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // ParseNetVersion replaces netApkVersion only after all three keys parse, so a
                    // failure here leaves the earlier value in place.
                    mVersionManager.ParseNetVersion(get(url));
                } catch (Exception e) {
                    Log.e(TAG, "version file " + url + " failed", e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent(activity, next));
                        // Finishing the launcher removes it from the back stack, so leaving the
                        // game does not return to it.
                        activity.finish();
                    }
                });
            }
        }, "HotUpdate").start();
    }

    private static String get(String url) throws IOException {
        // A new OkHttpClient per call; try-with-resources closes the response and its body.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status becomes an IOException and takes the same failure path as a network
            // error.
            if (!r.isSuccessful()) {
                throw new IOException("HTTP " + r.code());
            }
            return r.body().string();
        }
    }
}
