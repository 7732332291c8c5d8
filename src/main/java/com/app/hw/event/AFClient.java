/*
 * Wraps the AppsFlyer SDK singleton and works against the shared application context. init reads
 * the dev key from app metadata and must run before start, which begins tracking and sets the
 * device id as the customer user id. setGDPR turns an integer code into a consent object. logEvent
 * sends an event and retries it once after a delay if the send fails, tracking pending events in a
 * static map keyed by event name. purchase builds the standard revenue event on top of logEvent.
 */
package com.app.hw.event;

import android.os.Handler;

import static com.app.hw.commom.CommonInit.mContext;

import com.app.hw.http.util.NetworkUtils;
import com.app.hw.utils.Log;
import com.app.hw.utils.MetaUtils;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

public class AFClient {



    static String LOG ="AF:" ;
    /**
     * Pending events keyed by name, so two in-flight events with the same name share one entry and
     * the later map replaces the earlier.
     */
    static Map<String, Map<String,Object>> delayEvent = new HashMap<>();

    public static void init() {
        AppsFlyerLib.getInstance().init(MetaUtils.getInfoParam(mContext, "AF_Dev_key"),
                null, mContext);
    }

    public static void start() {
        AppsFlyerLib.getInstance().start(mContext);
        AppsFlyerLib.getInstance().setCustomerUserId(NetworkUtils.getDeviceId(mContext));

    }

    public static void setDebugLog(){
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    /**
     * Code 1 sends both consent flags as granted, code 2 sends both as denied, and 0 or any other
     * value marks the user as outside GDPR.
     */
    public static void setGDPR(int Consent ){
        switch (Consent){
            case 0:
                AppsFlyerConsent consent =  AppsFlyerConsent.forNonGDPRUser();
                AppsFlyerLib.getInstance().setConsentData(consent);
                break;
            case 1:
                consent =  AppsFlyerConsent.forGDPRUser(true, true);
                AppsFlyerLib.getInstance().setConsentData(consent);
                break;
            case 2:
                consent = AppsFlyerConsent.forGDPRUser(false, false);
                AppsFlyerLib.getInstance().setConsentData(consent);
                break;
            default:
                consent =  AppsFlyerConsent.forNonGDPRUser();
                AppsFlyerLib.getInstance().setConsentData(consent);
        }
    }

    public static void logEvent(final String eventName, Map<String, Object> Event) {

        try {
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one; the catch below then drops the event unsent.
            Handler handler = new Handler();
            delayEvent.put(eventName, Event);
            AppsFlyerLib.getInstance().logEvent(mContext, eventName, Event, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.event(Log.TAG_AF + eventName + "--发送成功");
                    // Removing the entry is what stops a pending retry for this name from being
                    // scheduled by a later failure.
                    delayEvent.remove(eventName);
                }

                @Override
                public void onError(int i, final String s) {
                    if (delayEvent.containsKey(eventName)) {
                        //延时再次拉起事件
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                logEvent(eventName, Event);
                                delayEvent.remove(eventName);
                            }
                        }, 10000);

                    }
                }
            });
        }catch (Exception ignore){}
    }

    public static void purchase(Double amount, String currency){
        Map<String, Object> Event = new HashMap<String, Object>();
        Event.put("af_revenue", amount);
        Event.put("af_currency", currency);
        AFClient.logEvent("af_purchase", Event);
        // Mirrors the purchase to the local log with an empty order id.
        Log.sdk_game_event("AF", "af_purchase", amount, currency, "");
    }
}
