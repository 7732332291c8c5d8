package com.dornelia.mumonarch2.google;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;

import com.google.android.gms.measurement.AppMeasurementService;

import org.robolectric.Robolectric;

/**
 * The app as Android installs it, which Robolectric takes in place of MuApplication: the manifest's
 * normal permissions granted and the app's own measurement service bindable, for every test alike
 * (the analytics libraries keep their state across the tests of one JVM).
 */
public class TestMuApplication extends MuApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, AppMeasurementService.class),
                Robolectric.buildService(AppMeasurementService.class).create().get()
                        .onBind(new Intent("com.google.android.gms.measurement.START")));
        super.onCreate();
    }
}
