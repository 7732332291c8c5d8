/*
 * A single static call into the Play services identifier client; any failure there reaches the
 * caller as an exception.
 */
package com.app.hw.utils;

import android.content.Context;

public class AdvertisingIdClient {

    /**
     * Asks Google Play services for the advertising id. It blocks, so it must not run on the main
     * thread.
     */
    public static String getGoogleAdId(Context context) throws Exception {
        return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
