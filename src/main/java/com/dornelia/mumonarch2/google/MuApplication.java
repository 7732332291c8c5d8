/*
 * Application subclass that, after the base onCreate, calls vt.initAF with itself once per process
 * start.
 */
package com.dornelia.mumonarch2.google;

import com.app.hw.vt;
import com.mu.BaseApplication;

public class MuApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        vt.initAF(this);
    }
}
