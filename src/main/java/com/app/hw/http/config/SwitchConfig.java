/*
 * Holds flag values and login-type identifiers as constants. The same switches exist as words, as
 * digit strings and as ints, so a comparison must use the form in which the value arrives.
 */
package com.app.hw.http.config;

public class SwitchConfig {
    public static final String SWITCH_OFF = "off";
    public static final String SWITCH_ON = "on";
    /**
     * String flags run from "0" to "3", while the int flags cover only 0 and 1, so
     * SWITCH_STRING_ING and SWITCH_STRING_DONE have no int counterpart.
     */
    public static final String SWITCH_STRING_NO = "0";
    public static final String SWITCH_STRING_YES = "1";
    public static final String SWITCH_STRING_ING = "2";
    public static final String SWITCH_STRING_DONE = "3";
    public static final int SWITCH_NO = 0;
    public static final int SWITCH_YES = 1;
    public static final int ACCOUNT_LOGIN_TYPE_TEMPLATE = 2;

    /**
     * 授权登入方式类型
     */
    public static final String LOGIN_TYPE_FACEBOOK = "50";
    public static final String LOGIN_TYPE_LINE = "70";
    public static final String LOGIN_TYPE_GOOGLE = "40";
    public static final String LOGIN_TYPE_TWITTER = "80";
    public static final String LOGIN_TYPE_NAVER = "60";
    public static final String LOGIN_TYPE_HUAWEI = "140";
    public static final String LOGIN_TYPE_GUEST = "30";
    /**
     * Authorization codes are numeric strings, so they must be compared with equals rather than as
     * numbers.
     */
    public static final String LOGIN_TYPE_ACCOUNT = "10";

    /**
     * 登录类型
     */
    public static final String SUPPORT_LOGIN_TYPE_FACEBOOK = "facebook";
    public static final String SUPPORT_LOGIN_TYPE_GOOGLE = "google";
    public static final String SUPPORT_LOGIN_TYPE_QUICK = "login";
    public static final String SUPPORT_LOGIN_TYPE_LOGOUT = "logout";
    public static final String SUPPORT_LOGIN_TYPE_ACCOUNT = "account";
    public static final String SUPPORT_LOGIN_TYPE_GUEST = "guest";

}
