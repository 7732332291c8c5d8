/*
 * Runs the whole start as Android would. It starts the local SDK server, launches FirstActivity,
 * waits for the intent it starts for MainActivity, then builds MainActivity and waits for the
 * SDK's configuration flag. The version getters are compared with the version file fetched from
 * the same URL the activity reports. A resource update is saved and read back through ConfigInfo.
 * Finally a pay call is made before login while System.out is captured, so the callback lines sent
 * to the game can be read.
 */
package com.dornelia.mumonarch2.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.hw.commom.SDKInit;
import com.mu.update.ConfigInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's start as Android runs it: MuApplication, the launcher FirstActivity, the version file,
 * then MainActivity and the SDK's init against the stand-in server. Prints what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesMainActivityWithVersionFileAndSdkInit() throws Exception {
        sdkserver.SdkServer.start();
        // Robolectric's log lines go to the console alongside the test output.
        ShadowLog.stream = System.out;
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda; polling is needed because
        // the start happens only after the version fetch answers.
        waitFor(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
        assertNotNull("the version fetch did not start the game", next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        waitFor(() -> SDKInit.isConfig);
        assertTrue("SDK not initialised from the stand-in's conf_init", SDKInit.isConfig);

        // Getters answer from the version file (as served) and from assets/config.properties.
        String url = main.GetHotUpdateConfigUrl();
        assertEquals("http://127.0.0.1:18080/config/android/Version.json", url);
        JSONObject file = new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(url).build())
                .execute().body().string());
        // The server version is newVersion and packageCount joined by a dot; for example,
        // newVersion 1.0 with packageCount 3 gives 1.0.3.
        assertEquals(file.getString("newVersion") + "." + file.getInt("packageCount"), main.GetServerResVersion());
        assertEquals(file.getString("resUrl"), main.GetResUpdateUrl());
        assertEquals("1.0." + file.getInt("packageCount"), main.GetInstallResVersion());
        assertTrue(main.IsSdk());

        // A finished resource update is kept and read back at the next start.
        main.ResUpdateSuccess("1.7");
        // Reloads the saved settings, so the version read next comes from what was stored.
        ConfigInfo.Load(RuntimeEnvironment.getApplication());
        assertEquals("1.7." + file.getInt("packageCount"), main.GetLocalResVersion());

        // A pay from the game before login: the game hears it started, then why it failed.
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // The game's callbacks print to System.out, so it is swapped for a buffer during pay and
        // restored in finally even if pay throws.
        System.setOut(new PrintStream(seen, true, "UTF-8"));
        try {
            main.pay("{\"game_Role_Id\":\"r1\",\"app_user_Name\":\"Hero\",\"serverName\":\"S1\",\"sid\":\"1\","
                    + "\"product_name\":\"60 gems\",\"product_Id\":\"p60\",\"app_Ext2\":\"gems_60\","
                    + "\"amount\":\"0.99\",\"app_order_Id\":\"o1\"}");
        } finally {
            System.setOut(out);
        }
        // The captured text is echoed to the real output before the asserts, so it stays visible
        // when one of them fails.
        out.print(seen.toString("UTF-8"));
        assertTrue(seen.toString("UTF-8").contains("SDKCallback.ReqPy(1)\n"));
        assertTrue(seen.toString("UTF-8").contains("SDKCallback.ReqPy(not login in)"));
    }

    /**
     * Polls up to 200 times with a 50 ms sleep, about ten seconds in all, idling the main looper
     * after each sleep. It returns quietly on timeout, so callers assert the condition again
     * afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
