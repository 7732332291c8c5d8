/*
 * Wraps android.util.Log so that every method writes only while the static debug flag is true.
 * Beyond plain info and error helpers, it formats SDK messages for configuration, analytics events
 * and payments under fixed tags. printInfo gathers values from SDKUtils, SharedPreferences,
 * manifest metadata read through MetaUtils, OperateUtil and the AppsFlyer library into one
 * multi-line message. printInfo and sdk_event read metadata through CommonInit.mContext, so that
 * context must be set first.
 */
package com.app.hw.utils;

import android.text.TextUtils;

import com.app.hw.commom.CommonInit;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.shared.SharedPreferences;
import com.appsflyer.AppsFlyerLib;

public class Log {
    private final static String TAG = "KyLog";
    /**
     * 是否打印log
     */
    public static boolean debug = false;

    public static void i(String msg) {
        if (debug) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static String TAG_INFO="基础信息";
    public static void printInfo(){
        if (debug) {
            StringBuilder builder = new StringBuilder();
            builder.append(TAG_INFO).append("\n");
            builder.append("游戏名称：").append(SDKUtils.getAppName()).append("\n");
            builder.append("测试版本:").append(SDKUtils.getAppVersion()).append("\n");
            builder.append("GAMEID:").append(SDKUtils.getGAME_ID()).append("\n");
            builder.append("APPID:").append(SDKUtils.getAppId()).append("\n");
            builder.append("GOOGLE_CLIENT_ID:").append(SharedPreferences.getString("google_client_id")).append("\n");
            builder.append("FBID:").append(MetaUtils.getMetaValue(CommonInit.mContext,"com.facebook.sdk.ApplicationId")).append("\n");
            // The three NV lines appear only when NV_CLIENT_ID is configured in the metadata.
            if(!TextUtils.isEmpty(MetaUtils.getInfoParam(CommonInit.mContext,"NV_CLIENT_ID"))){
                builder.append("NV_CLIENT_ID:").append(MetaUtils.getInfoParam(CommonInit.mContext,"NV_CLIENT_ID")).append("\n");
                // 密钥不直接输出到日志，只显示是否已配置
                builder.append("NV_CLIENT_SECRET:").append(TextUtils.isEmpty(MetaUtils.getInfoParam(CommonInit.mContext,"NV_CLIENT_SECRET")) ? "" : "******").append("\n");
                builder.append("NV_CLIENT_NAME:").append(MetaUtils.getInfoParam(CommonInit.mContext,"NV_CLIENT_NAME")).append("\n");
            }
            // The SDK version shown is a fixed literal, not read from the build.
            builder.append("SDK版本号：").append("1.0.7").append("\n");
            builder.append("包名：").append(SDKUtils.getPackageName()).append("\n");
            builder.append("gps_adid=").append(OperateUtil.getFirebaseGPSAdid()).append("\n");
            builder.append("appsflyer_id=").append(AppsFlyerLib.getInstance().getAppsFlyerUID(CommonInit.mContext)).append("\n");
            builder.append("king_unique_device=").append(OperateUtil.getDeviceId()).append("\n");
            builder.append("默认语言：").append(MetaUtils.getInfoParam(CommonInit.mContext,"language"));
            // The message goes out under TAG_LOG, not the KyLog TAG used by i and e.
            android.util.Log.i(TAG_LOG, builder.toString());
        }
    }
    /**
     * TAG_SDK and TAG_HTTP read this field in their initializers, so it must stay declared above
     * them or the class will not compile.
     */
    private static String TAG_LOG="sdk日志";
    /*sdk内部事件日志*/
    public static String TAG_SDK = TAG_LOG+"SDK内部事件";
    /*http内部异常事件*/
    public static String TAG_HTTP = TAG_LOG+"HTTP异常";
    /*CP传入支付参数*/
    public static String TAG_PAY = "CP传入支付参数";
    public static String TAG_AF = "AF事件名=";
    public static String TAG_FB = "FB事件名=";
    public static String TAG_FIREBASE = "firebase事件名=";

    public static void sdk_event(String firebase_name,String fb_name) {
        if (debug) {
            String info="";
            // The google channel logs the AF event with its token, the firebase event, and the FB
            // event when one is given; other channels log only the AF line. The token is the
            // metadata value keyed by the event name.
            if("google".equals(MetaUtils.getAppChannel(CommonInit.mContext))){
                //AF
                info+=TAG_AF+firebase_name+","+"事件token="+MetaUtils.getInfoParam(CommonInit.mContext, firebase_name)+",";
                //firebase
                info+=TAG_FIREBASE+firebase_name+",";
                //FB
                if(!TextUtils.isEmpty(fb_name)){
                    info+=TAG_FB+fb_name;
                }
            }else{
                //AF
                info+=TAG_AF+firebase_name+","+"事件token="+MetaUtils.getInfoParam(CommonInit.mContext, firebase_name);
            }
            android.util.Log.i(TAG_SDK, info);
        }
    }

    public static void sdk_game_event(String type,String name, Double amount, String currency, String orderId) {
        if (debug) {
            String info="";
            // type must be non-null while debug is on, because a switch on a null String throws
            // NullPointerException. Any type other than FB, AF or FIREBASE logs an empty message.
            switch (type){
                case "FB":
                    //FB
                    info=TAG_FB+name+","+"金额="+amount+",货币类型="+currency+",订单号="+orderId;
                    break;
                case "AF":
                    //AF
                    info=TAG_AF+name+","+"金额="+amount+",货币类型="+currency+",订单号="+orderId;
                    break;
                case "FIREBASE":
                    //firebase
                    info=TAG_FIREBASE+name+","+"金额="+amount+",货币类型="+currency+",订单号="+orderId;
                    break;
            }
            android.util.Log.i(TAG_SDK, info);
        }
    }

    /**
     * Produces the same output as pay_firebase.
     */
    public static void pay_fb(String info){
        if (debug) {
            android.util.Log.i(TAG_SDK, "支付"+info);
        }
    }

    public static void pay_firebase(String info){
        if (debug) {
            android.util.Log.i(TAG_SDK, "支付"+info);
        }
    }

    public static void http_error(String info){
        if (debug) {
            android.util.Log.i(TAG_HTTP,info);
        }
    }
    public static void event(String info){
        if (debug) {
            android.util.Log.i(TAG_LOG, info);
        }
    }

    public static void pay_cp(String info){
        if (debug) {
            android.util.Log.i(TAG_LOG, TAG_PAY+"\n"+info);
        }
    }

    public static void e(String msg) {
        if (debug) {
            android.util.Log.e(TAG, msg);
        }
    }
    /**
     * The parameter shadows the class TAG, so the caller's tag is used.
     */
    public static void e(String TAG,String msg) {
        if (debug) {
            android.util.Log.e(TAG, msg);
        }
    }
    public static void i(String TAG,String msg) {
        if (debug) {
            android.util.Log.i(TAG, msg);
        }
    }
}
