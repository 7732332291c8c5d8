/*
 * Runs the blocking id lookup once per start() on its own thread. On failure GAID keeps its
 * earlier value, nothing is saved, and only a log line is written.
 */
package com.app.hw.utils;

import com.app.hw.commom.CommonInit;

/**
 * Looks the advertising id up in the background and keeps it in GPSAdidClient.GAID and the store.
 */
public class AdvertisingThread extends Thread {

    @Override
    public void run() {
        try {
            GPSAdidClient.GAID = AdvertisingIdClient.getGoogleAdId(CommonInit.mContext);
            OperateUtil.saveGPSAdid(GPSAdidClient.GAID);
        } catch (Exception e) {
            Log.e("advertising id unavailable: " + e);
        }
    }
}
