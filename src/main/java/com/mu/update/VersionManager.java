/*
 * Holds two pieces of state: netApkVersion, replaced whole by ParseNetVersion, and a context used
 * only to reach SharedPreferences in WriteApkVersion. setContext, which HotUpdateMgr.Init calls,
 * must run before WriteApkVersion, or context is null and it throws. PREFS and KEY_APK_VERSION are
 * package-private because ConfigInfo.Load reads the same entry.
 */
package com.mu.update;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the version file's answer (netApkVersion) and keeps the local resource version
 * (ConfigInfo.CurAPKVersion) across starts.
 */
public class VersionManager {
    static final String PREFS = "mu_update";
    static final String KEY_APK_VERSION = "CurAPKVersion";

    /** The version file: {"newVersion": String, "packageCount": int, "resUrl": String}. */
    public static class ApkVersion {
        public String newVersion;
        public int packageCount;
        public String resUrl;
    }

    public ApkVersion netApkVersion = new ApkVersion();
    private Context context;

    void setContext(Context context) {
        // The application context is kept so the launcher activity, finished after the switch, is
        // not held by this object.
        this.context = context.getApplicationContext();
    }

    void ParseNetVersion(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        // Filled in a fresh object and assigned at the end, so a missing key or wrong type throws
        // before netApkVersion changes.
        ApkVersion v = new ApkVersion();
        v.newVersion = jo.getString("newVersion");
        v.packageCount = jo.getInt("packageCount");
        v.resUrl = jo.getString("resUrl");
        netApkVersion = v;
    }

    /** Keeps ConfigInfo.CurAPKVersion; ConfigInfo.Load reads it back at the next start. */
    public void WriteApkVersion() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_APK_VERSION, ConfigInfo.CurAPKVersion).apply();
    }
}
