/*
 * Prepares each test's application before MuApplication's own start: it nulls cached singleton
 * instances by reflection, grants two network permissions and makes binding to
 * AppMeasurementService return a freshly created service's binder, then calls super.onCreate. The
 * order matters, since all of this must be in place before anything super.onCreate starts can use
 * it.
 */
package com.dornelia.mumonarch2.google;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;

import com.google.android.gms.measurement.AppMeasurementService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app as Android installs it, which Robolectric takes in place of MuApplication: the manifest's
 * normal permissions granted and the app's own measurement service bindable, for every test alike.
 * Android starts the app in a new process; the tests of one JVM share one, so each test's app first
 * drops the singletons an earlier test left: Firebase measurement's (its client, scion and service
 * engine keep that test's app and a service connection whose answer went to that test's looper, so
 * events wait for it for ever; zz* are measurement 21.3.0's names) and the SDK's third-party sign-in (whose Facebook callback manager
 * would take a later share's result).
 */
public class TestMuApplication extends MuApplication {
    @Override
    public void onCreate() {
        forget("com.google.firebase.analytics.FirebaseAnalytics", "com.google.android.gms.internal.measurement.zzef",
                "com.google.android.gms.measurement.internal.zzgd", "com.google.android.gms.measurement.internal.zzlh",
                "com.app.hw.utils.LoginApi");
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Creates the service, takes the binder its onBind returns for the START action, and
        // registers it so that a bindService to that component connects to it.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, AppMeasurementService.class),
                Robolectric.buildService(AppMeasurementService.class).create().get()
                        .onBind(new Intent("com.google.android.gms.measurement.START")));
        super.onCreate();
    }

    /** Empties each class's static field of its own type (the one instance it makes on first use). */
    private static void forget(String... classNames) {
        try {
            for (String name : classNames) {
                Class<?> type = Class.forName(name);
                for (Field f : type.getDeclaredFields()) {
                    // Only a static field declared with exactly the class's own type is cleared.
                    // Class.forName also initialises the class; an unknown name, or a final field
                    // that set refuses, fails the test with AssertionError.
                    if (f.getType() == type && Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
