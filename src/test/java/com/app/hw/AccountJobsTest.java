package com.app.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.FragmentDialog;
import com.app.hw.ui.dialog.ConfirmDialog;
import com.app.hw.ui.fragment.AccountRegisterFragment;
import com.app.hw.ui.fragment.ChooseLoginFragment;
import com.app.hw.ui.view.FloatView;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;
import com.dornelia.mumonarch2.google.GameRun;
import com.dornelia.mumonarch2.google.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Issue 8: the floating ball, the user centre and the account jobs, through the SDK's views against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land") // the game runs in landscape
public class AccountJobsTest {
    private MainActivity main;

    @After
    public void settle() {
        GameRun.waitFor(() -> true); // windows removed at the end finish going before the next test
    }

    // ---- helpers: a logged-in user through the SDK's own login dialog ----

    private FragmentDialog loginDialog() {
        main = GameRun.start();
        SharedPreferences.saveInt("SW_PROTOOL_AGREE", 1); // the agreement page is another helper's job
        main.login();
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FragmentDialog);
        return page();
    }

    private void guest() {
        ((ChooseLoginFragment) loginDialog().getDelegate().current).toLoginType("guest");
        awaitLogin();
    }

    /** Registers a new email account through the register page, which logs it in. */
    private String account(String password) {
        String email = "u" + System.nanoTime() + "@mail.test";
        FragmentDialog d = loginDialog();
        d.getDelegate().push(AccountRegisterFragment.newInstance(d));
        type(d, "edit_email_input", email);
        type(d, "edit_pwd_input", password);
        SystemClock.sleep(600); // DoubleClickUtils
        click(d, "button_login");
        awaitLogin();
        return email;
    }

    private void awaitLogin() {
        GameRun.waitFor(() -> GameRun.received("OnLogin").size() == 1 && ball() != null);
        assertEquals(1, GameRun.received("OnLogin").size());
    }

    private static void type(Dialog d, String id, String text) {
        ((EditText) d.findViewById(ResourceUtils.getViewId(id))).setText(text);
    }

    private static void click(Object on, String id) {
        View v = on instanceof Dialog ? ((Dialog) on).findViewById(ResourceUtils.getViewId(id)) : ((View) on).findViewById(ResourceUtils.getViewId(id));
        assertNotNull(id, v);
        v.performClick();
        GameRun.waitFor(() -> true);
    }

    /** The SDK page on top. */
    private static FragmentDialog page() {
        return (FragmentDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FragmentDialog && d.isShowing())
                .reduce((a, b) -> b).orElseThrow(() -> new AssertionError("no SDK page shown"));
    }

    private static FloatView ball() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof FloatView && v.isShown()) {
                return (FloatView) v;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setLocation(x, y);
        v.dispatchTouchEvent(e);
    }

    // ---- 1. floating ball ----

    @Test
    public void floatBallFollowsLoginDragsToAnEdgeAndOpensTheUpgradePage() {
        guest();
        FloatView ball = ball();
        assertNotNull("no ball after login", ball);
        View home = ball.findViewById(ResourceUtils.getViewId("image_float_view"));
        assertEquals("a guest can upgrade: red dot", View.VISIBLE, ball.findViewById(ResourceUtils.getViewId("image_red_point")).getVisibility());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        int startX = lp.x;
        assertTrue(startX > 0);
        // drag left, past the middle: released, it snaps to the left edge
        touch(home, MotionEvent.ACTION_DOWN, 600, 300);
        touch(home, MotionEvent.ACTION_MOVE, 600 - startX + 50, 400);
        assertEquals(50, lp.x);
        touch(home, MotionEvent.ACTION_UP, 600 - startX + 50, 400);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, lp.x);
        // a tap opens the panel; its item opens the upgrade page (10005) and hides the ball
        click(ball, "image_float_view");
        assertNotNull(ball.findViewById(ResourceUtils.getViewId("module_one_ll")));
        click(ball, "module_one_ll");
        assertNull(ball());
        FragmentDialog upgrade = page();
        assertEquals(10005, upgrade.pageType);
        click(upgrade, "button_close"); // closing the upgrade page brings the ball back
        // "hide" hides it; the window's focus shows it again
        click(ball(), "image_float_view");
        click(ball(), "module_hide_ll");
        assertNull(ball());
        main.onWindowFocusChanged(true);
        assertNotNull(ball());
        // any activity's pause hides it, and so does the game's logout
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertNull(ball());
        main.onWindowFocusChanged(true);
        assertNotNull(ball());
        main.logoutAccount();
        assertNull(ball());
        assertEquals(1, GameRun.received("OnLogout").size());
        main.onWindowFocusChanged(true);
        assertNull("no ball without a login", ball());
    }

    // ---- 2. user centre ----

    @Test
    public void userCentreFromTheBallShowsBindingsAndChangesAccount() {
        String email = account("secret1");
        FloatView ball = ball();
        assertEquals(View.GONE, ball.findViewById(ResourceUtils.getViewId("image_red_point")).getVisibility());
        click(ball, "image_float_view");
        click(ball, "module_one_ll");
        FragmentDialog center = page();
        assertEquals(10006, center.pageType);
        GameRun.waitFor(() -> text(center, "text_bind_email").equals(email));
        assertEquals(email, text(center, "text_bind_email"));
        assertEquals(main.getString(ResourceUtils.getStringId("vt_user_update_pwd")), text(center, "button_bind_email"));
        assertEquals(main.getString(ResourceUtils.getStringId("vt_user_unbind")), text(center, "text_bind_phone"));
        assertEquals(View.VISIBLE, center.findViewById(ResourceUtils.getViewId("button_bind_phone")).getVisibility());
        // change account: a confirmation, then logout
        click(center, "text_change_account");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        click(confirm, "button_dialog_confirm");
        assertEquals(1, GameRun.received("OnLogout").size());
        assertFalse(center.isShowing());
        assertNull(ball());
        assertNull(OperateUtil.getLoginUserInfo());
    }

    private static String text(Dialog d, String id) {
        return ((TextView) d.findViewById(ResourceUtils.getViewId(id))).getText().toString();
    }
}
