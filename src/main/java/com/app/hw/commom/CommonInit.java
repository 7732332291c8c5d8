/*
 * Static entry point that stores the application context, starts ActivityStack and OkHttp with it,
 * and then has SDKInit initialize the SDK. sdkActive separately starts activation, and both paths
 * pass the caller's HttpCallBack through to SDKInit.
 */
package com.app.hw.commom;

import android.app.Application;
import android.content.Context;

import com.app.hw.callback.HttpCallBack;
import com.app.hw.http.OkHttpInit;
import com.app.hw.utils.ActivityStack;

public class CommonInit {

    public static Context mContext;
    public static boolean isLoginSuccess;

    public static void init(Application context, HttpCallBack callBack) {

        // SDKInit reads this field when it asks AppsFlyer for its UID, so init must run before
        // sdkActive.
        mContext = context.getApplicationContext();
        // These two start before the SDK request, which is made last.
        ActivityStack.init(context);
        OkHttpInit.init(context);
        new SDKInit().initSDK(callBack);

    }

    public static void sdkActive(Application context, HttpCallBack callBack) {
        new SDKInit().initSDKActive(context, callBack);
    }
}
