/*
 * Reads app configuration from two sources: keys in the assets file info.properties, and meta-data
 * entries in the app's manifest. Both paths turn a missing file, bundle or key into an empty
 * string for callers, except getPropertiesParameter, which returns null.
 */
package com.app.hw.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.InputStream;
import java.util.Properties;

public class MetaUtils {

    public static final String INFO_FILE = "info.properties";

    /**
     * 获取渠道信息
     */
    public static String getAppChannel(Context context) {
        return getInfoParam(context, "CHANNEL");
    }

    public static String getGameID(Context context) {
        return getInfoParam(context, "GAME_ID");
    }

    public static String getAppID(Context context) {
        return getInfoParam(context, "APP_ID");
    }


    /**
     * Maps null from getPropertiesParameter, which covers a missing file, a read error or an
     * absent key, to an empty string.
     */
    public static String getInfoParam(Context context, String paramName) {
        String param = getPropertiesParameter(context, INFO_FILE, paramName);
        return param == null ? "" : param;
    }

    /**
     * 获取info配置参数
     */
    public static String getPropertiesParameter(Context mContext, String parameterFile, String paramKey) {
        Properties p;
        String value = null;
        // The asset is opened and parsed again on every call, and try-with-resources closes the
        // stream even when loading fails.
        try (InputStream is = mContext.getAssets().open(parameterFile)) {
            p = new Properties();
            p.load(is);
            value = p.getProperty(paramKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getMetaValue(Context context, String keyName) {
        String metaValue = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (null == metaData) {
                return "";
            }
            // Bundle.getString gives null both for an absent key and for a non-string value, so
            // either case yields an empty string.
            String value = metaData.getString(keyName);
            metaValue = value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }

}
