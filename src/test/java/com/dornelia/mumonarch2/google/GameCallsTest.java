/*
 * Exercises the other calls the game makes into MainActivity after start-up. Each test starts the
 * game through GameRun and then checks what reached the outside world: the analytics libraries'
 * own debug logs and AFClient's pending events for game events, the server's console lines for
 * activation, started intents and their results for the Facebook share and the user detail page,
 * and the window list for the float ball. The helpers log in as a guest through the real login
 * dialog, read Robolectric's captured logs by tag, read AFClient's private delayEvent map by
 * reflection, and search views inside windows.
 */
package com.dornelia.mumonarch2.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.app.hw.callback.CallBack;
import com.app.hw.event.AFClient;
import com.app.hw.http.util.NetworkUtils;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.FragmentDialog;
import com.app.hw.ui.KyWebRealActivity;
import com.app.hw.ui.fragment.ChooseLoginFragment;
import com.app.hw.ui.view.FloatView;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;
import com.app.hw.vt;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.play.core.review.model.ReviewErrorCode;
import com.mu.update.ConfigInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

/** The game's other calls into MainActivity each from its entry as the game makes it. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    @After
    public void settle() {
        GameRun.waitFor(() -> true);
    }

    // ---- game events ----

    @Test
    public void gameEventReachesFacebookFirebaseAndAppsFlyer() throws Exception {
        // The libraries' own debug records show what they were handed.
        FacebookSdk.setIsDebugEnabled(true);
        // Facebook's app-event logging and Firebase's FA tag are made loggable before the game
        // starts, so the events each library is handed appear in ShadowLog.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        MainActivity main = GameRun.start();
        // An event string is a name, '#', then comma-separated key&value&type entries. Here lv&5&2
        // gives lv as the number 5, zone&n&1 gives zone as the text n, and bad, which has no '&',
        // is dropped.
        main.OnFireBaseSDKLogEventReported("lv_up#lv&5&2,zone&n&1,bad");

        // Facebook app events (all values as text), Firebase's own measurement, and AppsFlyer.
        String fb = logs("FacebookSDK.AppEvents").stream().filter(m -> m.contains("\"_eventName\":\"lv_up\""))
                .findFirst().orElseThrow(() -> new AssertionError("Facebook got no lv_up"));
        // The JSON object is cut out from the first '{' to the last '}' of the log message.
        JSONObject event = new JSONObject(fb.substring(fb.indexOf('{'), fb.lastIndexOf('}') + 1));
        assertEquals("5", event.getString("lv"));
        assertEquals("n", event.getString("zone"));
        assertEquals("-1", event.getString("ouid")); // nobody logged in
        // Polled because Firebase's record may appear only after the call has returned.
        GameRun.waitFor(() -> firebase("lv_up") != null);
        String fa = firebase("lv_up");
        assertNotNull("Firebase logged no lv_up", fa);
        assertTrue(fa, fa.contains("lv=5") && fa.contains("zone=n") && !fa.contains("bad"));
        // AppsFlyer receives typed values: lv stays the Integer 5, unlike the text "5" that
        // Facebook gets.
        assertEquals(Map.of("lv", 5, "zone", "n"), toAppsFlyer().get("lv_up"));
    }

    @Test
    public void eventParametersKeepTypedValuesAndSkipWhatDoesNotParse() throws Exception {
        MainActivity main = GameRun.start();
        // Traced: gold&x&2 is dropped because x does not parse as a number, gem's " 8 " is trimmed
        // to 8, vip's type 3 is neither 1 nor 2 so vip is dropped, tab is kept as text, and lonely
        // has no '&'.
        main.OnFireBaseSDKLogEventReported("shop#gold&x&2,gem& 8 &2,vip&3&3,tab&items&1,lonely");
        assertEquals(Map.of("gem", 8, "tab", "items"), toAppsFlyer().get("shop"));
        // A bare name, even one padded with spaces, is sent under the trimmed name with an empty
        // parameter map.
        main.OnFireBaseSDKLogEventReported(" open_bag ");
        assertEquals(Map.of(), toAppsFlyer().get("open_bag"));
        int sent = toAppsFlyer().size();
        // '#' gives an empty name, so the number of pending events must not change.
        main.OnFireBaseSDKLogEventReported("#");
        assertEquals("no name, nothing sent", sent, toAppsFlyer().size());
        // the other event entries take the same malformed pairs without failing
        main.OnAppsFlyerEvent("shop#gold&5,lonely");
        main.OnThinkingDataEventReported("shop#gold&x&2,lonely");
    }

    // ---- start-up reports ----

    @Test
    public void appStartTracksTheDeviceAndActivatesOnce() throws Exception {
        // MuApplication.onCreate -> initAF: AppsFlyer starts with the device as its customer.
        Application app = RuntimeEnvironment.getApplication();
        // Checked before GameRun.start, because Robolectric runs the application's onCreate before
        // the test body.
        assertEquals(NetworkUtils.getDeviceId(app), AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));

        GameRun.start();
        StringBuilder serverLog = new StringBuilder();
        PrintStream out = System.out;
        // System.out is teed: every byte still reaches the console and is also kept. Each byte is
        // appended as one char, which is enough for the ASCII marker counted below.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                serverLog.append((char) b);
            }
        }, true));
        try {
            // No advertising id here: the activation waits its ten one-second checks, then goes.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // The stored active-event list gains "sdkActive;" once the activation has been sent.
            GameRun.waitFor(() -> OperateUtil.getActiveEventName().contains("sdkActive;"));
            assertEquals("sdkActive;", OperateUtil.getActiveEventName());
            GameRun.start(); // the next start of the game
            // The second start waits the same 11 seconds, long enough for any activation it would
            // send.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            GameRun.waitFor(() -> true);
        } finally {
            System.setOut(out);
        }
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of occurrences; exactly one means the second start did not activate again.
        assertEquals(1, serverLog.toString().split("/app_active -> 0", -1).length - 1);
    }

    // ---- Facebook share ----

    @Test
    public void facebookShareOpensTheDialogAndItsResultReachesTheCallback() {
        MainActivity main = GameRun.start();
        // An empty argument still opens the share; the started intent's extras must carry the
        // configured link and title.
        main.onFaceBookShare("");
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no share dialog started", asked);
        assertEquals(FacebookActivity.class.getName(), asked.intent.getComponent().getClassName());
        String params = String.valueOf(asked.intent.getExtras());
        assertTrue(params, params.contains("https://game.example") && params.contains("MU NGUYÊN BẢN"));

        // Facebook's web dialog runs; its page answers the post with the redirect it makes on success.
        Activity dialog = Robolectric.buildActivity(FacebookActivity.class, asked.intent).setup().get();
        GameRun.waitFor(() -> true);
        // The web dialog's WebView is found by searching the latest dialog's window depth-first.
        WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        // Handing the client the success redirect must finish FacebookActivity, which is asserted
        // next.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success?post_id=42");
        GameRun.waitFor(() -> true);
        assertTrue(dialog.isFinishing());
        // The result the dialog set is delivered to MainActivity with receiveResult; that delivery
        // is what lets the share callback log the success message checked next.
        shadowOf(main).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(logs("unity_applog").contains("Facebook分享成功"));

        // A second share the player closes: the cancel comes back the same way.
        main.onFaceBookShare("");
        asked = shadowOf(main).getNextStartedActivityForResult();
        dialog = Robolectric.buildActivity(FacebookActivity.class, asked.intent).setup().get();
        GameRun.waitFor(() -> true);
        // Cancelling the dialog window reproduces the player closing it; its result is delivered
        // back the same way and must log the cancel message.
        ShadowDialog.getLatestDialog().cancel();
        GameRun.waitFor(() -> true);
        shadowOf(main).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(logs("unity_applog").contains("Facebook分享取消"));
    }

    // ---- Play in-app review ----

    @Test
    public void reviewFlowReportsThePlayStoreAnswerToItsCallback() {
        MainActivity main = GameRun.start();
        String[] result = new String[1];
        // A null callback must be accepted; only the second call's answer is awaited.
        vt.googlePlayFlow(main, null); // a caller that wants no answer
        vt.googlePlayFlow(main, new CallBack() {
            @Override
            public void onSuccess() {
                result[0] = "shown";
            }

            @Override
            public void onFail(int code, String msg) {
                result[0] = code + ":" + msg;
            }
        });
        // The answer is set from the callback, so it is polled for.
        GameRun.waitFor(() -> result[0] != null);
        // No Play Store on this machine: the review manager answers so, and the callback hears it.
        assertEquals(ReviewErrorCode.PLAY_STORE_NOT_FOUND + ":", result[0]);
    }

    // ---- user info ----

    @Test
    public void userInfoOpensTheDetailPageAndReportsWhetherThereIsOne() throws Exception {
        MainActivity main = GameRun.start();
        main.onShowUserinfo("");
        GameRun.waitFor(() -> true);
        // With nobody logged in, no activity may start.
        assertNull("nobody logged in", shadowOf(main).getNextStartedActivity());

        String uid = guestLogin(main);
        assertEquals(List.of("2"), GameRun.received("GetIsShowInfo")); // a guest has no detail page
        // The server's record for this user is edited directly, so the next request reports that a
        // detail page exists.
        GameRun.server.account(uid).guest = false; // as an upgraded account has one

        main.onShowUserinfo("");
        Intent[] page = new Intent[1];
        // The page opens only after the server answers, so its start is polled for.
        GameRun.waitFor(() -> (page[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertNotNull("no detail page", page[0]);
        assertEquals(KyWebRealActivity.class.getName(), page[0].getComponent().getClassName());
        assertEquals("2", page[0].getStringExtra("type"));
        String url = page[0].getStringExtra("detail_url");
        // The URL is the server root, then the user_detail path with the user's id as its query.
        assertEquals(sdkserver.SdkServer.ROOT + "/vie/user_detail?user_id=" + uid, url);
        main.onShowUserinfo(""); // again: from the cache, before any answer could arrive
        assertEquals(url, shadowOf(main).getNextStartedActivity().getStringExtra("detail_url"));

        // Asks once more; the answer 1 is appended after the earlier 2.
        main.onGetinfoshow();
        GameRun.waitFor(() -> GameRun.received("GetIsShowInfo").size() == 2);
        assertEquals(List.of("2", "1"), GameRun.received("GetIsShowInfo"));
    }

    // ---- screen ----

    @Test
    public void changeScreenSetsTheOrientationForItsTwoNamesOnly() {
        MainActivity main = GameRun.start();
        main.ChangeScreen("Portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, main.getRequestedOrientation());
        main.ChangeScreen("Landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        // Only the exact strings Portrait and Landscape change the orientation; lower-case
        // portrait leaves the landscape setting in place.
        main.ChangeScreen("portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
    }

    // ---- config getters (the version file's are AppStartTest's) ----

    @Test
    public void configGettersAnswerFromTheAppSettings() throws Exception {
        MainActivity main = GameRun.start();
        Properties p = new Properties();
        // Expected values are read from the same assets file that ConfigInfo names, so the test
        // follows whatever that file holds.
        try (InputStream in = main.getAssets().open(ConfigInfo.CONFIG_FILE)) {
            p.load(in);
        }
        assertEquals(p.getProperty("pId"), main.GetPid());
        assertEquals(p.getProperty("SDKGameID"), main.GetGid());
        assertEquals(p.getProperty("opName"), main.opName());
        // externalNet is compared as an int and isDebugState as a boolean, so the getters' parsing
        // is checked as well.
        assertEquals(Integer.parseInt(p.getProperty("externalNet")), main.IsExternalNet());
        assertEquals(Boolean.parseBoolean(p.getProperty("isDebugState")), main.GetDebugState());
        assertEquals(p.getProperty("versionConfig"), main.GetVersionConfig());
        assertEquals(p.getProperty("serverlistUrl"), main.GetSversionConfig());
        assertEquals(p.getProperty("DnsUrl"), main.GetDnsUrl());
    }

    // ---- touch and focus ----

    @Test
    public void touchCollapsesTheOpenBallPanelAndFocusShowsAndHidesTheBall() {
        MainActivity main = GameRun.start();
        guestLogin(main);
        FloatView ball = ball();
        assertNotNull("no ball after login", ball);
        // Opening the panel removes the ball image from the FloatView, so image_float_view is
        // absent while the panel is open.
        ball.findViewById(ResourceUtils.getViewId("image_float_view")).performClick();
        assertNull("panel not open", ball.findViewById(ResourceUtils.getViewId("image_float_view")));

        // A touch anywhere on the activity, here at 5,5, must close the panel and bring the image
        // back.
        main.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNotNull("panel still open", ball.findViewById(ResourceUtils.getViewId("image_float_view")));

        main.onWindowFocusChanged(false);
        // Polled because the ball may be removed only after the focus change has returned;
        // regaining focus must show the ball again at once.
        GameRun.waitFor(() -> ball() == null);
        assertNull("ball kept without focus", ball());
        main.onWindowFocusChanged(true);
        assertNotNull("ball not back with focus", ball());
    }

    // ---- helpers ----

    /** Logs in as a guest through the SDK's login dialog; returns the user id the game got. */
    private static String guestLogin(MainActivity main) {
        SharedPreferences.saveInt("SW_PROTOOL_AGREE", 1); // agreed at an earlier start
        main.login();
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FragmentDialog);
        ((ChooseLoginFragment) ((FragmentDialog) ShadowDialog.getLatestDialog()).getDelegate().current).toLoginType("guest");
        // The single GetIsShowInfo answer marks the end of the login; the first OnLogin payload is
        // JSON, and its userid is returned.
        GameRun.waitFor(() -> GameRun.received("GetIsShowInfo").size() == 1);
        try {
            return new JSONObject(GameRun.received("OnLogin").get(0)).getString("userid");
        } catch (org.json.JSONException e) {
            // A malformed OnLogin payload fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    private static String firebase(String name) {
        // Firebase's verbose record for an app-origin event starts with this prefix; the trailing
        // comma stops a name such as lv_up from matching a longer event name.
        return logs("FA").stream().filter(m -> m.startsWith("Logging event: origin=app,name=" + name + ","))
                .findFirst().orElse(null);
    }

    private static List<String> logs(String tag) {
        // Only the message texts are kept, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** What the game's events handed AppsFlyer: AFClient keeps each until AppsFlyer reports it sent. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> toAppsFlyer() throws Exception {
        // delayEvent is static, so it is read with a null receiver; the returned map is AFClient's
        // own object, so sizes taken from it reflect later events.
        Field kept = AFClient.class.getDeclaredField("delayEvent");
        kept.setAccessible(true);
        return (Map<String, Map<String, Object>>) kept.get(null);
    }

    private static FloatView ball() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only a shown FloatView counts, so a ball that is hidden rather than removed reads as
            // absent.
            if (v instanceof FloatView && v.isShown()) {
                return (FloatView) v;
            }
        }
        return null;
    }

    /**
     * Depth-first search, the root included, that returns the first view of the given type, or
     * null when none exists.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
