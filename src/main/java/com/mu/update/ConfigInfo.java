/*
 * Static settings filled once by Load, which BaseApplication calls from onCreate; every other
 * class reads the public fields after that. Load reads the asset file first, then takes
 * CurAPKVersion from the preferences that VersionManager writes, so both classes must use the same
 * PREFS name and KEY_APK_VERSION. Fields keep their empty or false defaults until Load runs.
 */
package com.mu.update;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings, loaded once at application start from assets/config.properties (keys are
 * the field names). CurAPKVersion is the one kept by VersionManager.WriteApkVersion, else
 * PackageVersion, the resource version shipped with the APK.
 */
public class ConfigInfo {
    public static final String CONFIG_FILE = "config.properties";

    public static boolean openlog;
    public static String pId = "";
    public static String SDKGameID = "";
    public static String opName = "";
    public static String PackageVersion = "";
    public static String CurAPKVersion = "";
    public static int externalNet;
    /** Version file URL. Set here, it takes the place of the one the launcher passes to Init. */
    public static String VersionURL = "";
    public static boolean isDebugState;
    public static String versionConfig = "";
    public static String serverlistUrl = "";
    public static String DnsUrl = "";
    public static boolean canSecuritySession;

    public static void Load(Context context) {
        Properties p = new Properties();
        // try-with-resources closes the asset stream even when load throws.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            p.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is rethrown unchecked, so Application.onCreate fails
            // and the process stops.
            throw new IllegalStateException("cannot read assets/" + CONFIG_FILE, e);
        }
        // parseBoolean is true only for "true" in any letter case; a missing key gives null and so
        // false.
        openlog = Boolean.parseBoolean(p.getProperty("openlog"));
        pId = p.getProperty("pId", "");
        SDKGameID = p.getProperty("SDKGameID", "");
        opName = p.getProperty("opName", "");
        PackageVersion = p.getProperty("PackageVersion", "");
        // externalNet is the only numeric key: missing gives 0, but a value that is not an integer
        // throws NumberFormatException out of Load.
        externalNet = Integer.parseInt(p.getProperty("externalNet", "0").trim());
        VersionURL = p.getProperty("VersionURL", "");
        isDebugState = Boolean.parseBoolean(p.getProperty("isDebugState"));
        versionConfig = p.getProperty("versionConfig", "");
        serverlistUrl = p.getProperty("serverlistUrl", "");
        DnsUrl = p.getProperty("DnsUrl", "");
        canSecuritySession = Boolean.parseBoolean(p.getProperty("canSecuritySession"));
        // Read last because its default is PackageVersion: on a first run with nothing stored,
        // CurAPKVersion equals PackageVersion.
        CurAPKVersion = context.getSharedPreferences(VersionManager.PREFS, Context.MODE_PRIVATE)
                .getString(VersionManager.KEY_APK_VERSION, PackageVersion);
    }
}
