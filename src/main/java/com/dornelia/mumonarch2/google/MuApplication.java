package com.dornelia.mumonarch2.google;

import com.app.hw.SdkFacade;
import com.mu.BaseApplication;

public class MuApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // Runs in Application.onCreate after the base setup, so it happens before any activity
        // starts.
        SdkFacade.initAF(this);
    }
}
