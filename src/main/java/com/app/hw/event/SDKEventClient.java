/*
 * Sends app lifecycle, login, registration and payment events to Facebook App Events, Firebase
 * Analytics and AppsFlyer (through AFClient). Each public entry point builds a parameter map and
 * hands it to per-network senders. The Facebook and Firebase senders act only when the metadata
 * app channel is "google", while the AppsFlyer calls go out on every channel. init must run first:
 * it creates the Firebase instance and sends the activation event once both the Firebase
 * advertising id and the AppsFlyer id are available, or once a polling limit is reached. Payment
 * reporting reads a persisted per-user pay count to decide whether first-pay or third-pay events
 * are also sent.
 */
package com.app.hw.event;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import static com.app.hw.commom.CommonInit.mContext;

import com.app.hw.entity.CountBean;
import com.app.hw.entity.LoginInfoBean;
import com.app.hw.entity.RoleBean;
import com.app.hw.entity.bean.SDKInitBean;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.utils.Log;
import com.app.hw.utils.MetaUtils;
import com.app.hw.utils.OperateUtil;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKEventClient {
    private static final String Event_Complete_Registration = "Complete_Registration";
    private static final String Event_Login_Successed_Account = "login_successed_account";
    private static final String Event_Login_Successed_Quick = "login_successed_quick";
    private static final String Event_Login_Successed_Google = "login_successed_google";
    private static final String Event_Login_Successed_Fb = "login_successed_fb";
    private static final String Event_Login = "login";
    private static final String Event_FB_Complete_Registration = "fb_mobile_complete_registration";


    private static final String Event_purchase = "purchase";
    private static final String Event_Pay_First = "firstpay";
    private static final String Event_Pay_3_Times = "pay3times";
    private static final String Event_FB_Purchase = "fb_mobile_purchase";

    private static final String Event_App_Activation = "activation";
    private static final String Event_Choose_Login_Page = "choose_login_page";

    /**
     * Assigned only in init on the "google" channel; the Firebase senders check the same channel
     * before using it, so they depend on init having run.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static and never reset, so polling happens once per process; it starts at 1, not 0.
     */
    static int initRetryCount = 1;


    /**
     * Sends the same empty map to all three networks; on non-"google" channels only AppsFlyer
     * receives it.
     */
    public static void ChooseLoginPage(){
        Map<String, Object> Event = new HashMap<String, Object>();
        sendFBGameEvent(mContext, Event_Choose_Login_Page, Event);
        trySendDataByFirebase(mContext, Event_Choose_Login_Page, Event);
        AFClient.logEvent(Event_Choose_Login_Page, Event);
    }

    private static void appActivation(){
        Map<String, Object> Event = new HashMap<String, Object>();
        sendFBGameEvent(mContext, Event_App_Activation, Event);
        trySendDataByFirebase(mContext, Event_App_Activation, Event);
        AFClient.logEvent(Event_App_Activation, Event);

    }

    /**
     * Activation is sent immediately only when both ids are already non-empty; otherwise it is
     * deferred to the polling loop.
     */
    public static void init(Application context){
        String appChannel = MetaUtils.getAppChannel(context);
        if ("google".equals(appChannel)) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        if (TextUtils.isEmpty(OperateUtil.getFirebaseGPSAdid()) || TextUtils.isEmpty(AppsFlyerLib.getInstance().getAppsFlyerUID(context)))
            initSDKDelayed(context);
        else
            appActivation();
    }

    /**
     * Checks once a second. For example, if the ids never appear, the checks at 1 through 9
     * seconds raise the count from 1 to 10, and the run at 10 seconds sees the count is no longer
     * below 10 and sends activation anyway. Activation is therefore sent at most about 10 seconds
     * after init.
     */
    private static void initSDKDelayed(Application context){

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (initRetryCount < 10) {
                    if (TextUtils.isEmpty(OperateUtil.getFirebaseGPSAdid()) || TextUtils.isEmpty(AppsFlyerLib.getInstance().getAppsFlyerUID(context))) {
                        initRetryCount++;
                        // Reposts the same Runnable, so the handler and the counter carry across
                        // attempts.
                        handler.postDelayed(this, 1000);
                    } else {
                        appActivation();
                    }
                } else
                    appActivation();
            }

        }, 1000);
    }

    /**
     * Swallows any failure from sendDataByFirebase, such as a non-numeric "value" entry or a null
     * Firebase instance, so the caller's other network sends still run.
     */
    public static void trySendDataByFirebase(Context mContext, String eventName, Map<String,Object> Event){
        try{
            sendDataByFirebase(mContext, eventName, Event);
        }catch (Exception e){
        }
    }

    /**
     * When product_id matches an entry in the configured product list, that entry's statistical
     * amount replaces the price and the currency becomes USD. For example, a local price in
     * another currency is reported to AppsFlyer as the product's listed amount in USD. Without a
     * match, the caller's price and currency pass through unchanged. new Double(price) throws on
     * non-numeric text, and nothing here catches it.
     */
    public static void paySuccess(String price, String currency, String orderID, int type, String product_id){
        List<SDKInitBean.ProductList> productList = SDKUtils.getProduct_list();
        for (SDKInitBean.ProductList  m: productList) {
            if (product_id.equals(m.getProduct_id())){
                price = m.getStatistical_amount();
                currency = "USD";
                break;

            }
        }

        AFClient.purchase(new Double(price),currency);
        // The count is saved before it is read below, and the branches expect 1 on a user's first
        // payment and 3 on the third.
        OperateUtil.savePayCount();
        LoginInfoBean loginInfo = OperateUtil.getLoginUserInfo();
        if (loginInfo!= null) {
            CountBean countBean = OperateUtil.getAccountPayCount(loginInfo.getUser_id());
            // A count of 3 sends only the third-pay event and a count of 1 only the first-pay
            // event; any other count sends neither. Without login info, no purchase event reaches
            // Facebook or Firebase.
            if (countBean!= null && countBean.getCount()== 3){
                postPay3Times();
            }else if (countBean!= null && countBean.getCount()== 1){
                postFirstPay( orderID, currency,price, product_id,type);
            }
            postFirebaseAndFBPay(orderID, currency, price, product_id, type);
        }
    }

    /**
     * Login type codes "10", "30", "40" and "50" map to type values 1, 2, 4 and 5, each with its
     * own event name; any other code returns without sending anything.
     */
    public static void postEventLogin(String TYPE) {
        Map<String, Object> Event = new HashMap<String, Object>();
        if (TextUtils.equals(TYPE, "10")) {
            Event.put("type",1);
            trySendDataByFirebase(mContext, Event_Login_Successed_Account, Event);
            sendFBGameEvent(mContext, Event_Login_Successed_Account, Event);
            AFClient.logEvent(Event_Login_Successed_Account, Event);
        } else if (TextUtils.equals(TYPE, "30")){
            Event.put("type",2);
            trySendDataByFirebase(mContext, Event_Login_Successed_Quick, Event);
            sendFBGameEvent(mContext, Event_Login_Successed_Quick, Event);
            AFClient.logEvent(Event_Login_Successed_Quick, Event);
        } else if (TextUtils.equals(TYPE, "40")){
            Event.put("type",4);
            trySendDataByFirebase(mContext, Event_Login_Successed_Google, Event);
            sendFBGameEvent(mContext, Event_Login_Successed_Google, Event);
            AFClient.logEvent(Event_Login_Successed_Google, Event);
        } else if (TextUtils.equals(TYPE, "50")){
            Event.put("type",5);
            trySendDataByFirebase(mContext, Event_Login_Successed_Fb, Event);
            sendFBGameEvent(mContext, Event_Login_Successed_Fb, Event);
            AFClient.logEvent(Event_Login_Successed_Fb, Event);
        } else {
            return;
        }
        // The generic login event goes only to AppsFlyer and reuses the same map; because pending
        // AppsFlyer events are keyed by name, it is tracked separately from the type-specific
        // event.
        AFClient.logEvent(Event_Login, Event);

    }



    /**
     * Uses the same type codes as postEventLogin and adds a Facebook registration method label;
     * unknown codes return before any send.
     */
    public static void postEventRegister(String TYPE){
        Map<String,Object> Event = new HashMap<String,Object>();
        Bundle bd = new Bundle();
        if (TextUtils.equals(TYPE, "10")) {
            Event.put("type",1);
            bd.putString("type","1");
            Event.put("fb_registration_method","Email");
        } else if (TextUtils.equals(TYPE, "30")){
            Event.put("type",2);
            bd.putString("type","2");
            Event.put("fb_registration_method","Guest");
        } else if (TextUtils.equals(TYPE, "40")) {
            Event.put("type",4);
            bd.putString("type","4");
            Event.put("fb_registration_method","Google");
        } else if (TextUtils.equals(TYPE, "50")){
            Event.put("type",5);
            bd.putString("type","5");
            Event.put("fb_registration_method","Facebook");
        }else{
            return;
        }
        // Added after the type branch and before any send, so every network receives the user id
        // in the map.
        Event.put("ouid",OperateUtil.getLoginUserInfo().getUser_id());
        trySendDataByFirebase(mContext, Event_Complete_Registration, Event);
        AFClient.logEvent(Event_Complete_Registration, Event);

        // A registration also counts as a login for AppsFlyer.
        AFClient.logEvent(Event_Login, Event);
        // Facebook gets its standard registration event name instead of the custom one sent to
        // Firebase and AppsFlyer.
        sendFBGameEvent(mContext, Event_FB_Complete_Registration, Event);
    }

    /**
     * Builds one map with both generic keys and Facebook keys and sends it as a Facebook purchase
     * with the amount as the value to sum. The Firebase purchase is built directly with standard
     * parameters rather than through sendDataByFirebase. Any exception, including a non-numeric
     * money string parsed before either send, is swallowed, and then neither network receives the
     * event.
     */
    public static void postFirebaseAndFBPay( String orderID, String currency, String money,  String product_id, int pay_mode) {
        try{
            Map<String, Object> Event = new HashMap<String, Object>();
            RoleBean roleInfo = OperateUtil.getRoleInfo();
            if (roleInfo != null) {
                // Null role fields become empty strings because the Facebook senders call toString
                // on every map value.
                Event.put("roleid", roleInfo.getRoleid() != null ? roleInfo.getRoleid() : "");
                Event.put("rolename", roleInfo.getRolename() != null ? roleInfo.getRolename() : "");
                Event.put("serverid", roleInfo.getServerid() != null ? roleInfo.getServerid() : "");
            } else {
                Event.put("roleid", "");
                Event.put("rolename", "");
                Event.put("serverid", "");
            }
            Event.put("currency", currency);
            Event.put("transaction_id", orderID);
            Event.put("pay_amount", money);
            Event.put("value", money);
            Event.put("type", pay_mode);
            Event.put("orderid", orderID);
            Event.put("itemid", product_id);
            Event.put("itemnum", 1);

            Double revenue = new Double(money);
            Event.put("fb_currency", currency);
            Event.put("fb_content_type", "product");
            Event.put("fb_content", product_id);

            sendFBPayEvent(mContext, Event_FB_Purchase, Event, revenue);
            String appChannel = MetaUtils.getAppChannel(mContext);
            if ("google".equals(appChannel)) {
                Bundle bd = new Bundle();
                bd.putString(FirebaseAnalytics.Param.ITEM_ID, product_id);
                bd.putString(FirebaseAnalytics.Param.CURRENCY, currency);
                bd.putString(FirebaseAnalytics.Param.PRICE, money);
                // PRICE is sent as the raw string and VALUE as a parsed double; a parse failure
                // here is caught after the Facebook event has already gone out.
                bd.putDouble(FirebaseAnalytics.Param.VALUE, new Double(money));
                bd.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderID);
                mFirebaseAnalytics.logEvent(Event_purchase, bd);

                Log.sdk_game_event("FIREBASE", Event_purchase, Double.valueOf(money), currency, orderID);

            }

        }catch (Exception ignore){

        }

    }


    /**
     * Facebook and Firebase receive the role and order map, while AppsFlyer gets a separate map
     * holding only revenue, as the unparsed money string, and currency. Unlike
     * postFirebaseAndFBPay, this method has no catch, so a failure in the Facebook send propagates
     * to paySuccess.
     */
    public static void postFirstPay(String orderID, String currency, String money,  String product_id, int pay_mode){
        Map<String,Object> Event = new HashMap<String,Object>();
        RoleBean roleInfo = OperateUtil.getRoleInfo();
        if (roleInfo!= null){
            Event.put("roleid", roleInfo.getRoleid() != null ? roleInfo.getRoleid() : "");
            Event.put("rolename", roleInfo.getRolename() != null ? roleInfo.getRolename() : "");
            Event.put("serverid", roleInfo.getServerid() != null ? roleInfo.getServerid() : "");
        }else {
            Event.put("roleid", "");
            Event.put("rolename", "");
            Event.put("serverid", "");
        }

        Event.put("currency",currency);
        Event.put("pay_amount",money);
        Event.put("type",pay_mode);
        Event.put("orderid",orderID);
        Event.put("itemid",product_id);
        Event.put("itemnum",1);

        sendFBGameEvent(mContext, Event_Pay_First, Event);
        trySendDataByFirebase(mContext, Event_Pay_First, Event);

        Map<String, Object> afEvent = new HashMap<String, Object>();
        afEvent.put("af_revenue",money);
        afEvent.put("af_currency",currency);
        AFClient.logEvent(Event_Pay_First, afEvent);

    }

    /**
     * Carries role fields and a fixed code but no amount or order id.
     */
    private static void postPay3Times(){

        Map<String,Object> Event = new HashMap<String,Object>();
        Event.put("code","3");

        RoleBean roleInfo = OperateUtil.getRoleInfo();
        if (roleInfo!= null){
            Event.put("roleid", roleInfo.getRoleid() != null ? roleInfo.getRoleid() : "");
            Event.put("rolename", roleInfo.getRolename() != null ? roleInfo.getRolename() : "");
            Event.put("serverid", roleInfo.getServerid() != null ? roleInfo.getServerid() : "");
        }else {
            Event.put("roleid", "");
            Event.put("rolename", "");
            Event.put("serverid", "");
        }
        // Called directly rather than through trySendDataByFirebase, so a Firebase failure propagates to
        // paySuccess. Facebook does not receive this event.
        sendDataByFirebase(mContext, Event_Pay_3_Times, Event);
        AFClient.logEvent(Event_Pay_3_Times, Event);

    }

    /**
     * The context argument is ignored; AFClient uses the shared context.
     */
    public static void sendAFGameEvent(Context mContext, String eventName, Map<String, Object> params) {
        AFClient.logEvent(eventName, params);
    }

    /**
     * On the "google" channel, the "value" key is sent as a double parsed from its text and every
     * other entry is sent as a string. For example, {"value":"4.99","type":2} becomes the double
     * 4.99 and the string "2". A non-numeric value throws NumberFormatException, a null value
     * throws, and other null entries become the text "null".
     */
    public static void sendDataByFirebase(Context mContext, String eventName, Map<String, Object> params) {
        String appChannel = MetaUtils.getAppChannel(mContext);
        if ("google".equals(appChannel)) {
            Bundle bd = new Bundle();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey().equals("value")){
                    bd.putDouble(entry.getKey(), Double.valueOf(entry.getValue().toString()));
                }else
                bd.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            mFirebaseAnalytics.logEvent(eventName, bd);
            Log.event(Log.TAG_FIREBASE + eventName);
        }

    }

    /**
     * Every map value is converted with toString, so a null value throws. The ouid (or "-1" when
     * logged out), package_id and gameid entries are written after the map's entries and overwrite
     * any same-named keys.
     */
    public static void sendFBGameEvent(Context mContext, String eventName, Map<String, Object> params) {
        String appChannel = MetaUtils.getAppChannel(mContext);
        if ("google".equals(appChannel)) {
            AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue().toString());
            }
            if (OperateUtil.getLoginUserInfo() != null)
                bundle.putString("ouid", OperateUtil.getLoginUserInfo().getUser_id());
            else
                bundle.putString("ouid", "-1");
            bundle.putString("package_id", SDKUtils.getAppId());
            bundle.putString("gameid", SDKUtils.getGAME_ID());
            logger.logEvent(eventName, bundle);
            Log.event(Log.TAG_FB + eventName);
        }

    }

    /**
     * Builds the same bundle as sendFBGameEvent but logs the amount as the event value. The local
     * log line requires non-null "currency" and "orderid" entries; if either is missing, it throws
     * only after the Facebook event has already been sent.
     */
    public static void sendFBPayEvent(Context mContext, String eventName, Map<String, Object> params, double money) {
        String appChannel = MetaUtils.getAppChannel(mContext);
        if ("google".equals(appChannel)) {
            AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue().toString());
            }
            if (OperateUtil.getLoginUserInfo() != null)
                bundle.putString("ouid", OperateUtil.getLoginUserInfo().getUser_id());
            else
                bundle.putString("ouid", "-1");
            bundle.putString("package_id", SDKUtils.getAppId());
            bundle.putString("gameid", SDKUtils.getGAME_ID());
            logger.logEvent(eventName, money, bundle);
            Log.sdk_game_event("FB", eventName, money, params.get("currency").toString(), params.get("orderid").toString());
        }

    }

}
