/*
 * Loading the class starts the SDK server and tees System.out into a buffer. start() clears the
 * SDK's config flag and that buffer, builds MainActivity and pumps the main looper until the
 * config arrives. received() then reads back the Unity messages printed since start(), so a test
 * calls start() first.
 */
package com.dornelia.mumonarch2.google;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.hw.commom.SDKInit;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Test harness: the stand-in server, the game's MainActivity as the version fetch starts it, and
 * what the game receives through the Unity player (read from its printed messages).
 */
public final class GameRun {
    public static final SdkServer server = SdkServer.start();
    private static final ByteArrayOutputStream seen = new ByteArrayOutputStream();

    static {
        final PrintStream out = System.out;
        // Each byte goes both to the console and to the buffer; output printed before this class
        // loads is not captured.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                // Printing can happen on worker and server threads, so every use of the buffer
                // locks on it.
                synchronized (seen) {
                    seen.write(b);
                }
            }
        }, true));
    }

    private GameRun() {
    }

    /** Starts MainActivity and waits until the SDK has its config from the stand-in's conf_init. */
    public static MainActivity start() {
        // The SDK's static state outlives a test in the same sandbox; each test starts afresh.
        SDKInit.isConfig = false;
        synchronized (seen) {
            seen.reset();
        }
        // Android creates the manifest's content providers at the app's start (the Facebook SDK
        // initialises itself in one); Robolectric does not.
        if (!com.facebook.FacebookSdk.isInitialized()) {
            Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> SDKInit.isConfig);
        // waitFor returns quietly on timeout, so the flag is checked again here.
        if (!SDKInit.isConfig) {
            throw new AssertionError("the SDK did not initialise");
        }
        return main;
    }

    /** Runs the main looper until done holds or ten seconds pass; HTTP answers arrive on it. */
    public static void waitFor(BooleanSupplier done) {
        // At most 200 rounds of 50 ms, about ten seconds; each idle runs the tasks posted to the
        // main looper, such as the callbacks OkGo delivers there.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages the game received on the callback method, oldest first. */
    public static List<String> received(String method) {
        String prefix = "UnitySendMessage " + com.mu.MainActivityBase.UNITY_RECEIVER + "." + method + "(";
        List<String> messages = new ArrayList<>();
        String text;
        synchronized (seen) {
            text = new String(seen.toByteArray(), StandardCharsets.UTF_8);
        }
        for (String line : text.split("\n")) {
            // Example: for method m, the line "UnitySendMessage <receiver>.m(a(b))" gives "a(b)",
            // since only the last character is cut.
            if (line.startsWith(prefix) && line.endsWith(")")) {
                messages.add(line.substring(prefix.length(), line.length() - 1));
            }
        }
        return messages;
    }
}
