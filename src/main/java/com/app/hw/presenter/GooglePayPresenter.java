/*
 * Builds and sends the server requests for a Google Play style purchase and routes their results
 * back to a GoogleView. A caller first supplies the order data with setGoogleInfo, a resource id
 * and, for the non-SDK path, an API URL. createPayOrder or requestPayOrder then asks the server
 * for an order, and after the store purchase one of the request*Order methods goes through
 * postPurchaseOrder to report it. Every request passes this presenter as the callback, so replies
 * arrive in onLoadDataSuccess or loadDataFail keyed by the HttpHelperTag sent. The static
 * CurrencyBean.py_sdk_server flag chooses, per call, between a POST with an encoded __af field and
 * a signed request to apiUrl with an af field.
 */
package com.app.hw.presenter;

import android.os.Build;

import com.app.hw.base.mvp.BasePresenter;
import com.app.hw.commom.CommonInit;
import com.app.hw.entity.BaseApiResponse;
import com.app.hw.entity.BaseGPBean;
import com.app.hw.entity.GoogleBean;
import com.app.hw.entity.GoogleInfo;
import com.app.hw.entity.googlepay.CurrencyBean;
import com.app.hw.http.AppRepository;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.http.util.NetworkUtils;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.http.util.SignUtils;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.view.GoogleView;
import com.app.hw.utils.GPSAdidClient;
import com.app.hw.utils.OperateUtil;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class GooglePayPresenter extends BasePresenter {

    /**
     * Filled from the notify_url of a successful order reply in onLoadDataSuccess; nothing in this
     * class reads it back.
     */
    public String notifyUrl;

    /**
     * Sent as resource_id with every order and purchase report; it stays null unless setResourceId
     * ran first.
     */
    public String resourceId;

    /**
     * Source of product, role and server fields for every request; all request builders and both
     * tracking helpers dereference it, so setGoogleInfo must run before any of them.
     */
    public GoogleInfo googleInfo;

    /**
     * Base URL for the non-SDK paths. postPurchaseOrder overwrites it with the SDK send URL when
     * py_sdk_server is 1, and that value then stays for later calls on this instance.
     */
    public String apiUrl = null;

    public GooglePayPresenter(GoogleView mvpView) {
        super(mvpView);
    }

    public void setGoogleInfo(GoogleInfo _googleInfo) {
        googleInfo = _googleInfo;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Asks the server to create an order for googleInfo; the reply comes back under
     * Htt_Tag_Pay_Get_Order or Http_Tag_Do_Get_Order depending on which branch ran.
     */
    public void createPayOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", SDKUtils.getAppId());
        params.put("resource_id", resourceId);
        params.put("product_id", googleInfo.getGoogle_pay_id());
        params.put("product_name", googleInfo.getProduct_name());
        params.put("pay_rmb", googleInfo.getPay_amount());
        params.put("app_callback_url", googleInfo.getNotify_url());
        params.put("app_name", googleInfo.getApp_name());
        // handleRoleName also receives the map being built, so it sees every entry put before this
        // line.
        params.put("app_user_name", SignUtils.handleRoleName(params, googleInfo.getRole_name()));
        params.put("openuid", googleInfo.getOpenuid());
        params.put("uid", googleInfo.getRole_id());
        params.put("sid", googleInfo.getServer_id());
        params.put("app_order_id", googleInfo.getApp_order_id());
        params.put("imei", OperateUtil.getAppEquip());
        params.put("app_extra1", googleInfo.getApp_extra1());
        params.put("app_extra2", googleInfo.getApp_extra2());
        params.put("package_name", SDKUtils.getPackageName());
        params.put("device_type", "android");
        params.put("purchase_type", "" + googleInfo.getPurchase_type());
        // SDK path: no sign field is added, and the user, server and role values are repeated
        // under user_id, server_id, role_id and role_name.
        if (CurrencyBean.py_sdk_server == 1) {
            addEncodedTrackingParams(params, "1");
            params.put("user_id", googleInfo.getOpenuid());
            params.put("channel", "google");
            params.put("server_id", googleInfo.getServer_id());
            params.put("role_id", googleInfo.getRole_id());
            params.put("role_name", SignUtils.handleRoleName(params, googleInfo.getRole_name()));
            new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Pay_Get_Order, GoogleBean.class, this);
        } else {
            addTrackingParams(params, "1");
            // The sign is computed while callback_url and action are not yet in the map; moving
            // those puts above this line changes what getPaySignInfo sees.
            params.put("sign", SignUtils.getPaySignInfo(params));
            params.put("callback_url", SharedPreferences.getString("PAY_SERVER_URL"));
            params.put("action", "googleplayvicky");
            // GET to apiUrl, so setApiUrl, or an earlier SDK-path postPurchaseOrder, must have set
            // it.
            new AppRepository().doGetForPay(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Order, apiUrl, GoogleBean.class, this);
        }
    }

    /**
     * Reports a purchase under Htt_Tag_Consume_Order; neither result callback has a case for that
     * tag, so the view hears nothing back.
     */
    public void requestConsumeOrder(String app_order_id, String order_id, String purchase_time, String signature) {
        postPurchaseOrder(app_order_id, order_id, purchase_time, signature, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Consume_Order);
    }

    /**
     * Same report under Htt_Tag_Consume_Send_Order, which the result callbacks also fall through
     * to their default case.
     */
    public void requestConsumeSendOrder(String app_order_id, String order_id, String purchase_time, String signature, String orderSn) {
        postPurchaseOrder(app_order_id, order_id, purchase_time, signature, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Consume_Send_Order);
    }

    /**
     * Shows the loading view before posting; the Htt_Tag_Send_Order branches of both callbacks
     * dismiss it.
     */
    public void requestSendOrder(String app_order_id, String order_id, String purchase_time, String signature, String orderSn) {
        ((GoogleView) getMvpView()).showLoadingView();
        postPurchaseOrder(app_order_id, order_id, purchase_time, signature, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_Order);
    }

    /**
     * Shared builder for all purchase reports. The arguments are renamed on the way: app_order_id
     * goes out as order_id, order_id as purchase_data and signature as purchaseToken.
     */
    public final void postPurchaseOrder(String app_order_id, String order_id, String purchase_time, String signature, HttpInterfaceConfig.HttpHelperTag helperTag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", app_order_id);
        params.put("purchase_data", order_id);
        params.put("timestamp", "" + System.currentTimeMillis());
        // Example: order_id A1, purchase_data P9 and timestamp 123 hash the string A1P9123#
        // followed by the getSignKey value; the timestamp must be put first because it is read
        // back from the map here.
        params.put("signature", SignUtils.MD5(params.get("order_id") + params.get("purchase_data") + params.get("timestamp") + "#" + getSignKey()));
        params.put("resource_id", resourceId);
        params.put("app_id", SDKUtils.getAppId());
        params.put("package_name", SDKUtils.getPackageName());
        params.put("purchaseToken", signature);
        params.put("user_id", googleInfo.getOpenuid());
        params.put("server_id", googleInfo.getServer_id());
        params.put("role_id", googleInfo.getRole_id());
        params.put("role_name", SignUtils.handleRoleName(params, googleInfo.getRole_name()));
        // SDK path replaces apiUrl with the SDK send URL before posting, although this POST itself
        // is routed by helperTag and not by apiUrl.
        if (CurrencyBean.py_sdk_server == 1) {
            addEncodedTrackingParams(params, "1");
            apiUrl = HttpInterfaceConfig.getHttpApiUrl(HttpInterfaceConfig.HttpHelperTag.Htt_Tag_SDK_Send);
            new AppRepository().doPostRequestData(params, helperTag, GoogleBean.class, this);
        } else {
            addTrackingParams(params, "1");
            // Non-SDK path posts to apiUrl with an action query appended and expects a BaseGPBean
            // reply rather than GoogleBean.
            new AppRepository().doPostPay(params, helperTag, apiUrl + "?action=googleplaymgnotifyv2", BaseGPBean.class, this);
        }
    }

    /**
     * Same order fields as the SDK branch of createPayOrder, but it always uses the SDK POST
     * regardless of py_sdk_server and sends channel upayky instead of google.
     */
    public void requestPayOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", SDKUtils.getAppId());
        params.put("resource_id", resourceId);
        params.put("product_id", googleInfo.getGoogle_pay_id());
        params.put("product_name", googleInfo.getProduct_name());
        params.put("pay_rmb", googleInfo.getPay_amount());
        params.put("app_callback_url", googleInfo.getNotify_url());
        params.put("app_name", googleInfo.getApp_name());
        params.put("app_user_name", SignUtils.handleRoleName(params, googleInfo.getRole_name()));
        params.put("openuid", googleInfo.getOpenuid());
        params.put("uid", googleInfo.getRole_id());
        params.put("sid", googleInfo.getServer_id());
        params.put("app_order_id", googleInfo.getApp_order_id());
        params.put("imei", OperateUtil.getAppEquip());
        params.put("app_extra1", googleInfo.getApp_extra1());
        params.put("app_extra2", googleInfo.getApp_extra2());
        params.put("package_name", SDKUtils.getPackageName());
        params.put("device_type", "android");
        params.put("purchase_type", "" + googleInfo.getPurchase_type());
        addEncodedTrackingParams(params, "1");
        params.put("user_id", googleInfo.getOpenuid());
        params.put("channel", "upayky");
        params.put("server_id", googleInfo.getServer_id());
        params.put("role_id", googleInfo.getRole_id());
        params.put("role_name", SignUtils.handleRoleName(params, googleInfo.getRole_name()));
        new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Pay_Get_Order, GoogleBean.class, this);
    }


    /**
     * Key appended after the # in the MD5 input built by postPurchaseOrder.
     */
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    // Only the type, AppsFlyer id and advertising id are encoded; the remaining fields are appended as plain text
    public void addEncodedTrackingParams(HashMap<String, String> afParams, String version) {
        // Differs from addTrackingParams only in the map key, __af here versus af; the plain-text
        // part reads googleInfo, so that must be set first.
        StringBuilder buffer = new StringBuilder();
        buffer.append("type=").append(version);
        buffer.append("&appsflyer_id=").append(AppsFlyerLib.getInstance().getAppsFlyerUID(CommonInit.mContext));
        buffer.append("&advertising_id=").append(GPSAdidClient.GAID);
        String encodeStr = SignUtils.encode(buffer.toString());
        afParams.put("__af", encodeStr + "&channel=mgsdk&_res=" + SDKUtils.getScreenRatio()
                + "&_appver=" + SDKUtils.getAppVersion()
                + "&_mfr=" + Build.MANUFACTURER
                + "&_os=android&_osver=" + Build.VERSION.RELEASE
                + "&_sdk=android&_sdkserver=1.0.7&terminal=android&_wifi=" + NetworkUtils.isWifiConnected(CommonInit.mContext)
                + "&platform=android&itemid=" + googleInfo.getGoogle_pay_id()
                + "&bundle_name=" + SDKUtils.getAppName()
                + "&bundle_id=" + SDKUtils.getPackageName()
                + "&did=" + OperateUtil.getAppEquip());
    }

    // Only the type, AppsFlyer id and advertising id are encoded; the remaining fields are appended as plain text
    public void addTrackingParams(HashMap<String, String> afParams, String version) {
        // Used on the non-SDK paths; builds the same value as addEncodedTrackingParams but stores
        // it under af.
        StringBuilder buffer = new StringBuilder();
        buffer.append("type=").append(version);
        buffer.append("&appsflyer_id=").append(AppsFlyerLib.getInstance().getAppsFlyerUID(CommonInit.mContext));
        buffer.append("&advertising_id=").append(GPSAdidClient.GAID);
        String encodeStr = SignUtils.encode(buffer.toString());
        afParams.put("af", encodeStr + "&channel=mgsdk&_res=" + SDKUtils.getScreenRatio()
                + "&_appver=" + SDKUtils.getAppVersion()
                + "&_mfr=" + Build.MANUFACTURER
                + "&_os=android&_osver=" + Build.VERSION.RELEASE
                + "&_sdk=android&_sdkserver=1.0.7&terminal=android&_wifi=" + NetworkUtils.isWifiConnected(CommonInit.mContext)
                + "&platform=android&itemid=" + googleInfo.getGoogle_pay_id()
                + "&bundle_name=" + SDKUtils.getAppName()
                + "&bundle_id=" + SDKUtils.getPackageName()
                + "&did=" + OperateUtil.getAppEquip());
    }

    /**
     * Runs after the base handler. Order fetch failures pass shortDesc to the view; every other
     * tag except Htt_Tag_Send_Order gets no view callback here.
     */
    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int errMsgId, Map errParams, String shortDesc) {
        super.loadDataFail(tag, errMsgId, errParams, shortDesc);
        switch (tag) {
            case Http_Tag_Do_Get_Order:
            case Htt_Tag_Pay_Get_Order:
                ((GoogleView) getMvpView()).dismissLoadView();
                ((GoogleView) getMvpView()).onPayOrderFailure(shortDesc);
                break;
            case Htt_Tag_Send_Order:
                ((GoogleView) getMvpView()).dismissLoadView();
                // Codes 11002 and 1 are both reported to the view as 12 together with the
                // purchaseToken taken from errParams; any other code is passed through unchanged
                // with an empty token.
                if (errMsgId == 11002 || errMsgId == 1) {
                    ((GoogleView) getMvpView()).onQueryUnConsumeOrderResult(12, (String) errParams.get("purchaseToken"));
                } else {
                    ((GoogleView) getMvpView()).onQueryUnConsumeOrderResult(errMsgId, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response) {
        // Any exception while handling, such as a reply whose data is not a GoogleBean, is caught
        // and dropped, so the view then gets no callback.
        try {
            switch (tag) {
                case Http_Tag_Do_Get_Order:
                case Htt_Tag_Pay_Get_Order:
                    ((GoogleView) getMvpView()).dismissLoadView();
                    GoogleBean data = (GoogleBean) response.getData();
                    // Codes 0 and 4 both count as success; for example code 4 with data present
                    // reaches onPayOrderSuccess, while code 0 with null data is treated as
                    // failure.
                    if (data == null || (response.getCode() != 4 && response.getCode() != 0)) {
                        ((GoogleView) getMvpView()).onPayOrderFailure("Get order faild");
                        return;
                    }
                    notifyUrl = data.getNotify_url();
                    ((GoogleView) getMvpView()).onPayOrderSuccess(data);
                    break;
                // A purchase report reply goes to onPayConsumeSuccess without any check of the
                // response code.
                case Htt_Tag_Send_Order:
                    ((GoogleView) getMvpView()).dismissLoadView();
                    GoogleBean gpSndBaseBean = (GoogleBean) response.getData();
                    ((GoogleView) getMvpView()).onPayConsumeSuccess(gpSndBaseBean);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the base URL used by the non-SDK order GET and purchase POST; call it before those
     * requests.
     */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
}
