/*
 * The Application subclass loads ConfigInfo from assets in onCreate; a missing config file there
 * ends the process with an IllegalStateException.
 */
package com.mu;

import android.app.Application;

import com.mu.update.ConfigInfo;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Settings are loaded before any activity starts.
        ConfigInfo.Load(this);
    }
}
