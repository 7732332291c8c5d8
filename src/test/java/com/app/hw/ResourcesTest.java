/*
 * Drives the SDK's screens through their real entry points under Robolectric, so a missing layout
 * or view id fails a test instead of a live screen. setUp points CommonInit at the test
 * application, saves four login types and builds a plain resumed Activity that hosts every dialog;
 * tearDown clears the shared context. open shows a FragmentDialog for a page type, flushes the
 * main looper and checks that it is really showing with one page built. The tests then push
 * further RootHolder pages onto that dialog, click tabs, popups and the float ball, and build the
 * web activities from the intents the code started. The last test reads the package's manifest
 * through PackageManager.
 */
package com.app.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.commom.CommonInit;
import com.app.hw.entity.LoginBean;
import com.app.hw.entity.bean.SDKInitBean;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.ui.AccountDetailWebActivity;
import com.app.hw.ui.AccountWebActivity;
import com.app.hw.ui.FragmentDialog;
import com.app.hw.ui.GoogleActivity;
import com.app.hw.ui.KyWebRealActivity;
import com.app.hw.ui.dialog.ConfirmDialog;
import com.app.hw.ui.dialog.HintDialog;
import com.app.hw.ui.dialog.LoadingDialog;
import com.app.hw.ui.fragment.*;
import com.app.hw.ui.fragment.holder.RootHolder;
import com.app.hw.ui.view.FloatView;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;
import com.dornelia.mumonarch2.google.FirstActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** Each SDK page, dialog and activity opens through the code's own entry points with every view it looks up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK pages alone, without the host app's start
public class ResourcesTest {
    /**
     * Hosts every dialog and records the intents started from it; a fresh one is built before each
     * test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Shared static context that the SDK code run in these tests uses; tearDown resets it.
        CommonInit.mContext = RuntimeEnvironment.getApplication();
        // Four login types are saved so the login page's lists have rows; the first test expects
        // each of its two lists to render two of them.
        SDKUtils.saveSupportLoginType(Arrays.asList(new SDKInitBean.SupportLoginBean("account", ""),
                new SDKInitBean.SupportLoginBean("guest", ""), new SDKInitBean.SupportLoginBean("google", ""),
                new SDKInitBean.SupportLoginBean("facebook", "")));
        // setup() drives the activity through create, start and resume, so dialogs shown on it can
        // attach their windows.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        CommonInit.mContext = null; // the next test's application sets its own
    }

    /**
     * Returns the dialog while it is still showing, so callers can push more pages onto it or
     * dismiss it.
     */
    private FragmentDialog open(int pageType) {
        FragmentDialog dialog = new FragmentDialog(activity, pageType);
        dialog.show(); // BaseDialog.show swallows errors: a missing view leaves the dialog unshown
        // Runs the work the dialog posted to the main thread before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("page " + pageType, dialog.isShowing());
        // The page's view must be the container's only child.
        assertEquals(1, dialog.container.getChildCount());
        return dialog;
    }

    @Test
    public void everyPageOfTheLoginDialogBuildsItsViews() {
        // Page types 10001 to 10007 inclusive, seven in all, are each built once and dismissed.
        for (int type = 10001; type <= 10007; type++) {
            open(type).dismiss();
        }
        FragmentDialog d = open(10001);
        for (String list : new String[]{"recyclerView_login_way", "recyclerView_other_way"}) { // adapter_login_way_item
            // Each list's RecyclerView must have laid out two row views.
            assertEquals(2, ((RecyclerView) d.findViewById(ResourceUtils.getViewId(list))).getChildCount());
        }
        // Pages that are reached from other pages are built directly with sample arguments and
        // pushed onto the same dialog's delegate, so each layout is inflated inside a dialog that
        // is already showing.
        RootHolder[] pages = {AccountRegisterFragment.newInstance(d), new ForgetPwdFragment(d),
                EmailRetrievalFragment.newInstance(d, true, "t", "a@b.c", "123", "84"),
                PhoneRetrievalFragment.newInstance(d, "t", "u", "123", "84", "84"),
                SetPwdFragment.newInstance(d, 1, "", "", "c", false), UpgradeEmailFragment.newInstance(d),
                ProtocolDetailFragment.newInstance(d, 1), UpdatePwdFragment.newInstance(d, true, "t", "123", "a@b.c")};
        for (RootHolder page : pages) {
            // Pushed in array order, which leaves UpdatePwdFragment on top for the tab clicks
            // below.
            d.getDelegate().push(page);
        }
        // UpdatePwdFragment's tabs switch to its email and phone pages
        ViewGroup tabs = (ViewGroup) ((ViewGroup) d.findViewById(ResourceUtils.getViewId("find_pwd_tab_layout"))).getChildAt(0);
        // Tabs at index 1 and 2 are clicked in turn, and text_bind_phone must be present
        // afterwards.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(2).performClick();
        assertNotNull(d.findViewById(ResourceUtils.getViewId("text_bind_phone")));
        // BindPhone's country picker lists Country_Codes through adapter_question_item
        d.getDelegate().push(BindPhoneFragment.newInstance(d, false));
        // The zone starts at +84 before the picker is used.
        TextView zone = d.findViewById(ResourceUtils.getViewId("text_zone_input"));
        assertEquals("+84", zone.getText().toString());
        d.findViewById(ResourceUtils.getViewId("layout_choose_country")).performClick();
        // Lets the popup show before Robolectric's latest popup window is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView codes = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        // The row at index 1 sets the zone to +86, which proves the rows are bound and clickable.
        codes.getChildAt(1).performClick();
        assertEquals("+86", zone.getText().toString());
    }

    @Test
    public void dialogsFloatBallAndActivitiesOpen() {
        // Only delete_msg is set; every other field keeps Gson's default.
        LoginBean bean = new Gson().fromJson("{\"delete_msg\":\"m\"}", LoginBean.class);
        vt.recovery(activity, bean, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        HintDialog hint = new HintDialog(activity, 3, "t", "c", "OK");
        hint.show();
        assertTrue(hint.isShowing());
        // Page type 10004 serves only as the host for showLoadingView; the LoadingDialog it opens
        // must be the latest dialog and showing.
        open(10004).showLoadingView();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());

        // The panel and its single item both have display set to 1.
        OperateUtil.saveFloatPanel(new Gson().fromJson("{\"display\":\"1\",\"items\":[{\"id\":\"1\",\"display\":\"1\"}]}",
                SDKInitBean.FloatPanel.class));
        // The flag is set only around showBall and reset right after it, so the later steps and
        // tests start logged out.
        CommonInit.isLoginSuccess = true;
        vt.showBall(activity);
        CommonInit.isLoginSuccess = false;
        FloatView ball = null;
        // The ball is added as its own window, so it is looked for among WindowManagerGlobal's
        // window views, not in the activity's hierarchy; the last FloatView found wins.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof FloatView) ball = (FloatView) v;
        }
        assertNotNull("float ball not added (a view missing in float_hide_view/float_view)", ball);
        ball.findViewById(ResourceUtils.getViewId("image_float_view")).performClick();
        // Moves the looper clock six seconds ahead so the delayed work scheduled by the click runs
        // inside this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // User centre -> delete account -> its terms page; real-name page; Google pay page
        FragmentDialog center = open(10006);
        center.findViewById(ResourceUtils.getViewId("user_text_delete")).performClick();
        // The intent started by the delete click is replayed into a real AccountWebActivity, so
        // its layout and its protocol link are exercised.
        Intent web = shadowOf(activity).getNextStartedActivity();
        AccountWebActivity account = Robolectric.buildActivity(AccountWebActivity.class, web).setup().get();
        account.findViewById(ResourceUtils.getViewId("account_text_protocol")).performClick();
        // The intent started by the protocol click builds AccountDetailWebActivity.
        Robolectric.buildActivity(AccountDetailWebActivity.class, shadowOf(account).getNextStartedActivity()).setup();
        // KyWebRealActivity gets type 2 and a detail_url directly, the same two extras
        // GameCallsTest sees MainActivity send.
        Robolectric.buildActivity(KyWebRealActivity.class, new Intent().putExtra("type", "2")
                .putExtra("detail_url", "http://127.0.0.1:18080/")).setup();
        Robolectric.buildActivity(GoogleActivity.class).setup();
    }

    @Test
    public void manifestDeclaresTheAppAndTheActivitiesTheCodeStarts() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // The launcher intent limited to this package must resolve to FirstActivity.
        assertEquals(FirstActivity.class.getName(), pm.resolveActivity(launcher, 0).activityInfo.name);
        for (String a : new String[]{"GoogleActivity", "UPActivity", "WebPActivity", "KyWebRealActivity",
                "AccountWebActivity", "AccountDetailWebActivity"}) {
            // getActivityInfo throws NameNotFoundException for an undeclared component, and that
            // fails the test; the returned info itself is not used.
            pm.getActivityInfo(new android.content.ComponentName(pkg, "com.app.hw.ui." + a), 0);
        }
        // GET_META_DATA is what fills metaData; the Facebook application id must be present in it
        // as a string.
        ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
        assertNotNull(info.metaData.getString("com.facebook.sdk.ApplicationId"));
    }
}
