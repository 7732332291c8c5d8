/*
 * Drives the SDK's pay and role-report entry points through MainActivity under Robolectric.
 * GameRun supplies the started game, the callbacks it received by name, and a server whose orders,
 * products and accounts the tests inspect. Most tests first log in as a guest. They then call pay,
 * which checks the game's JSON, reports "1" on ReqPy and starts a channel's pay activity; the test
 * builds that activity from the captured intent. The Google tests register PlayBilling as the
 * bound billing service while the test itself plays the purchase screen. The web tests swap in a
 * different info.properties for the length of a callable.
 */
package com.app.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProxyBillingActivity;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.BaseGoogleActivity;
import com.app.hw.ui.FragmentDialog;
import com.app.hw.ui.GoogleActivity;
import com.app.hw.ui.UPActivity;
import com.app.hw.ui.WebPActivity;
import com.app.hw.ui.dialog.LoadingDialog;
import com.app.hw.utils.MetaUtils;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.OrderCheckUtils;
import com.app.hw.utils.ResourceUtils;
import com.dornelia.mumonarch2.google.GameRun;
import com.dornelia.mumonarch2.google.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import sdkserver.SdkServer;

/** The game's pay and role-report calls, from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * The exact text the game receives on ReqPy, after "1", when Google billing cannot get going.
     */
    private static final String FAILED_SETUP = "Failed to get payment information, please try again";

    /** The game's pay string for product payId, without the fields named in left. */
    private static String payString(String payId, String... left) throws Exception {
        // Holds every field a valid pay carries; System.nanoTime() in the order id gives repeated
        // pays in one run distinct app_order_Id values.
        JSONObject pay = new JSONObject().put("game_Role_Id", "r1").put("app_user_Name", "Hero").put("serverName", "S1")
                .put("sid", "1").put("product_name", "60 gems").put("product_Id", "p60").put("app_Ext2", payId)
                .put("amount", "0.99").put("app_order_Id", "o" + System.nanoTime());
        // Names that are not keys, such as "none" in payChecksReachTheGame, remove nothing and
        // leave a complete pay string.
        for (String key : left) {
            pay.remove(key);
        }
        return pay.toString();
    }

    /** Logs in as a new guest from the SDK's choose page (agreement given earlier) and returns the game's activity. */
    private static MainActivity loginAsGuest() throws Exception {
        FragmentDialog.instance = null; // kept statically, past the activity of an earlier test
        MainActivity main = GameRun.start();
        // Saves the agreement flag before login, so login starts from an agreement already given.
        SharedPreferences.saveInt("SW_PROTOOL_AGREE", 1);
        main.login();
        // login shows the SDK's FragmentDialog; the helper waits for it before looking up its
        // login-way list.
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FragmentDialog);
        RecyclerView ways = ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getViewId("recyclerView_login_way"));
        Thread.sleep(510); // the SDK drops a tap within 500 ms of the last one
        // Position 1 of the list is the way this helper taps for a guest login; the click goes to
        // the icon view inside that row.
        ways.findViewHolderForAdapterPosition(1).itemView.findViewById(ResourceUtils.getViewId("login_way_img_icon")).performClick();
        GameRun.waitFor(() -> !GameRun.received("OnLogin").isEmpty());
        // Exactly one OnLogin callback; a second would mean the tap logged in twice.
        assertEquals(1, GameRun.received("OnLogin").size());
        return main;
    }

    /** The game pays for payId; returns the pay activity it started, run as Android would. */
    private static <T extends Activity> ActivityController<T> pay(MainActivity main, String payId, Class<T> expected) throws Exception {
        // Every pay first reports "1" and a failed check adds its message after it. A last value
        // of "1" therefore means no check failed before the activity started.
        main.pay(payString(payId));
        List<String> got = GameRun.received("ReqPy");
        assertEquals("1", got.get(got.size() - 1));
        // getNextStartedActivity also takes the intent off the shadow's queue, so later checks on
        // main see only newer starts.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the captured intent lets its extras reach the activity, and setup runs the
        // lifecycle through resume and visible.
        return Robolectric.buildActivity(expected, next).setup();
    }

    private static Map<String, String> lastOrder() {
        // Takes the last entry in the order the server's map iterates its values, which these
        // tests treat as the latest pay's order. It throws IndexOutOfBoundsException when the
        // server has no orders.
        List<Map<String, String>> orders = new ArrayList<>(GameRun.server.orders.values());
        return orders.get(orders.size() - 1);
    }

    /** A purchase as Play reports it for the SDK's order (ids as the billing flow set them). */
    private static Purchase purchase(String productId, Map<String, String> order, String token) throws Exception {
        // purchaseState 0 with acknowledged false describes a completed purchase the app still has
        // to handle. The account and profile ids carry the order's openuid and order_id, tying the
        // purchase to that SDK order, and the signature is just the token with a prefix.
        return new Purchase(new JSONObject().put("orderId", "GPA.3372-" + token).put("packageName", RuntimeEnvironment.getApplication().getPackageName())
                .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", token).put("quantity", 1).put("acknowledged", false)
                .put("obfuscatedAccountId", order.get("openuid")).put("obfuscatedProfileId", order.get("order_id")).toString(), "sig-" + token);
    }

    /** Runs body as the build of another pay channel: its info.properties, CHANNEL changed, over the app's assets. */
    private static void asChannel(MainActivity main, String channel, Callable<?> body) throws Exception {
        AssetManager assets = main.getAssets();
        Properties info = new Properties();
        // Starts from the app's own properties, so CHANNEL is the only value that differs.
        try (InputStream in = assets.open("info.properties")) {
            info.load(in);
        }
        info.setProperty("CHANNEL", channel);
        // A temporary zip holding only assets/info.properties serves as the extra asset path;
        // deleteOnExit removes it when the JVM ends.
        File apk = File.createTempFile(channel, ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/info.properties"));
            info.store(zip, null);
        }
        // The current ApkAssets are saved before the path is added. The finally block restores
        // exactly them, so the channel change does not carry into later tests even when body
        // throws.
        ApkAssets[] app = assets.getApkAssets();
        assets.addAssetPath(apk.getPath());
        try {
            body.call();
        } finally {
            assets.setApkAssets(app, true);
        }
    }

    /** The page the browser gets for this intent's URL. */
    private static String browse(Intent view) throws Exception {
        // Only a VIEW intent counts as a browser hand-off. Its data URL is fetched with OkHttp,
        // and any status other than 200 fails.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (okhttp3.Response page = new OkHttpClient().newCall(new Request.Builder().url(view.getDataString()).build()).execute()) {
            assertEquals(200, page.code());
            // try-with-resources closes the response once the body has been read.
            return page.body().string();
        }
    }

    /**
     * Google Play's billing service as the real billing library binds it (IInAppBillingService):
     * it lists the product, returns the purchases the test left owned and consumes them. It never
     * makes a purchase; only the test reports one.
     */
    private static final class PlayBilling extends Binder {
        /**
         * Registered as an activity so the buy PendingIntent resolves; the test supplies its
         * result.
         */
        static final ComponentName PURCHASE_SCREEN = new ComponentName("com.android.vending", "com.android.vending.billing.PurchaseActivity");
        /**
         * owned is what getPurchases returns and what consumePurchase removes from; a test adds to
         * it to report a purchase. consumed records tokens in call order.
         */
        final List<Purchase> owned = new ArrayList<>();
        final List<String> consumed = new ArrayList<>();

        /**
         * Registering the service with its BIND action lets the billing library find it.
         * setComponentNameAndServiceForBindService then makes bindService hand this Binder to the
         * library.
         */
        PlayBilling() {
            ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
            ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            pm.addServiceIfNotPresent(service);
            pm.addIntentFilterForService(service, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, this);
            // Without this entry, checkActivities(true) in
            // purchaseReportedToBillingIsCheckedConsumedAndPaid would refuse to start the purchase
            // screen.
            pm.addActivityIfNotPresent(PURCHASE_SCREEN);
        }

        @Override
        protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) {
            // Rejects any parcel that does not begin with the service's interface token.
            in.enforceInterface("com.android.vending.billing.IInAppBillingService");
            Bundle out = new Bundle();
            // These two codes answer with a bare int 0 and no Bundle, unlike the Bundle replies
            // that share the common tail below.
            if (code == 1 || code == 10) { // isBillingSupported: every API version
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            } else if (code == 901) { // getSkuDetails: the products asked for, as listed in the Play Console
                // Skips the int and two strings the caller writes ahead of the query Bundle.
                in.readInt();
                in.readString();
                in.readString();
                // A nonzero int marks a Bundle that follows; when none follows, the query is
                // empty.
                Bundle query = in.readInt() != 0 ? Bundle.CREATOR.createFromParcel(in) : new Bundle();
                ArrayList<String> details = new ArrayList<>();
                for (String id : query.getStringArrayList("ITEM_ID_LIST")) {
                    // Every id asked for gets the same one-time offer: 990000 micros is 0.99 USD,
                    // matching formattedPrice $0.99.
                    details.add("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + id + "\",\"name\":\"" + id
                            + "\",\"description\":\"\",\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":990000,"
                            + "\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$0.99\"}}");
                }
                out.putStringArrayList("DETAILS_LIST", details);
            } else if (code == 11) { // getPurchases: what is owned and not yet consumed
                // The three lists stay index-aligned, so entry i of each belongs to the same owned
                // purchase, listed under its first product id.
                ArrayList<String> ids = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
                for (Purchase p : owned) {
                    ids.add(p.getProducts().get(0));
                    data.add(p.getOriginalJson());
                    signatures.add(p.getSignature());
                }
                out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
                out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            } else if (code == 8) { // getBuyIntent: Play's purchase screen (its answer comes from the test)
                out.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent().setComponent(PURCHASE_SCREEN), PendingIntent.FLAG_IMMUTABLE));
            } else if (code == 12) { // consumePurchase
                // Skips the int and string written ahead of the token. It then drops every owned
                // purchase with that token, so a later getPurchases no longer lists it.
                in.readInt();
                in.readString();
                String token = in.readString();
                consumed.add(token);
                owned.removeIf(p -> p.getPurchaseToken().equals(token));
            } else {
                // Returning false tells Binder the transaction code was not handled.
                return false;
            }
            // Every Bundle reply gets RESPONSE_CODE 0, then a 1 marking a present Bundle, then the
            // Bundle itself.
            out.putInt("RESPONSE_CODE", 0);
            reply.writeNoException();
            reply.writeInt(1);
            out.writeToParcel(reply, 0);
            return true;
        }
    }

    @Test
    public void payChecksReachTheGame() throws Exception {
        // There is no login here, so the last case, which strips nothing, still fails with "not
        // login in".
        MainActivity main = GameRun.start();
        // Each case removes one field and names the message that must follow "1". Role id and user
        // name share one message, and so do amount and app_Ext2.
        String[][] cases = {{"product_name", "product_name is null"}, {"game_Role_Id", "role_id is null"},
                {"app_user_Name", "role_id is null"}, {"app_order_Id", "app_order_id is null"},
                {"amount", "pay_amount or pay_id is null"}, {"app_Ext2", "pay_amount or pay_id is null"},
                {"sid", "server_id is null"}, {"none", "not login in"}};
        List<String> expected = new ArrayList<>();
        for (String[] c : cases) {
            main.pay(payString("gem_60", c[0]));
            expected.addAll(Arrays.asList("1", c[1]));
        }
        // The whole ReqPy list must be pairs in case order, so a check that reports twice or out
        // of order fails.
        assertEquals(expected, GameRun.received("ReqPy"));
        // None of the failed checks started a pay activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void googlePayWithoutPlayStoreReportsFailure() throws Exception {
        MainActivity main = loginAsGuest();
        // Counting orders before the pay lets the test assert that exactly one new order appears.
        int before = GameRun.server.orders.size();
        GoogleActivity google = pay(main, "gem_60", GoogleActivity.class).get();
        GameRun.waitFor(() -> GameRun.received("ReqPy").size() > 1);
        // No PlayBilling is registered in this test, so billing cannot connect and the game gets
        // FAILED_SETUP after "1".
        assertEquals(Arrays.asList("1", FAILED_SETUP), GameRun.received("ReqPy"));
        assertTrue(google.isFinishing());
        // The order was created for the logged-in player with the price from conf_init's product_list.
        assertEquals(before + 1, GameRun.server.orders.size());
        Map<String, String> order = lastOrder();
        assertEquals("google", order.get("channel"));
        // pay_rmb must equal the first value the server holds for gem_60.
        assertEquals(GameRun.server.products.get("gem_60")[0], order.get("pay_rmb"));
        assertEquals(OperateUtil.getLoginUserInfo().getUser_id(), order.get("openuid"));
        assertEquals("r1", order.get("role_id"));
        // The activity's orderInfo refers to the server order by its id.
        assertEquals(order.get("order_id"), google.orderInfo.getMg_order_id());
        // There is no token yet, since no purchase happened.
        assertNull(order.get("purchaseToken"));
    }

    @Test
    public void purchaseReportedToBillingIsCheckedConsumedAndPaid() throws Exception {
        // Registered before login so the billing service can be bound when GoogleActivity starts.
        PlayBilling play = new PlayBilling();
        MainActivity main = loginAsGuest();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as a device: only the manifest's activities start
        GoogleActivity google = pay(main, "gem_300", GoogleActivity.class).get();
        // Billing connects, finds the product and opens Play's purchase screen; nothing is paid yet.
        GameRun.waitFor(() -> shadowOf(google).peekNextStartedActivity() != null || GameRun.received("ReqPy").size() > 1);
        assertEquals(Arrays.asList("1"), GameRun.received("ReqPy"));
        Intent proxy = shadowOf(google).getNextStartedActivity();
        // The billing library starts ProxyBillingActivity, which launches Play's screen for a
        // result; building it from the captured intent reproduces that step.
        ProxyBillingActivity billing = Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup().get();
        Intent screen = shadowOf(billing).getNextStartedActivityForResult().intent;
        assertEquals(PlayBilling.PURCHASE_SCREEN, screen.getComponent());
        Map<String, String> order = lastOrder();
        assertNull(order.get("purchaseToken"));

        // The player pays on Play's screen, which answers the billing library's activity.
        Purchase bought = purchase("gem_300", order, "tok-" + System.nanoTime());
        play.owned.add(bought);
        // Answering the proxy with RESULT_OK and the purchase data is how the library learns of
        // the purchase. The assertions below then expect the SDK to store the token on the order,
        // consume it and report "0".
        shadowOf(billing).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", bought.getOriginalJson()).putExtra("INAPP_DATA_SIGNATURE", bought.getSignature()));
        GameRun.waitFor(() -> GameRun.received("ReqPy").size() > 1);
        assertEquals(Arrays.asList("1", "0"), GameRun.received("ReqPy"));
        // order is the server's own entry fetched earlier, so it now shows the token.
        assertEquals(bought.getPurchaseToken(), order.get("purchaseToken"));
        assertEquals(Arrays.asList(bought.getPurchaseToken()), play.consumed);
    }

    @Test
    public void purchaseCancelledInPlayReachesTheGame() throws Exception {
        // Registered only so billing connects; the instance itself is not used.
        new PlayBilling();
        MainActivity main = loginAsGuest();
        GoogleActivity google = pay(main, "gem_60", GoogleActivity.class).get();
        GameRun.waitFor(() -> shadowOf(google).peekNextStartedActivity() != null);
        // Calls the static billingManager's listener directly with USER_CANCELED and no purchases.
        GoogleActivity.billingManager.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        GameRun.waitFor(() -> true); // the floating ball shown again lays out
        assertEquals(Arrays.asList("1", "GOOGLE Pay cancelled."), GameRun.received("ReqPy"));
        // A cancel leaves the order without a token.
        assertNull(lastOrder().get("purchaseToken"));
    }

    @Test
    public void unfinishedPurchaseIsSentAgainWhenBillingStarts() throws Exception {
        MainActivity main = loginAsGuest();
        // An earlier pay: Play took the money but the app ended before it heard of the purchase.
        ActivityController<GoogleActivity> earlierPay = pay(main, "gem_980", GoogleActivity.class);
        GameRun.waitFor(() -> GameRun.received("ReqPy").size() > 1);
        earlierPay.pause().stop().destroy();
        Map<String, String> earlier = lastOrder();
        // Registered only now, after the earlier order exists, holding a purchase for that order
        // that was never consumed.
        PlayBilling play = new PlayBilling();
        Purchase left = purchase("gem_980", earlier, "tok-" + System.nanoTime());
        play.owned.add(left);

        // Starting billing for a new product must first find the owned purchase and send it for
        // the earlier order.
        GoogleActivity google = pay(main, "gem_60", GoogleActivity.class).get();
        // earlier is the server's own entry, so the wait ends when the server stores the leftover
        // token on it.
        GameRun.waitFor(() -> left.getPurchaseToken().equals(earlier.get("purchaseToken")));
        assertEquals(left.getPurchaseToken(), earlier.get("purchaseToken"));
        // The new pay goes on to Play's purchase screen.
        GameRun.waitFor(() -> shadowOf(google).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(google).peekNextStartedActivity());
    }

    @Test
    public void webChannelsSendTheBrowserToPay() throws Exception {
        MainActivity main = loginAsGuest();
        String uid = OperateUtil.getLoginUserInfo().getUser_id();
        // Under the web channel, pay starts WebPActivity, which hands a URL to the browser.
        asChannel(main, "web", () -> {
            // The role name contains '&', spaces and '#', so the query must be encoded for
            // getQueryParameter to return it whole.
            main.pay(new JSONObject(payString("gem_60")).put("app_user_Name", "Hero & Co #1").toString());
            ActivityController<WebPActivity> controller = Robolectric.buildActivity(WebPActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            WebPActivity web = controller.get();
            Intent browser = shadowOf(web).getNextStartedActivity();
            Uri url = browser.getData();
            // Everything before '?' must be the WEB_P value from the channel's info params.
            assertEquals(MetaUtils.getInfoParam(web, "WEB_P"), url.toString().substring(0, url.toString().indexOf('?')));
            assertEquals(uid, url.getQueryParameter("user_id"));
            assertEquals("r1", url.getQueryParameter("role_id"));
            assertEquals("Hero & Co #1", url.getQueryParameter("role_name"));
            assertEquals("gem_60", url.getQueryParameter("pay_id"));
            assertEquals("res1001", url.getQueryParameter("resource_id"));
            assertEquals(GameRun.server.products.get("gem_60")[0], url.getQueryParameter("pay_rmb"));
            assertTrue(browse(browser).contains("60 gems"));
            assertTrue(web.isFinishing());
            // Destroyed inside the callable, while the web channel's assets are still in place.
            controller.pause().stop().destroy();
            return null;
        });
        // Counted after the web pay, so only the order from the web_up pay is compared.
        int before = GameRun.server.orders.size();
        asChannel(main, "web_up", () -> {
            UPActivity up = pay(main, "gem_300", UPActivity.class).get();
            // The browser is started from main rather than from UPActivity, so the wait watches
            // main.
            GameRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(before + 1, GameRun.server.orders.size());
            Map<String, String> order = lastOrder();
            // The order records the channel as upayky, not the web_up build name.
            assertEquals("upayky", order.get("channel"));
            assertEquals(uid, order.get("user_id"));
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(order.get("order_id"), browser.getData().getQueryParameter("order_id"));
            assertTrue(browse(browser).contains(order.get("order_id")));
            assertTrue(up.isFinishing());
            return null;
        });
        // Each channel's pay reports only "1"; nothing more arrives on ReqPy from the browser.
        assertEquals(Arrays.asList("1", "1"), GameRun.received("ReqPy"));
    }

    @Test
    public void orderCheckStaysUntilItsUrlAnswersInJson() {
        // Only the game start is needed; there is no login.
        GameRun.start();
        // a check URL that answers with a web page, not the JSON reply: the order is checked again later
        OrderCheckUtils.startCheck("o-page", SdkServer.ROOT + "/vie/support");
        // remedyOrder runs the stored checks again; the page reply is not JSON, and the wait below
        // looks for a log line starting with ex:.
        OrderCheckUtils.remedyOrder();
        GameRun.waitFor(() -> ShadowLog.getLogsForTag("==============").stream().anyMatch(l -> l.msg.startsWith("ex:")));
        GameRun.waitFor(() -> true);
        // The order id is still in the stored callbacks, so the failed check kept it.
        assertTrue(SharedPreferences.getString("ORDER_CALLBACK_JSON", "").contains("o-page"));
    }

    @Test
    public void payScreensLoadingViewFollowsItsLastCall() {
        // Built alone, without an intent or a login, since only its loading view is under test.
        ActivityController<BaseGoogleActivity> screen = Robolectric.buildActivity(BaseGoogleActivity.class).setup();
        BaseGoogleActivity pay = screen.get();
        pay.showLoadingView();
        // Two shows before the delay runs must still give a single dialog.
        pay.showLoadingView();
        // Advancing the main looper 100 ms goes past the 50 ms show delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, loadingShown());
        pay.dismissLoadView();
        assertEquals(0, loadingShown());
        // dismissed, or the screen finished, before its 50 ms delay: no dialog is left behind
        pay.showLoadingView();
        pay.dismissLoadView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, loadingShown());
        pay.showLoadingView();
        // Finishing before the delay runs means the posted show must not open a dialog on a
        // finishing screen.
        pay.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, loadingShown());
        screen.pause().stop().destroy();
    }

    private static long loadingShown() {
        // Counts the LoadingDialogs still showing among every dialog shown so far; dismissed ones
        // stay in the list but no longer count.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog && d.isShowing()).count();
    }

    @Test
    public void roleReportStoresAndSendsTypes2And3Only() throws Exception {
        MainActivity main = loginAsGuest();
        // The logged-in guest's server account; its roles map is keyed as serverID:roleID, for
        // example 7:r7.
        SdkServer.Account account = GameRun.server.account(OperateUtil.getLoginUserInfo().getUser_id());
        // dataType 1 is neither stored nor sent, so the local role id stays null.
        main.submitExtendData("{\"dataType\":1,\"roleID\":\"r0\",\"roleName\":\"Nobody\",\"serverID\":7,\"serverName\":\"S7\",\"roleLevel\":\"1\"}");
        assertNull(OperateUtil.getRoleInfo().getRoleid());
        main.submitExtendData("{\"dataType\":2,\"roleID\":\"r7\",\"roleName\":\"Hero\",\"serverID\":7,\"serverName\":\"S7\",\"roleLevel\":\"1\"}");
        // Type 2 reaches the server asynchronously, so the test waits for the key.
        GameRun.waitFor(() -> account.roles.containsKey("7:r7"));
        assertEquals("r7", OperateUtil.getRoleInfo().getRoleid());
        main.submitExtendData("{\"dataType\":3,\"roleID\":\"r7\",\"roleName\":\"Hero\",\"serverID\":7,\"serverName\":\"S7\",\"roleLevel\":\"12\"}");
        // Type 3 updates the same role, raising its level from 1 to 12.
        GameRun.waitFor(() -> "12".equals(account.roles.get("7:r7").get("level")));
        assertEquals("Hero", account.roles.get("7:r7").get("role_name"));
        assertEquals("S7", account.roles.get("7:r7").get("server_name"));
        assertEquals("12", account.roles.get("7:r7").get("level"));
        // The type 1 role never reached the server.
        assertFalse(account.roles.containsKey("7:r0"));
        // logged out, a role is only kept on the device
        main.logoutAccount();
        GameRun.waitFor(() -> true); // the ball's window goes
        // After logout the role is stored locally at once, with no server account to send it to.
        main.submitExtendData("{\"dataType\":2,\"roleID\":\"r8\",\"roleName\":\"Hero\",\"serverID\":7,\"serverName\":\"S7\",\"roleLevel\":\"1\"}");
        assertEquals("r8", OperateUtil.getRoleInfo().getRoleid());
    }
}
