/*
 * Robolectric tests that drive the SDK's login dialog, floating ball, user centre and account
 * pages by finding views by resource name and clicking them. GameRun starts the game's
 * MainActivity, records the callbacks sent to the game, and holds a test server whose accounts and
 * mailed codes the tests read and change. Each test logs a user in through helpers that start one
 * MainActivity per test and count OnLogin callbacks before and after. Clicks are spaced by
 * unblock, and GameRun.waitFor lets queued work and server replies finish before each assertion.
 */
package com.app.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.app.hw.http.util.SignUtils.MD5;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.AccountDetailWebActivity;
import com.app.hw.ui.AccountWebActivity;
import com.app.hw.ui.FragmentDialog;
import com.app.hw.ui.KyWebRealActivity;
import com.app.hw.ui.dialog.ConfirmDialog;
import com.app.hw.ui.dialog.HintDialog;
import com.app.hw.ui.fragment.AccountRegisterFragment;
import com.app.hw.ui.fragment.ChooseLoginFragment;
import com.app.hw.ui.fragment.EmailRetrievalFragment;
import com.app.hw.ui.fragment.ForgetPwdFragment;
import com.app.hw.ui.fragment.PhoneRetrievalFragment;
import com.app.hw.ui.fragment.SetPwdFragment;
import com.app.hw.ui.fragment.UpdatePwdFragment;
import com.app.hw.ui.view.FloatView;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;
import com.dornelia.mumonarch2.google.GameRun;
import com.dornelia.mumonarch2.google.MainActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;

import sdkserver.SdkServer;

/** The floating ball, the user centre and the account jobs, through the SDK's views against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land") // the game runs in landscape
public class AccountJobsTest {
    /**
     * Started by the first loginDialog call in a test and reused by later logins in that test;
     * JUnit makes a new instance per test, so each test starts its own.
     */
    private MainActivity main;
    /**
     * The OnLogin count taken before the current login attempt; awaitLogin expects exactly one
     * more.
     */
    private int logins;

    @After
    public void settle() {
        GameRun.waitFor(() -> true); // windows removed at the end finish going before the next test
    }

    // ---- helpers: a logged-in user through the SDK's own login dialog ----

    private FragmentDialog loginDialog() {
        if (main == null) {
            main = GameRun.start();
        }
        // Counted before login() so that a callback from an earlier login in the same test is not
        // taken for this one.
        logins = GameRun.received("OnLogin").size();
        SharedPreferences.saveInt("SW_PROTOOL_AGREE", 1); // the agreement page is another helper's job
        // The game-facing login call; the SDK answers by showing a FragmentDialog, which waitFor
        // polls for before page() returns it.
        main.login();
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FragmentDialog);
        return page();
    }

    /**
     * Logs in as guest from the choose page that the login dialog opens on; the cast fails if the
     * dialog opens on another page.
     */
    private void guest() {
        ((ChooseLoginFragment) loginDialog().getDelegate().current).toLoginType("guest");
        awaitLogin();
    }

    /** Registers a new email account through the register page, which logs it in. */
    private String account(String password) {
        // register only submits the form; awaitLogin then waits for the resulting OnLogin and for
        // the ball.
        String email = register(password);
        awaitLogin();
        return email;
    }

    private String register(String password) {
        // nanoTime gives a fresh address on each call, so the registration never meets an existing
        // account.
        String email = "u" + System.nanoTime() + "@mail.test";
        FragmentDialog d = loginDialog();
        // The register page is pushed onto the dialog's page stack directly, without going through
        // a link on the choose page.
        d.getDelegate().push(AccountRegisterFragment.newInstance(d));
        type(d, "edit_email_input", email);
        type(d, "edit_pwd_input", password);
        // Spaces this click from the last one, which may lie within the 500 ms window and would
        // drop it.
        unblock();
        click(d, "button_login");
        return email;
    }

    /** Signs in with Google: the sign-in service's answer goes back through the game's onActivityResult. */
    private void google(String googleId) {
        ((ChooseLoginFragment) loginDialog().getDelegate().current).toLoginType("google");
        signedIn(googleId);
        awaitLogin();
    }

    /** What Google's sign-in activity returns for this account, fed to the SDK as the game passes it on. */
    private void signedIn(String googleId) {
        // getNextStartedActivityForResult takes the request off Robolectric's queue, so each
        // sign-in request is answered once.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0x2711, asked.requestCode); // LoginApi's Google request
        // the library's own factory: id, id token, email, names, photo, expiry, obfuscated id, scopes
        GoogleSignInAccount who = GoogleSignInAccount.zaa(googleId, "id-token-" + googleId, null, null, null, null, null,
                Long.MAX_VALUE, "obf", new HashSet<>());
        // RESULT_SUCCESS in the status extra marks the sign-in as succeeded for the account in the
        // other extra.
        Intent result = new Intent().putExtra("googleSignInAccount", who).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // receiveResult delivers to main's onActivityResult as if the started sign-in activity had
        // returned RESULT_OK.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
        GameRun.waitFor(() -> true);
    }

    /** Sends a verification code from the page's send button and types what the stand-in mailed to the address. */
    private static void code(Dialog d, String to) {
        unblock();
        // The send button asks the server for a code; waitFor polls until the server records one
        // for that address or phone.
        click(d, "button_send_code");
        GameRun.waitFor(() -> GameRun.server.lastCode(to) != null);
        // lastCode is read again after the wait, so the code typed belongs to this send and not to
        // an earlier one for the same address.
        type(d, "edit_code_input", GameRun.server.lastCode(to));
    }

    /** DoubleClickUtils drops a click within 500 ms (wall clock) of the one before. */
    private static void unblock() {
        try {
            // 600 ms clears the 500 ms window with margin; a real sleep is needed because the
            // window is measured in wall time, which Robolectric's looper control does not
            // advance.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void awaitLogin() {
        // Both the callback and the ball are awaited, since the ball appears after the login and
        // later steps look it up.
        GameRun.waitFor(() -> GameRun.received("OnLogin").size() > logins && ball() != null);
        // Exactly one more: a second OnLogin for the same attempt fails the test.
        assertEquals(logins + 1, GameRun.received("OnLogin").size());
    }

    /**
     * setText fires the field's text watchers but sends no key events.
     */
    private static void type(Dialog d, String id, String text) {
        ((EditText) d.findViewById(ResourceUtils.getViewId(id))).setText(text);
    }

    private static void click(Object on, String id) {
        // Accepts a Dialog or a View, since the ball is a window view and not a dialog.
        View v = on instanceof Dialog ? ((Dialog) on).findViewById(ResourceUtils.getViewId(id)) : ((View) on).findViewById(ResourceUtils.getViewId(id));
        // The id is the failure message, so a missing view names itself.
        assertNotNull(id, v);
        v.performClick();
        // Lets the work posted by the click run before the caller asserts.
        GameRun.waitFor(() -> true);
    }

    /** The SDK page on top. */
    private static FragmentDialog page() {
        // The last showing FragmentDialog in show order, so a page opened on top of another is
        // returned rather than the one beneath it.
        return (FragmentDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FragmentDialog && d.isShowing())
                .reduce((a, b) -> b).orElseThrow(() -> new AssertionError("no SDK page shown"));
    }

    private static FloatView ball() {
        // The ball is added straight to the window manager, not to an activity, so it is searched
        // among all window views; a ball that is not shown counts as none.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof FloatView && v.isShown()) {
                return (FloatView) v;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time 0 and meta state 0; dispatchTouchEvent delivers the event to the view at once,
        // without the looper.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    // ---- floating ball ----

    @Test
    public void floatBallFollowsLoginDragsToAnEdgeAndOpensTheUpgradePage() {
        guest();
        FloatView ball = ball();
        assertNotNull("no ball after login", ball);
        View home = ball.findViewById(ResourceUtils.getViewId("image_float_view"));
        assertEquals("a guest can upgrade: red dot", View.VISIBLE, ball.findViewById(ResourceUtils.getViewId("image_red_point")).getVisibility());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        // The ball's window x after login; the drag below uses it to aim left of the start.
        int startX = lp.x;
        // A positive start means the ball begins away from the left edge, so the snap to 0 below
        // proves a move.
        assertTrue(startX > 0);
        // drag left, past the middle: released, it snaps to the left edge
        touch(home, MotionEvent.ACTION_DOWN, 600, 300);
        // The move is (600 - startX + 50) - 600 = 50 - startX in x, so the window goes to startX +
        // (50 - startX) = 50, as the next line checks.
        touch(home, MotionEvent.ACTION_MOVE, 600 - startX + 50, 400);
        assertEquals(50, lp.x);
        touch(home, MotionEvent.ACTION_UP, 600 - startX + 50, 400);
        // idleFor runs the snap animation on the paused main looper; one second covers it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, lp.x);
        // a short drag up and left is a drag too, not a tap: the panel stays closed
        touch(home, MotionEvent.ACTION_DOWN, 20, 20);
        touch(home, MotionEvent.ACTION_MOVE, 12, 12);
        touch(home, MotionEvent.ACTION_UP, 12, 12);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The panel item is looked up inside the ball; null means the panel stayed closed.
        assertNull(ball.findViewById(ResourceUtils.getViewId("module_one_ll")));
        // a tap opens the panel; its item opens the upgrade page (10005) and hides the ball
        click(ball, "image_float_view");
        assertNotNull(ball.findViewById(ResourceUtils.getViewId("module_one_ll")));
        click(ball, "module_one_ll");
        // The ball hides while the upgrade page is open, so ball() finds no shown FloatView.
        assertNull(ball());
        FragmentDialog upgrade = page();
        assertEquals(10005, upgrade.pageType);
        click(upgrade, "button_close"); // closing the upgrade page brings the ball back
        // "hide" hides it; the window's focus shows it again
        click(ball(), "image_float_view");
        click(ball(), "module_hide_ll");
        assertNull(ball());
        // Calling onWindowFocusChanged directly stands for the game window regaining focus.
        main.onWindowFocusChanged(true);
        assertNotNull(ball());
        // any activity's pause hides it, and so does the game's logout
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertNull(ball());
        main.onWindowFocusChanged(true);
        assertNotNull(ball());
        main.logoutAccount();
        assertNull(ball());
        // Counted from the start of the test, so this is the only logout so far.
        assertEquals(1, GameRun.received("OnLogout").size());
        main.onWindowFocusChanged(true);
        assertNull("no ball without a login", ball());
    }

    // ---- user centre ----

    @Test
    public void userCentreFromTheBallShowsBindingsAndChangesAccount() {
        // An email account, not a guest, so the ball opens the user centre and shows no red dot.
        String email = account("secret1");
        FloatView ball = ball();
        assertEquals(View.GONE, ball.findViewById(ResourceUtils.getViewId("image_red_point")).getVisibility());
        FragmentDialog center = fromBall();
        assertEquals(10006, center.pageType);
        // The binding fields fill in after the centre's request returns, so the test waits for the
        // email text first.
        GameRun.waitFor(() -> text(center, "text_bind_email").equals(email));
        assertEquals(email, text(center, "text_bind_email"));
        // With an email bound, that button offers a password change instead of binding.
        assertEquals(main.getString(ResourceUtils.getStringId("vt_user_update_pwd")), text(center, "button_bind_email"));
        // No phone is bound, so the phone field shows the unbound text and its bind button is
        // visible.
        assertEquals(main.getString(ResourceUtils.getStringId("vt_user_unbind")), text(center, "text_bind_phone"));
        assertEquals(View.VISIBLE, center.findViewById(ResourceUtils.getViewId("button_bind_phone")).getVisibility());
        // change account: a confirmation, then logout
        click(center, "text_change_account");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        click(confirm, "button_dialog_confirm");
        // Confirming logs out at once: one OnLogout, the centre closed, the ball gone and no
        // stored login user.
        assertEquals(1, GameRun.received("OnLogout").size());
        assertFalse(center.isShowing());
        assertNull(ball());
        assertNull(OperateUtil.getLoginUserInfo());
    }

    // ---- bind an email, upgrade a guest to an email account ----

    @Test
    public void guestUpgradesToEmailAndGoogleAccountBindsOne() {
        guest();
        FragmentDialog d = fromBall();
        way(d, 0); // "account" on the upgrade page
        String email = "g" + System.nanoTime() + "@mail.test";
        type(d, "edit_email_input", email);
        code(d, email);
        type(d, "edit_pwd_input", "secret1");
        // A wrong code first: the upgrade must fail with the server's message and leave the user a
        // guest, as isUpgrade still being true shows.
        type(d, "edit_code_input", "000000x");
        unblock();
        click(d, "button_login");
        GameRun.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertTrue(OperateUtil.isUpgrade());
        // The real code from the server; the email and password typed earlier are still in their
        // fields.
        type(d, "edit_code_input", GameRun.server.lastCode(email));
        unblock();
        click(d, "button_login");
        GameRun.waitFor(() -> !d.isShowing());
        assertFalse(d.isShowing());
        // A HintDialog reports success once the upgrade page closes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintDialog);
        assertEquals(email, OperateUtil.getLoginUserInfo().getUsername());
        assertFalse(OperateUtil.isUpgrade());
        // The server stores MD5 of the password, so the test compares with SignUtils.MD5.
        assertEquals(MD5("secret1"), GameRun.server.account(email).pass);

        // a Google account binds an email from the user centre: bind_account
        main.logoutAccount();
        // A fresh Google id gives a new account with no email bound.
        google("g" + System.nanoTime());
        FragmentDialog center = fromBall();
        // Waits until the centre's data arrives and the email button reads as bind rather than as
        // a password change.
        GameRun.waitFor(() -> text(center, "button_bind_email").equals(main.getString(ResourceUtils.getStringId("vt_user_bind"))));
        click(center, "button_bind_email");
        String mail = "b" + System.nanoTime() + "@mail.test";
        type(center, "edit_email_input", mail);
        code(center, mail);
        type(center, "edit_pwd_input", "secret2");
        unblock();
        click(center, "button_login");
        GameRun.waitFor(() -> !center.isShowing());
        assertFalse(center.isShowing());
        assertEquals(mail, OperateUtil.getLoginUserInfo().getUsername());
        // The bound email becomes the login name, and the server account keeps its Google link.
        assertNotNull(GameRun.server.account(mail).google);
    }

    // ---- bind a phone ----

    @Test
    public void phoneBindsWithCountryFromThePickerAndCode() {
        account("secret1");
        FragmentDialog center = fromBall();
        // The bind button gets its listener only once the centre's data has loaded.
        GameRun.waitFor(() -> center.findViewById(ResourceUtils.getViewId("button_bind_phone")).hasOnClickListeners());
        click(center, "button_bind_phone");
        // The zone shown before any choice is made.
        assertEquals("+84", text(center, "text_zone_input"));
        unblock();
        click(center, "layout_choose_country"); // Country_Codes in a popup
        RecyclerView codes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        // The second row of the country list, which the test expects to be +86.
        codes.getChildAt(1).performClick();
        assertEquals("+86", text(center, "text_zone_input"));
        // nanoTime % 100000000 gives up to eight digits after the prefix: a nanoTime of
        // 123456789012 gives 56789012 and the phone "13956789012"; a small remainder gives fewer
        // digits.
        String phone = "139" + (System.nanoTime() % 100000000);
        type(center, "edit_phone_input", phone);
        unblock();
        click(center, "button_confirm"); // no code yet: refused before any request
        assertEquals(main.getString(ResourceUtils.getStringId("vt_login_input_code")), ShadowToast.getTextOfLatestToast());
        code(center, phone);
        unblock();
        click(center, "button_confirm");
        GameRun.waitFor(() -> !center.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintDialog);
        assertEquals(phone, GameRun.server.account(OperateUtil.getLoginUserInfo().getUser_id()).mobile);
        // The server keeps the zone without the plus sign: +86 is stored as "86".
        assertEquals("86", GameRun.server.account(OperateUtil.getLoginUserInfo().getUser_id()).zone);
        // Reopened to check that the centre now shows the phone and hides its bind button as
        // INVISIBLE, which keeps its space.
        FragmentDialog again = fromBall();
        GameRun.waitFor(() -> text(again, "text_bind_phone").equals(phone));
        assertEquals(View.INVISIBLE, again.findViewById(ResourceUtils.getViewId("button_bind_phone")).getVisibility());
    }

    // ---- change the password: by the current one, by an email code, by a phone code ----

    @Test
    public void passwordChangesByCurrentPasswordEmailCodeAndPhoneCode() {
        String email = account("secret1");
        String phone = "138" + (System.nanoTime() % 100000000);
        GameRun.server.account(email).mobile = phone; // bound before, as the phone binding does
        GameRun.server.account(email).zone = "84";

        // Tab 0 checks the current password before showing the new-password page.
        FragmentDialog d = updatePwdTab(0);
        click(d, "image_show_hidden_pwd"); // the password shown as plain text stays a text field
        // Only the class bits are compared, so a variation flag such as visible password still
        // passes.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) d.findViewById(ResourceUtils.getViewId("edit_pwd_input"))).getInputType() & InputType.TYPE_MASK_CLASS);
        // A wrong current password gets the server's refusal toast and stays on the tab.
        type(d, "edit_pwd_input", "wrong11");
        unblock();
        click(d, "button_next");
        GameRun.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        type(d, "edit_pwd_input", "secret1");
        unblock();
        click(d, "button_next"); // user_check_pass, then the new-password page
        GameRun.waitFor(() -> d.getDelegate().current instanceof SetPwdFragment);
        click(d, "button_back"); // back to the tabs, not an empty dialog
        assertTrue(d.getDelegate().current instanceof UpdatePwdFragment);
        assertNotNull(d.findViewById(ResourceUtils.getViewId("find_pwd_tab_layout")));
        type(d, "edit_pwd_input", "secret1");
        unblock();
        click(d, "button_next");
        GameRun.waitFor(() -> d.getDelegate().current instanceof SetPwdFragment);
        newPassword(d, "newpass1");
        // Each way of changing the password is checked on the server as MD5 of the new one.
        assertEquals(MD5("newpass1"), GameRun.server.account(email).pass);

        // A new dialog from the ball each time, since newPassword closes the one before.
        FragmentDialog byMail = updatePwdTab(1);
        code(byMail, email);
        unblock();
        click(byMail, "button_next"); // check_email_code
        GameRun.waitFor(() -> byMail.getDelegate().current instanceof SetPwdFragment);
        newPassword(byMail, "newpass2");
        assertEquals(MD5("newpass2"), GameRun.server.account(email).pass);

        FragmentDialog byPhone = updatePwdTab(2);
        code(byPhone, phone);
        unblock();
        click(byPhone, "button_next"); // check_phone_code
        GameRun.waitFor(() -> byPhone.getDelegate().current instanceof SetPwdFragment);
        newPassword(byPhone, "newpass3");
        assertEquals(MD5("newpass3"), GameRun.server.account(email).pass);
    }

    // ---- forgotten password, from the account login page ----

    @Test
    public void forgottenPasswordByEmailAndByPhoneThenOnlyTheNewOneLogsIn() {
        String email = account("secret1");
        String phone = "137" + (System.nanoTime() % 100000000);
        GameRun.server.account(email).mobile = phone;
        GameRun.server.account(email).zone = "84";
        // Logged out so the login dialog opens on the choose page that forgetPage starts from.
        main.logoutAccount();

        FragmentDialog d = forgetPage();
        // The "nobody" prefix makes an address with no account.
        type(d, "edit_email_input", "nobody" + email);
        unblock();
        click(d, "button_next"); // user_bind_info refuses an unknown account
        GameRun.waitFor(() -> "Account does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Account does not exist", ShadowToast.getTextOfLatestToast());
        type(d, "edit_email_input", email);
        unblock();
        click(d, "button_next");
        GameRun.waitFor(() -> d.getDelegate().current instanceof EmailRetrievalFragment);
        code(d, email);
        unblock();
        click(d, "button_next"); // check_email_code
        GameRun.waitFor(() -> d.getDelegate().current instanceof SetPwdFragment);
        newPassword(d, "found111"); // user_find_pass_by_email; the hint's button opens the login page
        // page() now returns the account login page opened by the hint's button.
        FragmentDialog login = page();
        assertEquals(10007, login.pageType);
        // loginOn resets the toasts first, so the toast checked next comes from this attempt.
        loginOn(login, email, "secret1");
        GameRun.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        loginOn(login, email, "found111");
        awaitLogin();

        main.logoutAccount();
        FragmentDialog byPhone = forgetPage();
        // The tab layout's first child holds the tab views; child 1 is the phone tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) byPhone.findViewById(ResourceUtils.getViewId("forget_pwd_tab_layout"))).getChildAt(0);
        tabs.getChildAt(1).performClick();
        type(byPhone, "edit_phone_input", phone);
        unblock();
        click(byPhone, "button_next"); // get_username_by_phone
        GameRun.waitFor(() -> byPhone.getDelegate().current instanceof PhoneRetrievalFragment);
        // The phone lookup shows which account the phone is bound to before any code is sent.
        assertEquals(email, text(byPhone, "text_bind_account"));
        code(byPhone, phone);
        unblock();
        click(byPhone, "button_next"); // check_phone_code
        GameRun.waitFor(() -> byPhone.getDelegate().current instanceof SetPwdFragment);
        newPassword(byPhone, "found222"); // user_find_pass_by_phone
        // The email-recovered password no longer works once the phone recovery has set found222.
        loginOn(page(), email, "found111");
        GameRun.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        loginOn(page(), email, "found222");
        awaitLogin();
    }

    // ---- delete the account ----

    @Test
    public void accountDeletionNeedsTheAgreementThenLogsOut() {
        String email = account("secret1");
        String id = OperateUtil.getLoginUserInfo().getUser_id();
        FragmentDialog center = fromBall();
        // The centre closes and the SDK starts AccountWebActivity; Robolectric only records the
        // intent, so the test builds the activity from it.
        click(center, "user_text_delete");
        assertFalse(center.isShowing());
        AccountWebActivity web = Robolectric.buildActivity(AccountWebActivity.class, started(AccountWebActivity.class)).setup().get();
        WebView panel = web.findViewById(ResourceUtils.getViewId("account_webview"));
        GameRun.waitFor(() -> shadowOf(panel).getLastLoadedUrl() != null); // user_delete_info
        // The panel URL carries the logged-in user's id.
        assertEquals(SdkServer.ROOT + "/vie/delete_panel?user_id=" + id, shadowOf(panel).getLastLoadedUrl());
        web.findViewById(ResourceUtils.getViewId("account_text_protocol")).performClick();
        Intent terms = started(AccountDetailWebActivity.class);
        assertEquals(SdkServer.ROOT + "/vie/delete_protocol", terms.getStringExtra("url"));
        // Built from the intent to check that the terms page opens without error.
        Robolectric.buildActivity(AccountDetailWebActivity.class, terms).setup();

        web.findViewById(ResourceUtils.getViewId("account_btn_confirm")).performClick(); // the agreement is not ticked
        assertEquals(web.getString(ResourceUtils.getStringId("vt_register_agree_uncheck")), ShadowToast.getTextOfLatestToast());
        // No confirmation dialog appears while the box is unticked.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        web.findViewById(ResourceUtils.getViewId("account_checkbox")).performClick();
        web.findViewById(ResourceUtils.getViewId("account_btn_confirm")).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        // The confirmation names the account being deleted.
        assertTrue(text(confirm, "text_dialog_content").startsWith("Delete the account " + email));
        click(confirm, "button_dialog_confirm"); // user_delete type delete
        GameRun.waitFor(() -> GameRun.received("OnLogout").size() == 1);
        assertEquals(1, GameRun.received("OnLogout").size());
        // The web activity finishes itself after the deletion.
        assertTrue(web.isFinishing());
        assertTrue(GameRun.server.account(id).deleted);
        assertNull(OperateUtil.getLoginUserInfo());

        // the guest's upgrade page opens the same deletion page
        guest();
        // For a guest the ball opens the upgrade page, whose delete link starts the same activity.
        click(fromBall(), "text_delete");
        started(AccountWebActivity.class);
    }

    // ---- bind Google or Facebook, upgrade a guest to one ----

    @Test
    public void guestUpgradesToGoogleAndAccountBindsFacebook() {
        guest();
        // The guest's id is kept to check that the upgrade links Google to that same account.
        String id = OperateUtil.getLoginUserInfo().getUser_id();
        FragmentDialog d = fromBall();
        way(d, 1); // "google" on the upgrade page
        String googleId = "g" + System.nanoTime();
        signedIn(googleId); // guest_upgrade_to_third_account
        GameRun.waitFor(() -> !d.isShowing());
        assertFalse(d.isShowing());
        assertEquals(main.getString(ResourceUtils.getStringId("vt_upgrade_success")), text(ShadowDialog.getLatestDialog(), "text_content"));
        assertFalse(OperateUtil.isUpgrade());
        assertEquals("40", OperateUtil.getLoginUserInfo().getAccount_type());
        assertEquals(googleId, GameRun.server.account(id).google);

        main.logoutAccount();
        String email = account("secret1");
        FragmentDialog center = fromBall();
        ImageView facebook = center.findViewById(ResourceUtils.getViewId("image_facebook_bind"));
        // The bind icons get their listeners only once the centre's data has loaded.
        GameRun.waitFor(() -> facebook.hasOnClickListeners());
        center.findViewById(ResourceUtils.getViewId("image_google_bind")).performClick();
        signedIn(googleId); // user_bind_third_account: that Google account is another's
        GameRun.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("bound to another account"));
        assertEquals("This google account is bound to another account", ShadowToast.getTextOfLatestToast());

        facebook.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), asked.intent.getComponent().getClassName());
        String facebookId = "f" + System.nanoTime();
        // A login request and token built as the Facebook SDK builds its own result, returned
        // under LoginFragment.RESULT_KEY, where the login result is read from.
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, new HashSet<>(), DefaultAudience.FRIENDS,
                "rerequest", FacebookSdk.getApplicationId(), "auth");
        // facebookId is the token's user id, which the server saves as the account's facebook
        // link.
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), facebookId, null, null, null, null, null, null, null);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.Companion.createTokenResult(request, token)));
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        assertEquals(main.getString(ResourceUtils.getStringId("vt_upgrade_bind_account_success")), text(ShadowDialog.getLatestDialog(), "text_content"));
        // The icon switches to the bound image, checked by the resource the drawable was made
        // from.
        assertEquals(ResourceUtils.getMipmapId("ic_facebook_bind"), shadowOf(facebook.getDrawable()).getCreatedFromResId());
        assertEquals(facebookId, GameRun.server.account(email).facebook);
    }

    // ---- real-name form ----

    @Test
    public void realNameFormNeedsEveryFieldAndReportsTheLogin() {
        // Turned on so the server asks for real-name data before a login completes; the finally
        // block turns it off again.
        GameRun.server.realNameRequired = true;
        try {
            String email = register("secret1");
            started(KyWebRealActivity.class); // the login waits for real-name data
            assertEquals(0, GameRun.received("OnLogin").size());
            // The form is opened directly on main as page type 10003.
            FragmentDialog form = new FragmentDialog(main, 10003);
            form.show();
            String[] fields = {"edit_name_input", "edit_adress_input", "edit_email_input", "edit_phone_input", "edit_icard_input"};
            for (String field : fields) {
                // substring(5, 8) takes the three letters after "edit_": "edit_name_input" gives
                // "nam value", as checked below.
                type(form, field, field.substring(5, 8) + " value");
            }
            click(form, "edit_chus_input");
            // DatePicker months count from 0, so month 2 is March: 1990-03-07 shows as "19900307".
            pickDate(1990, 2, 7);
            click(form, "edit_stime_input");
            // Month 10 is November, so the field shows "20151125".
            pickDate(2015, 10, 25);
            assertEquals("19900307", text(form, "edit_chus_input"));
            assertEquals("20151125", text(form, "edit_stime_input"));
            click(form, "button_login"); // the place of issue is still empty
            assertEquals(main.getString(ResourceUtils.getStringId("vt_real_btn_msg")), ShadowToast.getTextOfLatestToast());
            // The refused form sent nothing to the server.
            assertNull(GameRun.server.account(email).realName);
            type(form, "edit_sadress_input", "Hanoi");
            click(form, "button_login"); // user_vie_idcard
            awaitLogin();
            assertFalse(form.isShowing());
            Map<String, String> saved = GameRun.server.account(email).realName;
            assertEquals("nam value", saved.get("name"));
            assertEquals("19900307", saved.get("birthday"));
            assertEquals("20151125", saved.get("stime"));
            assertEquals("Hanoi", saved.get("sadress"));
        } finally {
            GameRun.server.realNameRequired = false;
        }
    }

    /** Picks the date in the date picker on top and confirms it. */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Clicking the positive button fires the SDK's date listener, which writes the chosen date
        // into the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameRun.waitFor(() -> !picker.isShowing());
    }

    /** The activity the SDK started last, which must be of this class. */
    private static Intent started(Class<?> activity) {
        // peek leaves the intent queued and getNext then takes it, so the same start is not seen
        // twice.
        GameRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The choose page, its account login page, and that page's forgotten-password link. */
    private FragmentDialog forgetPage() {
        FragmentDialog d = loginDialog();
        // Spaced because the login dialog was just opened by a click.
        unblock();
        ((ChooseLoginFragment) d.getDelegate().current).toLoginType("account");
        unblock();
        click(d, "forget_pwd_tv");
        assertTrue(d.getDelegate().current instanceof ForgetPwdFragment);
        return d;
    }

    private void loginOn(FragmentDialog login, String email, String password) {
        // Resets the OnLogin count so that awaitLogin after this attempt looks for exactly one new
        // callback.
        logins = GameRun.received("OnLogin").size();
        ShadowToast.reset();
        type(login, "edit_email_input", email);
        type(login, "edit_pwd_input", password);
        unblock();
        click(login, "button_login");
    }

    /** The user centre's update-password page at the given tab: 0 password, 1 email, 2 phone. */
    private static FragmentDialog updatePwdTab(int tab) {
        FragmentDialog d = fromBall();
        // Waits for the centre's data; only then does the email button open the update-password
        // page.
        GameRun.waitFor(() -> d.findViewById(ResourceUtils.getViewId("button_bind_email")).hasOnClickListeners());
        click(d, "button_bind_email");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) d.findViewById(ResourceUtils.getViewId("find_pwd_tab_layout"))).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(tab).performClick();
        return d;
    }

    /** SetPwdFragment: the two entries must match; then the change is saved and the dialog closes. */
    private static void newPassword(FragmentDialog d, String password) {
        type(d, "edit_new_pwd_input", password);
        // A mismatched confirmation first, to check that the form refuses it before any request is
        // sent.
        type(d, "edit_new_pwd_input_confirm", password + "x");
        unblock();
        click(d, "button_confirm");
        assertEquals(d.getContext().getString(ResourceUtils.getStringId("vt_input_pwd_confirm_error")), ShadowToast.getTextOfLatestToast());
        type(d, "edit_new_pwd_input_confirm", password);
        unblock();
        click(d, "button_confirm");
        GameRun.waitFor(() -> !d.isShowing());
        assertFalse(d.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintDialog);
        click(ShadowDialog.getLatestDialog(), "button_confirm");
    }

    /** Opens the ball's panel and its item: the user centre, or the upgrade page for a guest. */
    private static FragmentDialog fromBall() {
        // The first click opens the panel and the second opens its item.
        click(ball(), "image_float_view");
        click(ball(), "module_one_ll");
        return page();
    }

    /** Clicks the n-th way in the page's login-way list. */
    private static void way(Dialog d, int n) {
        RecyclerView list = d.findViewById(ResourceUtils.getViewId("recyclerView_login_way"));
        // The list fills in after its data loads, so the wait ensures row n exists.
        GameRun.waitFor(() -> list.getChildCount() > n);
        unblock();
        list.getChildAt(n).findViewById(ResourceUtils.getViewId("login_way_img_icon")).performClick();
        GameRun.waitFor(() -> true);
    }

    private static String text(Dialog d, String id) {
        // The cast to TextView also covers EditText fields.
        return ((TextView) d.findViewById(ResourceUtils.getViewId(id))).getText().toString();
    }
}
