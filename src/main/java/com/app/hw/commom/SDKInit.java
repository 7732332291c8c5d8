/*
 * Starts SDK initialization or activation through SdkInitPresenter. Activation waits until both
 * the Firebase advertising ID and the AppsFlyer UID are non-empty, checking once a second on a
 * Handler. After the retry limit it activates anyway. The retry counter is an instance field, so
 * each SDKInit object keeps its own count of attempts.
 */
package com.app.hw.commom;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.app.hw.callback.HttpCallBack;
import com.app.hw.presenter.SdkInitPresenter;
import com.app.hw.utils.OperateUtil;
import com.appsflyer.AppsFlyerLib;

public class SDKInit {

    public static boolean isConfig, isPayConfig;


    public void initSDK() {
        initSDK(null);
    }
    /**
     * Starts at 1 and grows only while an ID is still empty; once it reaches 10, the next run
     * activates without checking.
     */
    int retryCount = 1;

    public void initSDKActive(Context context, HttpCallBack callBack) {
        // When both IDs are already present, activation runs at once with no delay.
        if (!TextUtils.isEmpty(OperateUtil.getFirebaseGPSAdid()) &&
                !TextUtils.isEmpty(AppsFlyerLib.getInstance().getAppsFlyerUID(CommonInit.mContext))) {
            new SdkInitPresenter(callBack).activateSdk();
        } else {
            initSDKDelayed(callBack);
        }
    }

    private void initSDKDelayed(HttpCallBack callBack) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Example with IDs that never arrive: the runs at 1 s through 9 s find an ID empty
                // and raise the count from 1 to 10, so the run at 10 s activates regardless.
                if (retryCount < 10) {
                    if(!TextUtils.isEmpty(OperateUtil.getFirebaseGPSAdid()) &&
                            !TextUtils.isEmpty(AppsFlyerLib.getInstance().getAppsFlyerUID(CommonInit.mContext))) {
                        // 广告ID 与 AppsFlyer UID 均已获取，执行激活
                        new SdkInitPresenter(callBack).activateSdk();
                    } else {
                        // 任一ID为空，继续重试
                        retryCount++;
                        // Reposts this same Runnable, so there is only ever one pending check.
                        handler.postDelayed(this, 1000); // 每秒重试
                    }
                } else {
                    // 达到最大重试次数，仍执行激活
                        new SdkInitPresenter(callBack).activateSdk();
                }
            }
        };

        handler.postDelayed(runnable, 1000); // 初始延迟 1 秒
    }


    public void initSDK(HttpCallBack callBack) {
        new SdkInitPresenter(callBack).initSdk();
    }
}
