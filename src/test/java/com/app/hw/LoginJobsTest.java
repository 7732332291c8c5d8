/*
 * Robolectric tests drive the game's MainActivity login calls through the SDK's dialog pages
 * against the in-process SdkServer. They then check what GameRun recorded as messages to the game
 * (OnLogin, OnLogout, GetIsShowInfo), along with toasts, the floating ball and the unity_applog
 * log. Before each test, setUp clears FragmentDialog.instance and starts a fresh activity. Tests
 * set switches on GameRun.server before calling login, tap views through helpers that respect the
 * SDK's tap debounce and idle the main looper, and poll with GameRun.waitFor for work that
 * finishes after server replies.
 */
package com.app.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.commom.SDKInit;
import com.app.hw.entity.LoginBean;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.FragmentDialog;
import com.app.hw.ui.KyWebRealActivity;
import com.app.hw.ui.dialog.ConfirmDialog;
import com.app.hw.ui.fragment.AccountLoginFragment;
import com.app.hw.ui.fragment.AccountRegisterFragment;
import com.app.hw.ui.fragment.ChooseLoginFragment;
import com.app.hw.ui.fragment.ProtocolDetailFragment;
import com.app.hw.ui.fragment.ProtocolFragment;
import com.app.hw.ui.view.FloatView;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;
import com.app.hw.utils.WarnDialog;
import com.dornelia.mumonarch2.google.GameRun;
import com.dornelia.mumonarch2.google.MainActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.mu.update.ConfigInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

import sdkserver.SdkServer;

/** The game's login jobs, from MainActivity's calls through the SDK's dialogs to what the game receives. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The game activity under test. Tests that simulate a restart replace it with a new
     * GameRun.start activity, and signInStarted reads started activities from whichever one it
     * holds at the time.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // A fresh process: no SDK page kept from another test's activity.
        FragmentDialog.instance = null;
        // Every test and choosePage work on this activity until a test calls GameRun.start again.
        main = GameRun.start();
    }

    /** The SDK page on top, or null. */
    private static FragmentDialog page() {
        // getShownDialogs keeps dialogs after they close, so isShowing drops those, and reduce
        // keeps the last match in the list, or null when no SDK page is open.
        return (FragmentDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FragmentDialog && d.isShowing())
                .reduce((a, b) -> b).orElse(null);
    }

    private static View view(Dialog d, String name) {
        // Resolves the view id by its resource name. Callers cast and use the result directly, so
        // a name absent from the current layout fails with an exception rather than an assertion.
        return d.findViewById(ResourceUtils.getViewId(name));
    }

    /** Taps a view as a player does (the SDK drops taps within 500 ms of the last), then runs the looper. */
    private static void tap(View v) {
        try {
            // 510 ms is just past the SDK's 500 ms window, measured in real time, so each tap adds
            // about half a second to a test.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            // An interrupted wait fails the test rather than tapping inside the window, where the
            // SDK would drop the tap.
            throw new AssertionError(e);
        }
        v.performClick();
        // Runs the tasks the click posted to the main looper, so checks right after a tap see the
        // page change. Results that arrive from other threads still need GameRun.waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Dialog d, String name) {
        tap(view(d, name));
    }

    /** Taps the login way at this position of the choose page's list (main list: account, guest; other: google, facebook). */
    private static void way(Dialog d, String list, int position) {
        // The row at that position must already be bound; a null holder would throw here.
        View item = ((RecyclerView) view(d, list)).findViewHolderForAdapterPosition(position).itemView;
        View tab = item.findViewById(ResourceUtils.getViewId("login_way_img_icon"));
        // A row shows one of two icon views. The visible login_way icon is tapped, else the
        // other_way icon, so one helper serves both lists.
        tap(tab.getVisibility() == View.VISIBLE ? tab : item.findViewById(ResourceUtils.getViewId("other_way_img_icon")));
    }

    /** Opens the login choice page from the game's login call, the agreement given earlier. */
    private FragmentDialog choosePage() {
        // The agreement test shows its confirm saving this same value, so storing 1 here makes
        // login skip the agreement page.
        SharedPreferences.saveInt("SW_PROTOOL_AGREE", 1);
        main.login();
        // The page opens after asynchronous work, so it is polled for rather than expected at
        // once.
        GameRun.waitFor(() -> page() != null);
        // The agreement test expects 10002 for its page, while this helper and the later session
        // test expect 10001.
        assertEquals(10001, page().pageType);
        return page();
    }

    /** The one login the game received, checked against the server's account. */
    private static JSONObject loggedIn() throws Exception {
        // Waits for the first OnLogin and then requires exactly one, so a repeated report fails.
        // Tests that log in twice start a new activity before the second call.
        GameRun.waitFor(() -> !GameRun.received("OnLogin").isEmpty());
        List<String> logins = GameRun.received("OnLogin");
        assertEquals(1, logins.size());
        JSONObject j = new JSONObject(logins.get(0));
        // The login's userid must name a server account whose username matches the reported name.
        SdkServer.Account a = GameRun.server.account(j.getString("userid"));
        assertEquals(a.username, j.getString("name"));
        assertEquals(32, j.getString("ext").length());
        assertFalse(j.getString("token").isEmpty());
        // pid and gid must equal the ConfigInfo values, not anything sent by the server.
        assertEquals(ConfigInfo.pId, j.getString("pid"));
        assertEquals(ConfigInfo.SDKGameID, j.getString("gid"));
        return j;
    }

    private static boolean ballShown() {
        // The ball counts as shown only if some window view is a FloatView and is VISIBLE; a
        // hidden one that is still attached counts as not shown.
        return WindowManagerGlobal.getInstance().getWindowViews().stream()
                .anyMatch(v -> v instanceof FloatView && v.getVisibility() == View.VISIBLE);
    }

    private static String text(String name) {
        // Looks the text up by resource name, so toasts are compared with the app's string for the
        // running locale rather than with a literal.
        return RuntimeEnvironment.getApplication().getString(ResourceUtils.getStringId(name));
    }

    @Test
    public void agreementPageSavesAgreementAndOpensTexts() {
        // No agreement is saved after setUp, and the server's swProtocol is 1, so login opens the
        // agreement page and not the choose page.
        GameRun.server.swProtocol = 1;
        main.login();
        GameRun.waitFor(() -> page() != null);
        FragmentDialog d = page();
        assertEquals(10002, d.pageType);
        assertTrue(d.getTransactionDelegate().current instanceof ProtocolFragment);

        // Each pair is a link to tap and the prefix its detail text must start with. button_back
        // returns to the agreement page before the next link is tapped.
        String[][] texts = {{"protocol_fragment_text_user_protocol", "Privacy policy"}, {"protocol_fragment_text_game_protocol", "Terms of service"}};
        for (String[] t : texts) {
            tap(d, t[0]);
            // The detail page replaces the fragment inside the same dialog, so this waits on the
            // delegate's current fragment.
            GameRun.waitFor(() -> d.getTransactionDelegate().current instanceof ProtocolDetailFragment);
            String shown = ((TextView) view(d, "text_content")).getText().toString();
            assertTrue(shown, shown.startsWith(t[1]));
            tap(d, "button_back");
        }

        ((CheckBox) view(d, "protocol_fragment_check_game")).setChecked(false);
        // With the game box unticked, confirm only toasts: the page stays and nothing is saved.
        tap(d, "protocol_fragent_btn_confirm");
        assertEquals(text("vt_protocol_tips"), ShadowToast.getTextOfLatestToast());
        assertTrue(d.getTransactionDelegate().current instanceof ProtocolFragment);
        assertEquals(0, SharedPreferences.getInt("SW_PROTOOL_AGREE"));

        ((CheckBox) view(d, "protocol_fragment_check_game")).setChecked(true);
        // Ticking and confirming saves 1 and switches this same dialog to the choose page; no new
        // dialog is opened.
        tap(d, "protocol_fragent_btn_confirm");
        assertEquals(1, SharedPreferences.getInt("SW_PROTOOL_AGREE"));
        assertTrue(d.getTransactionDelegate().current instanceof ChooseLoginFragment);
    }

    @Test
    public void sdkPageOpensOnTheGamesCurrentActivityAndBackClosesItAtItsRoot() {
        GameRun.server.swProtocol = 1;
        main.login();
        GameRun.waitFor(() -> page() != null);
        // page() may still find the agreement dialog left on the old activity, so the wait below
        // also requires the page's activity to be the new main.
        main = GameRun.start(); // the game's activity is made anew, its agreement page left open
        main.login();
        GameRun.waitFor(() -> page() != null && page().getActivity() == main);
        assertEquals(main, page().getActivity());

        FragmentDialog d = choosePage();
        // Position 0 opens the account page. The first back returns to the choose page, and a back
        // at the root closes the dialog.
        way(d, "recyclerView_login_way", 0);
        d.onBackPressed();
        assertTrue(d.getTransactionDelegate().current instanceof ChooseLoginFragment);
        d.onBackPressed();
        assertFalse(d.isShowing());
    }

    @Test
    public void guestLoginReachesTheGameAndShowsTheBall() throws Exception {
        FragmentDialog d = choosePage();
        // Position 1 of the main list is the guest login.
        way(d, "recyclerView_login_way", 1);
        JSONObject j = loggedIn();
        assertTrue(GameRun.server.account(j.getString("userid")).guest);
        assertFalse(d.isShowing());
        assertTrue(ballShown());
        GameRun.waitFor(() -> !GameRun.received("GetIsShowInfo").isEmpty());
        // After a guest login GetIsShowInfo carries "[2]", while the account login test expects
        // "[1]".
        assertEquals("[2]", GameRun.received("GetIsShowInfo").toString());
    }

    @Test
    public void accountLoginChecksFieldsAndRemembersAccounts() throws Exception {
        // nanoTime makes the address new on each run, so registering never meets an existing
        // account.
        String email = "acc" + System.nanoTime() + "@example.com";
        GameRun.server.register(email, "secret1");
        FragmentDialog d = choosePage();
        way(d, "recyclerView_login_way", 0);
        assertTrue(d.getTransactionDelegate().current instanceof AccountLoginFragment);
        EditText mail = (EditText) view(d, "edit_email_input"), pass = (EditText) view(d, "edit_pwd_input");

        mail.setText("");
        pass.setText("secret1");
        // An empty email is refused by a toast before any request; the password is valid, so only
        // the email check can fail here.
        tap(d, "button_login");
        assertEquals(text("vt_login_input_email"), ShadowToast.getTextOfLatestToast());
        mail.setText(email);
        pass.setText("wrong12");
        tap(d, "button_login");
        // The wrong-password answer comes from the server and is shown as its own toast text, and
        // no login reaches the game.
        GameRun.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(GameRun.received("OnLogin").isEmpty());

        pass.setText("secret1");
        tap(d, "button_login");
        assertEquals(email, loggedIn().getString("name"));
        GameRun.waitFor(() -> !GameRun.received("GetIsShowInfo").isEmpty());
        assertEquals("[1]", GameRun.received("GetIsShowInfo").toString());

        // After a restart the login page fills in the remembered account; its history row deletes it.
        main.logoutAccount();
        // Clears the page's static fields so the next page can only fill in what OperateUtil
        // stored, not values kept in memory.
        AccountLoginFragment.savedEmail = AccountLoginFragment.savedPassword = "";
        main = GameRun.start();
        d = choosePage();
        way(d, "recyclerView_login_way", 0);
        assertEquals(email, ((EditText) view(d, "edit_email_input")).getText().toString());
        assertEquals("secret1", ((EditText) view(d, "edit_pwd_input")).getText().toString());
        // The history list opens in its own window outside the dialog, so it is searched among all
        // window views.
        tap(d, "show_email_iv");
        RecyclerView history = (RecyclerView) WindowManagerGlobal.getInstance().getWindowViews().stream()
                .map(v -> v.findViewById(ResourceUtils.getViewId("account_list_recyclerView"))).filter(v -> v != null).findFirst().get();
        assertEquals(1, history.getAdapter().getItemCount());
        tap(history.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceUtils.getViewId("del_btn")));
        assertEquals(0, history.getAdapter().getItemCount());
        // Deleting the history row also clears the stored login email.
        assertTrue(OperateUtil.getLoginEmail().isEmpty());
    }

    @Test
    public void registerLogsInAsTheNewAccountOnlyWithTheAgreementTicked() throws Exception {
        String email = "reg" + System.nanoTime() + "@example.com";
        FragmentDialog d = choosePage();
        way(d, "recyclerView_login_way", 0);
        tap(d, "text_register_now");
        assertTrue(d.getTransactionDelegate().current instanceof AccountRegisterFragment);
        ((EditText) view(d, "edit_email_input")).setText(email);
        ((EditText) view(d, "edit_pwd_input")).setText("secret1");
        // The box starts ticked, so this tap unticks it. Register is then refused with a toast,
        // and no server account is created.
        tap(d, "checkbox_agree");
        tap(d, "button_login");
        assertEquals(text("vt_register_agree_uncheck"), ShadowToast.getTextOfLatestToast());
        assertNull(GameRun.server.account(email));

        // The second tap ticks it again, and register now creates the account and logs in as it.
        tap(d, "checkbox_agree");
        tap(d, "button_login");
        assertEquals(email, loggedIn().getString("name"));
        // The registered account keeps a stored password.
        assertNotNull(GameRun.server.account(email).pass);
    }

    @Test
    public void laterLoginWithStoredSessionUsesCodeLoginWithoutDialog() throws Exception {
        // A guest login stores the session that the restarted game reuses.
        way(choosePage(), "recyclerView_login_way", 1);
        String user = loggedIn().getString("userid");

        main = GameRun.start();
        main.login();
        // The second login reports the same userid without showing any page.
        assertEquals(user, loggedIn().getString("userid"));
        assertNull(page());

        // A session the server no longer knows (e.g. after a password change) brings the login page instead.
        GameRun.server.account(user).loginCode = "expired";
        main = GameRun.start();
        main.login();
        GameRun.waitFor(() -> page() != null);
        assertEquals(10001, page().pageType);
        assertTrue(GameRun.received("OnLogin").isEmpty());
    }

    /** The sign-in the SDK started from the login page, and the game's activity that receives its result. */
    private ShadowActivity.IntentForResult signInStarted() {
        // Takes, and removes, the next activity that main started for a result; null means nothing
        // was started.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no sign-in started", started);
        return started;
    }

    @Test
    public void googleSignInResultLogsInThroughThirdAuthorize() throws Exception {
        way(choosePage(), "recyclerView_other_way", 0);
        ShadowActivity.IntentForResult started = signInStarted();
        // Google's sign-in activity; without Play services here the library asks it for its no-implementation answer.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", started.intent.getComponent().getClassName());
        // What Google's sign-in activity returns: the signed-in account with its id token.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g" + System.nanoTime(), "id-token", "player@gmail.com", "Player",
                null, null, null, System.currentTimeMillis() / 1000 + 3600, "obfuscated", new HashSet<>());
        // Delivers the sign-in result to main against the intent it started, as if the sign-in
        // activity had finished with RESULT_OK.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        JSONObject j = loggedIn();
        // The new server account is linked through the Google account id.
        assertEquals(account.getId(), GameRun.server.account(j.getString("userid")).google);
    }

    @Test
    public void facebookSignInResultLogsInThroughThirdAuthorize() throws Exception {
        FragmentDialog d = choosePage();
        way(d, "recyclerView_login_way", 0);
        // The Facebook button sits on the account page, not in the other-ways list.
        tap(d, "facebook_login");
        ShadowActivity.IntentForResult started = signInStarted();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // What Facebook's login activity returns: the access token for the request it was given.
        LoginClient.Request request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        String user = "f" + System.nanoTime();
        // The token takes the application id and permissions from the request the SDK sent, so it
        // answers that very request.
        AccessToken token = new AccessToken("fb-token", request.getApplicationId(), user, request.getPermissions(), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Facebook's login code reads its result from RESULT_KEY, the extra used here.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        JSONObject j = loggedIn();
        // The server account stores the Facebook user id that was put in the token.
        assertEquals(user, GameRun.server.account(j.getString("userid")).facebook);
    }

    /** Logs in from the account page of the game's login call. */
    private FragmentDialog accountLogin(String email, String password) {
        FragmentDialog d = choosePage();
        way(d, "recyclerView_login_way", 0);
        ((EditText) view(d, "edit_email_input")).setText(email);
        ((EditText) view(d, "edit_pwd_input")).setText(password);
        // Returns at once after the tap; callers wait for the dialog or login that follows.
        tap(d, "button_login");
        return d;
    }

    private static ConfirmDialog confirmDialog() {
        // The warning opens after the server's reply, so this waits until the latest dialog is a
        // showing ConfirmDialog.
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void warningPopupRefusesABannedLoginAndLetsARefundWarningThrough() throws Exception {
        // A fresh install: the agreement page, a guest game, logout; then a banned account.
        main.login();
        GameRun.waitFor(() -> page() != null);
        // The agreement page's default ticks are enough for confirm to pass here.
        tap(page(), "protocol_fragent_btn_confirm");
        way(page(), "recyclerView_login_way", 1);
        // One guest login is recorded, so the banned attempt below must leave the count at 1.
        loggedIn();
        main.logoutAccount();
        String email = "warn" + System.nanoTime() + "@example.com";
        GameRun.server.register(email, "secret1");
        // The server attaches this status and popup text to the account's next login.
        GameRun.server.warn(email, "banned", "This account is locked for cheating");
        accountLogin(email, "secret1");
        ConfirmDialog warning = confirmDialog();
        assertEquals("This account is locked for cheating", warning.contentView.getText().toString());
        // A banned popup hides its close button, leaving only the support button.
        assertEquals(View.GONE, warning.closeButton.getVisibility());
        assertEquals("Contact support", warning.confirmButton.getText().toString());
        tap(warning.confirmButton);
        // Its button opens the support page and shows the login page again (not the agreement); no login.
        assertEquals(SdkServer.ROOT + "/vie/support", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(page().getTransactionDelegate().current instanceof ChooseLoginFragment);
        // The count is still 1 from the guest login, so the banned login never reached the game.
        assertEquals(1, GameRun.received("OnLogin").size());

        // Without dismissing it, the next choosePage would find this page still open and skip
        // waiting for a new one.
        page().dismiss();
        GameRun.server.warn(email, "refund_warn", "A refunded purchase was taken back");
        accountLogin(email, "secret1");
        warning = confirmDialog();
        // The refund warning's close button lets the login go through, giving a second OnLogin for
        // this account.
        tap(warning.closeButton);
        GameRun.waitFor(() -> GameRun.received("OnLogin").size() == 2);
        assertEquals(email, new JSONObject(GameRun.received("OnLogin").get(1)).getString("name"));

        // A popup with a single button shows it alone, and it opens that button's page.
        LoginBean single = new Gson().fromJson("{\"user_banned_status\":\"banned\",\"popup_window_content\":\"Locked\","
                + "\"popup_window_buttons\":[{\"desc\":\"Appeal\",\"url\":\"" + SdkServer.ROOT + "/vie/support\"}]}", LoginBean.class);
        // Calls showWarn directly with a bean parsed from JSON; its status callback is ignored.
        WarnDialog.showWarn(main, single, status -> { });
        warning = confirmDialog();
        // With one button, the cancel button is hidden and the confirm button takes that button's
        // text.
        assertEquals(View.GONE, warning.cancelButton.getVisibility());
        assertEquals("Appeal", warning.confirmButton.getText().toString());
        tap(warning.confirmButton);
        assertEquals(SdkServer.ROOT + "/vie/support", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void accountPendingDeletionLogsOutOnCancelAndRestoresOnConfirm() throws Exception {
        String email = "del" + System.nanoTime() + "@example.com";
        SdkServer.Account a = GameRun.server.register(email, "secret1");
        a.deleted = true;
        // 86400000 ms puts the deletion time 24 hours ahead, so the account is still pending
        // deletion.
        a.deleteAt = System.currentTimeMillis() + 86400000L;
        accountLogin(email, "secret1");
        ConfirmDialog restore = confirmDialog();
        assertTrue(restore.contentView.getText().toString(), restore.contentView.getText().toString().contains("will be deleted"));
        // Cancel logs the player out: one OnLogout, and no stored user info.
        tap(restore.cancelButton);
        assertEquals(1, GameRun.received("OnLogout").size());
        assertNull(OperateUtil.getLoginUserInfo());

        accountLogin(email, "secret1");
        // Confirm restores the account, clears its deleted flag and completes the login.
        tap(confirmDialog().confirmButton);
        assertEquals(email, loggedIn().getString("name"));
        assertFalse(a.deleted);
    }

    @Test
    public void realNameRequiredOpensItsPageWhoseCloseReportsTheLogin() throws Exception {
        // finally resets this server switch, so later tests log in without the real-name page.
        GameRun.server.realNameRequired = true;
        try {
            way(choosePage(), "recyclerView_login_way", 1);
            // The real-name page is started instead of reporting the login, so this waits for a
            // started activity.
            GameRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(KyWebRealActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(GameRun.received("OnLogin").isEmpty());
            // Builds the activity from the same intent, so its WebView loads the realname_url
            // extra.
            KyWebRealActivity real = Robolectric.buildActivity(KyWebRealActivity.class, next).setup().get();
            assertEquals(next.getStringExtra("realname_url"), shadowOf(real.webView).getLastLoadedUrl());
            // The page calls androidJs.close() once the player's details are saved (no script engine runs here),
            // on the WebView's own bridge thread.
            Thread bridge = new Thread(((KyWebRealActivity.JsBridge) shadowOf(real.webView).getJavascriptInterface("androidJs"))::close);
            bridge.start();
            // join waits until close has run; loggedIn then waits for the OnLogin it triggers.
            bridge.join();
            loggedIn();
            assertTrue(real.isFinishing());
            // Closing also shows the username as a toast.
            assertEquals(OperateUtil.getLoginUserInfo().getUsername(), ShadowToast.getTextOfLatestToast());
        } finally {
            GameRun.server.realNameRequired = false;
        }
    }

    @Test
    public void logoutClearsTheSessionHidesTheBallAndTellsTheGame() throws Exception {
        way(choosePage(), "recyclerView_login_way", 1);
        loggedIn();
        assertTrue(ballShown());
        main.logoutAccount();
        assertEquals("[]", GameRun.received("OnLogout").toString());
        assertNull(OperateUtil.getLoginUserInfo());
        assertFalse(ballShown());
        // After logout, a login call opens the choose page again instead of reusing a session.
        choosePage();
    }

    @Test
    public void offlineLoginFailsWithMinusOne() {
        // With no active network, login must stop before opening any page.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.login();
        // Runs the looper so the failure is logged before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page());
        assertTrue(gameLog("登录失败-1"));
    }

    @Test
    public void initFailureReports20005AndTheGameInitialisesAgain() {
        // The server fails the next two init requests; isConfig false makes the SDK initialise
        // again.
        GameRun.server.initFailures = 2;
        SDKInit.isConfig = false;
        // The app's start and then the login's own init meet a server error.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.login();
        // The game initialises again after the 20005 report, which sets isConfig once the server
        // stops failing.
        GameRun.waitFor(() -> SDKInit.isConfig);
        assertTrue(gameLog("登录失败20005"));
        // Both queued failures were used, so exactly two init requests failed.
        assertEquals(0, GameRun.server.initFailures);
        assertTrue("the game did not initialise again", SDKInit.isConfig);
    }

    private static boolean gameLog(String message) {
        // Requires an exact message under the unity_applog tag, so a different text or code does
        // not match.
        return ShadowLog.getLogsForTag("unity_applog").stream().anyMatch(l -> l.msg.equals(message));
    }
}
