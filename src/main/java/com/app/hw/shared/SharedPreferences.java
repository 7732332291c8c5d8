/*
 * Static helpers read and write typed values in one private Android preferences file named by
 * SP_NAME, and the public constants serve as the keys. Writes go through apply(), so the in-memory
 * value changes at once and the disk write happens later in the background. The int methods get
 * their context from ActivityStack.getApp(), and the boolean and string methods use
 * CommonInit.mContext, so the source a call uses must be set before it runs. The three-argument
 * getBoolean takes its context from the caller instead.
 */
package com.app.hw.shared;

import android.content.Context;

import com.app.hw.commom.CommonInit;
import com.app.hw.utils.ActivityStack;

public class SharedPreferences {

    /**
     * Only the string values are stored on disk, not the constant names. Changing a value leaves
     * data saved under the old key unreachable, and two constants with the same value would share
     * one entry.
     */
    public static final String TOKEN = "vt_token";

    public static final String CLIENT_ID = "client_id";

    public static final String GOOGLE_CLIENT_ID = "google_client_id";

    public static final String GAME_ID = "game_id";

    public static final String DEVICE_ID = "device_id";

    public static final String DEVICE_ID_2 = "device_id_2";


    public static final String START_REAL_TG = "start_real_TG";

    public static final String GAME_SHARE_PAGE = "game_share_page";

    public static final String GAME_SHARE_PAGE_URL = "game_share_page_url";

    public static final String LOGIN_GAME_INFO_JSON = "login_game_info_json";

    public static final String LOGIN_GAME_INFO_JSON_BK = "login_game_info_json_bk";

    public static final String LOGIN_EMAIL_INFO_JSON = "login_email_info_json";

    public static final String LOGIN_USER_INFO_JSON = "login_user_info_json";

    public static final String USER_INFO_DETAIL_JSON = "user_info_detail_json";

    public static final String ERROR_ACCOUNT_LOGIN_JSON = "error_account_login_json";

    public static final String ACCOUNT_PAY_COUNT_JSON = "account_pay_count_json";

    public static final String PRODUCT_LIST = "product_list";

    public static final String SDK_FACEBOOK_APP_ID = "facebook_qq_appid";
    public static final String SDK_FACEBOOK_CALLBACK = "facebook_wechat_callback";
    public static final String SDK_TWITTER_CALLBACK = "sdk_twitter_callback";
    public static final String SDK_GOOGLE_CALLBACK = "sdk_google_callback";

    public static final String SDK_GOOGLE_APP_ID = "sdk_google_appid";
    public static final String SDK_SWITCH_SET_PWD = "sdk_switch_set_pwd";
    public static final String SDK_SWITCH_BIND_MOBILE = "sdk_switch_bind_mobile";
    public static final String SDK_SWITCH_UPGRADE_ACCOUNT = "sdk_switch_upgrade_account";

    public static final String GPS_ADID = "gps_adid";

    public static final String FIREBASE_GPS_ADID = "filebase_gps_adid";

    public static final String SW_PROTOOL = "SW_PROTOOL";

    public static final String SW_PROTOOL_AGREE = "SW_PROTOOL_AGREE";

    public static final String USER_PROTOCOL = "USER_PROTOCOL";

    public static final String USER_PRIVATE_PROTOCOL = "USER_PRIVATE_PROTOCOL";

    public static final String USER_SUBSCRIBE_SERVICE = "USER_SUBSCRIBE_SERVICE";

    public static final String FLOAT_BALL_POSITION = "float_ball_position";

    public static final String START_PAY_SWITCH = "start_pay_switch";

    public static final String PAY_BASE_URL = "PAY_BASE_URL";

    public static final String PAY_SERVER_URL = "PAY_SERVER_URL";

    public static final String PAY_RESOURCE_ID = "PAY_RESOURCE_ID";

    public static final String ORDER_CALLBACK_JSON = "ORDER_CALLBACK_JSON";

    public static final String SUPPORT_LOGIN_TYPE = "support_login_type";

    public static final String FLOAT_PANEL_JSON = "float_panel_json";

    public static final String QUICK_LOGIN_EQUIP = "quick_login_equip";

    public static final String IS_UPGRADE = "IS_UPGRADE";

    public static final String Active_Event = "active_event";

    public static final String SDK_NOTICE_INFO = "sdk_notice_info";

    public static final String SDK_DEBUG = "sdk_debug";

    public static final String AUTO_LOGIN = "auto_login";

    public static final String SCREEN_ORIENTATION = "screen_orientation";

    /**
     * Every method opens this same file name in MODE_PRIVATE, so all keys share one namespace and
     * each getter reads what any saver wrote.
     */
    private static final String SP_NAME = "sp_shared";

    /**
     * Delegates to the two-argument getString with an empty default, so a missing key returns that
     * default rather than null.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * apply() returns before the write reaches disk, but a getInt right after still sees the new
     * value because the in-memory copy is updated first.
     */
    public static void saveInt(String key, int value) {
        ActivityStack.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        CommonInit.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void saveString(String key, String value) {
        CommonInit.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * If the key holds a value of another type, the platform getter throws ClassCastException
     * instead of returning the default.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return CommonInit.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * Works before CommonInit.mContext is set, since the context comes from the argument, and it
     * reads the same file as the other getters.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return CommonInit.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * Returns 0 for a missing key, so an absent entry and a stored 0 read the same.
     */
    public static int getInt(String key) {
        return ActivityStack.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }


}
