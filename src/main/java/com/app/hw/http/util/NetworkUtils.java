/*
 * Collects device, connectivity and carrier facts from Android system services and persists a few
 * of them through OperateUtil. Most connectivity checks read the active NetworkInfo from
 * getActiveNetworkInfo, and getNetWorkType turns its type and subtype into the NETWORK_* codes
 * that getNetWorkTypeName names. publicParameters is the main consumer: it fills a caller's map
 * with build data, app identity from SDKUtils, the network name, MCC/MNC and a persisted device
 * ID. Calling initGPSAdid earlier lets getDeviceId and the gps_adid entry see the ad ID its
 * background task saves; until then they read whatever OperateUtil already holds.
 */
package com.app.hw.http.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.app.hw.utils.AdvertisingIdClient;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkUtils {

    //NetworkInfo.State的取值：CONNECTING，CONNECTED，SUSPENDED,DISCONNECTING,DISCONNECTED,UNKNOWN
    //网络是否已连接
    public static boolean isConnected(Context context){
        NetworkInfo info=getActiveNetworkInfo(context);
        // Requires an actual connection, while isAvailable only asks whether the active network is
        // available, so a network can pass that check and fail this one.
        return info != null && info.isConnected();
    }
    //无网络
    public static final int NETWORK_NO = -1;
    //WIFI
    public static final int NETWORK_WIFI = 1;
    //2G
    public static final int NETWORK_2G = 2;
    //3G
    public static final int NETWORK_3G = 3;
    //4G
    public static final int NETWORK_4G = 4;
    //未知
    public static final int NETWORK_UNKNOWN = 5;
    //TD_SCDMA、IWLAN
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    /**
     * These private codes sit beside TelephonyManager constants as case labels in getNetWorkType,
     * so none may equal another label in that switch or it will not compile.
     */
    private static final int NETWORK_TYPE_IWLAN = 18;
    //GSM
    private static final int NETWORK_TYPE_GSM = 16;

    /**
     * 获取活动信息
     * @param context
     * @return
     */
    private static NetworkInfo getActiveNetworkInfo(Context context){
        // The result is null when no network is active, and every caller checks for that.
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
    /**
     * 获取android_id
     *
     * @param context
     * @return android_id
     */
    public static String getAndroidId(Context context) {
        // Reads the secure ANDROID_ID setting on every call; getDeviceId calls this up to three
        // times and checks the value before using it.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取语言码
     *
     * @param context
     * @return language code
     */
    public static String getLanguageCode(Context context) {
        // The locale's language, e.g. "en" for en_US. It can be empty
        // when the locale has no language.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /**
     * 获取设备ID
     *
     * @param context
     * @return device id
     */
    public static String getDeviceId(Context context) {
        // A stored ID always wins, so once any branch below has saved a value, later calls return
        // that same value.
        if (TextUtils.isEmpty(OperateUtil.getDeviceId())) {
            // The Android ID is taken unless it is empty or equal to the literal rejected here;
            // each getAndroidId call re-reads the secure setting.
            if (!TextUtils.isEmpty(getAndroidId(context)) && !"0000000000000000".equals(getAndroidId(context))) {
                OperateUtil.saveDeviceId(getAndroidId(context));
                return getAndroidId(context);
            } else if (!TextUtils.isEmpty(OperateUtil.getFirebaseGPSAdid())) {
                OperateUtil.saveDeviceId(OperateUtil.getFirebaseGPSAdid());
                return OperateUtil.getFirebaseGPSAdid();
            } else {
                // Last resort: a random 36-character UUID string with the current millisecond
                // timestamp appended, saved so later calls return it instead of generating a new
                // one.
                String uuid = "" + UUID.randomUUID() + System.currentTimeMillis();
                OperateUtil.saveDeviceId(uuid);
                return uuid;
            }
        } else {
            return OperateUtil.getDeviceId();
        }
    }

    private static String getDeviceType(Context context) {
        String deviceType = "other";
        try {
            // An emulator is reported as "simulator" before the screen_type resource is read at
            // all.
            if (isRunningOnEmulator(context)) {
                deviceType = "simulator";
            } else {
                // screen_type is looked up by name through ResourceUtils; an unknown value ends as
                // "other" through the default case, and a lookup that throws ends as "other"
                // through the catch.
                String string = context.getResources().getString(ResourceUtils.getStringId("screen_type"));
                switch (string) {
                    case "phone":
                        deviceType = "phone";
                        break;
                    case "7-inch-tablet":
                    case "10-inch-tablet":
                        // Both tablet sizes collapse to the same "table" value, which
                        // publicParameters puts under device_type.
                        deviceType = "table";
                        break;
                    default:
                        deviceType = "other";
                        break;
                }
            }
        } catch (Exception e) {
            deviceType = "other";
        }
        return deviceType;
    }

    private static boolean isRunningOnEmulator(Context context){
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // && binds tighter than ||, so this reads as (model non-null and containing the SDK model
        // name) or (manufacturer containing Genymotion).
        if (model != null && model.contains("Android SDK built for x86") || manufacturer.contains("Genymotion")){
            return true;
        }
        String fingerprint = Build.FINGERPRINT;
        if (fingerprint.startsWith("generic/sdk/generic") ||
                fingerprint.startsWith("generic/google_sdk/generic") ||
                Build.HARDWARE.contains("goldfish")) {
            return true;
        }
        String product = Build.PRODUCT;
        // Any product name containing "sdk" matches here, which also covers the sdk_gphone_x86
        // test.
        if (product.contains("sdk_gphone_x86") ||
                product.contains("emulator") ||
                product.contains("sdk")) {
            return true;
        }
        // The first matching test returns true; a device that passes none of the model,
        // manufacturer, fingerprint, hardware or product tests counts as real hardware.
        return false;
    }


    /**
     * 获取当前的网络状态
     * @param context
     * @return NETWORK_NO、NETWORK_WIFI、NETWORK_2G~NETWORK_4G 或 NETWORK_UNKNOWN
     */
    public static int getNetWorkType(Context context){
        NetworkInfo info=getActiveNetworkInfo(context);
        // A null or unavailable active network gives NETWORK_NO; an available network whose type
        // is neither WiFi nor mobile falls through to NETWORK_UNKNOWN.
        if (info != null && info.isAvailable()){
            if (info.getType() == ConnectivityManager.TYPE_WIFI){
                return NETWORK_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE){
                // The mobile subtype is matched against radio technologies grouped by generation,
                // e.g. NETWORK_TYPE_HSPAP gives NETWORK_3G and NETWORK_TYPE_LTE gives NETWORK_4G.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case NETWORK_TYPE_GSM:
                        return NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case NETWORK_TYPE_TD_SCDMA:
                        return NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case NETWORK_TYPE_IWLAN:
                        return NETWORK_4G;
                    default:
                        //按子类型名识别 TD-SCDMA、WCDMA、CDMA2000 的 3G 网络
                        String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            return NETWORK_3G;
                        } else {
                            return NETWORK_UNKNOWN;
                        }
                }
            }
            return NETWORK_UNKNOWN;
        }else {
            return NETWORK_NO;
        }
    }

    /**
     * 通过网络状态返回string
     * @param context
     * @return
     */
    public static String getNetWorkTypeName(Context context){
        // Every code getNetWorkType can return has its own case, so the result is always one of
        // six fixed names.
        switch (getNetWorkType(context)){
            case NETWORK_NO:
                return "NETWORK_NO";
            case NETWORK_WIFI:
                return "NETWORK_WIFI";
            case NETWORK_2G:
                return "NETWORK_2G";
            case NETWORK_3G:
                return "NETWORK_3G";
            case NETWORK_4G:
                return "NETWORK_4G";
            case NETWORK_UNKNOWN:
                return "NETWORK_UNKNOWN";
            default:
                return "NETWORK_UNKNOWN";
        }
    }

    /**
     * 判断网络是否是可用的网络
     * @param context
     * @return 返回可用的网络
     *
     */
    public static boolean isAvailable(Context context){
            NetworkInfo info=getActiveNetworkInfo(context);
            return info != null && info.isAvailable();
    }

    /**
     * 判断网络是否是WiFi，不是WiFi则返回false
     * @param context
     * @return 是WiFi时返回 true
     */
    public static boolean isWiFi(Context context){
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only the type of the active network is tested here; availability and connection state
        // are not checked, unlike isAvailable and isConnected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 判断是否是4G网络连接
     * @param context
     * @return true 返回4G网络
     */
    public static boolean is4G(Context context){
        NetworkInfo info=getActiveNetworkInfo(context);
            // Only the subtype is compared with LTE; the network type is not checked.
            return  info != null && info.isAvailable()
                    && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /**
     * 获取网络运营商，
     * @param context
     * @return 运营商
     */
    public static String getNetworkOperator(Context context){
        TelephonyManager manager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != manager) {
            // Returns the MCC and MNC digits as one string, which publicParameters splits; null
            // here means the telephony service lookup returned null.
            return manager.getNetworkOperator();
        }
        return null;
    }

    /**
     * 获取运行商的名字
     * @param context
     * @return 返回运行商名字
     */
    public static String getNetworkOperatorName(Context context){
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != manager) {
            return manager.getNetworkOperatorName();
        }
        return null;
    }

    /**
     * 获取手机制式，无法获取时返回 -1
     * @param context
     * @return 返回手机制式
     */
    public static int getPhoneType(Context context){
        TelephonyManager manager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != manager){
            return manager.getPhoneType();
        }
        return -1;
    }

    /**
     *
     * 打开系统设置
     * @param context
     */
    public static void openWirelessSettings(Context context){
        Intent intent=new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 是否已连接WiFi
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same test as isWiFi, but with a null check on the ConnectivityManager and a second
        // getActiveNetworkInfo call to read the type.
        if (cm != null && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }


    public static void initGPSAdid(final Context context) {  //后台获取并保存 Google 广告ID
        try {
            // Skips the lookup once an ad ID is stored; calls made before the first lookup has
            // saved its result each start another lookup.
            if (TextUtils.isEmpty(OperateUtil.getFirebaseGPSAdid())) {
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The ad ID lookup runs off the calling thread; a failure is only
                            // printed, leaving the stored value as it was so a later call tries
                            // again.
                            String gps_adid = AdvertisingIdClient.getGoogleAdId(context);
                            OperateUtil.saveFirebaseGPSAdid(gps_adid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // shutdown() lets the already submitted task run to completion, after which the
                // executor's single thread ends instead of waiting for more work.
                executorService.shutdown();
            }
        } catch (Exception e) {
        }
    }


    private static String getUA(Context context) {
        // Without a usable WebView there is no user agent; the other fields are still filled.
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return "";
        }
    }


    public static void publicParameters(Context context, HashMap<String, String> hashMap) {
        try {
            // Every put sits in one try, so an exception from any lookup stops filling at that
            // point: entries already added stay, the rest, including ts, are absent, and no error
            // is reported.
            hashMap.put("platform", "android");
            hashMap.put("terminaal", "android");
            hashMap.put("_os", "android");
            hashMap.put("_sdk", "android");
            hashMap.put("game_id", SDKUtils.getGAME_ID());
            hashMap.put("package_id", SDKUtils.getAppId());
            hashMap.put("bundle_id", SDKUtils.getPackageName());
            hashMap.put("_sdkserver",  "1.0.7");
            hashMap.put("_appver", SDKUtils.getAppVersion());
            hashMap.put("device_type", getDeviceType(context));
            hashMap.put("user_agent", getUA(context));
            hashMap.put("language", getLanguageCode(context));
            hashMap.put("model", android.os.Build.MODEL);
            hashMap.put("_mfr", android.os.Build.MANUFACTURER);
            hashMap.put("manufacturer", android.os.Build.MANUFACTURER);
            hashMap.put("_osver", android.os.Build.VERSION.RELEASE);
            hashMap.put("gps_adid", OperateUtil.getFirebaseGPSAdid());  //广告id
            hashMap.put("android_id", getAndroidId(context));
            hashMap.put("Network", getNetWorkTypeName(context));
            // Example: an operator string "310260" gives Mcc "310" and Mnc "260"; a four-character
            // value gets Mcc only, and a shorter or null one gets neither key.
            String no = getNetworkOperator(context);
            if (no != null && no.length() >= 3) {   //移动国家网络代码（MCC+MNC）
                hashMap.put("Mcc", no.substring(0, 3));
            }
            if (no != null && no.length() >= 5) {
                hashMap.put("Mnc", no.substring(3));
            }
            // getDeviceId may save a new ID as a side effect, so the first call through here fixes
            // the device ID that later calls return.
            hashMap.put("king_unique_device", getDeviceId(context));
            // Milliseconds since the epoch as a decimal string, added as the final entry.
            hashMap.put("ts", System.currentTimeMillis() + "");
        } catch (Exception e) {
        }
    }
}
