/*
 * Requests SDK configuration from the server and spreads the result across process-wide state:
 * SharedPreferences keys, static fields on SDKInit, CurrencyBean and Log, and helpers in SDKUtils
 * and OperateUtil. initSdk and activateSdk post empty parameter maps with their own tags. The
 * repository answers through onLoadDataSuccess or loadDataFail, which report to the HttpCallBack
 * given at construction. Code that reads these preferences or statics depends on the init response
 * having been stored first, which onSuccess signals.
 */
package com.app.hw.presenter;

import com.app.hw.base.mvp.BasePresenter;
import com.app.hw.callback.HttpCallBack;
import com.app.hw.commom.SDKInit;
import com.app.hw.entity.BaseApiResponse;
import com.app.hw.entity.bean.SDKInitBean;
import com.app.hw.entity.googlepay.CurrencyBean;
import com.app.hw.http.AppRepository;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.utils.Log;
import com.app.hw.utils.OperateUtil;

import java.util.HashMap;
import java.util.Map;

public class SdkInitPresenter extends BasePresenter {
    /**
     * Receives onSuccess or an onFail code for both requests.
     */
    public HttpCallBack callback;

    /**
     * Takes no view; results from this class go out only through callback.
     */
    public SdkInitPresenter(HttpCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * 请求sdkInit接口
     */
    public void initSdk() {
        Map<String, String> params = new HashMap<>();
        new AppRepository().doPostRequestData(params,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_Sdk_Init,
                SDKInitBean.class, this);
    }

    public void activateSdk() {
        Map<String, String> params = new HashMap<>();
        new AppRepository().doPostRequestData(params,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_Sdk_Active,
                SDKInitBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag mTag,
                                  BaseApiResponse baseApiResponse) {
        switch (mTag) {
            case Http_Tag_Sdk_Init:
                // A missing body, or one of another type, counts as failure with code -1, and
                // nothing is stored.
                if (baseApiResponse.getData() == null || !(baseApiResponse.getData() instanceof SDKInitBean)) {
                    if (callback != null) {
                        callback.onFail(-1);
                    }
                    return;
                }
                SDKInitBean sdkInitBean = (SDKInitBean) baseApiResponse.getData();
                // Marks the SDK as configured before the response's switches, orientation and ids
                // are written to preferences as strings.
                SDKInit.isConfig = true;
                SharedPreferences.saveString("sdk_switch_bind_mobile", sdkInitBean.getSwitch_bind_mobile());
                SharedPreferences.saveString("sdk_switch_bind_mobile", sdkInitBean.getSwitch_bind_mobile());
                SharedPreferences.saveString("sdk_switch_upgrade_account", sdkInitBean.getSwitch_upgrade_account());
                SharedPreferences.saveString("sdk_switch_set_pwd", sdkInitBean.getSwitch_suggest_set_password());
                SharedPreferences.saveString("screen_orientation", sdkInitBean.getScreen_orientation());
                SharedPreferences.saveString("client_id", sdkInitBean.getClient_id());
                SharedPreferences.saveString("game_id", sdkInitBean.getGame_id());
                // The currency keeps its earlier static value when the response has none, while
                // the server field is always overwritten with whatever the response holds.
                if (sdkInitBean.getPy_currency() != null) {
                    CurrencyBean.py_currency = sdkInitBean.getPy_currency();
                }
                CurrencyBean.py_sdk_server = sdkInitBean.getPy_sdk_server();

                SharedPreferences.saveInt("SW_PROTOOL", sdkInitBean.getSw_protocol());
                SDKUtils.saveProduct_list(sdkInitBean.getProduct_list());
                // Once debug logging is on it stays on. Otherwise it is turned on when the
                // response flags either the device or the IP as a debug one.
                if (!Log.debug) {
                    Log.debug = sdkInitBean.isIs_debug_device() ? true : sdkInitBean.isIs_debug_ip();
                }

                // Share credentials are saved per provider only when that provider's block is
                // present, so a missing block leaves the earlier stored values in place.
                if (sdkInitBean.getShare() != null) {
                    if (sdkInitBean.getShare().getFacebook() != null) {
                        SharedPreferences.saveString("facebook_qq_appid", sdkInitBean.getShare().getFacebook().getAppid());
                        SharedPreferences.saveString("facebook_wechat_callback", sdkInitBean.getShare().getFacebook().getOauth_callback());
                    }
                    if (sdkInitBean.getShare().getGoogle() != null) {
                        SharedPreferences.saveString("sdk_google_appid", sdkInitBean.getShare().getGoogle().getAppid());
                        SharedPreferences.saveString("sdk_google_callback", sdkInitBean.getShare().getGoogle().getOauth_callback());
                    }
                }
                if (sdkInitBean.getGame_event_share() != null) {
                    // The share page flag is true only when the event id parses to a number above
                    // zero. For example, "3" sets it and stores the URL, while "0" clears it. A
                    // missing block also clears it. A non-numeric id makes Integer.parseInt throw
                    // NumberFormatException.
                    if (Integer.parseInt(sdkInitBean.getGame_event_share().getEvent_id()) >0) {
                        SharedPreferences.saveBoolean("game_share_page", true);
                        SharedPreferences.saveString("game_share_page_url", sdkInitBean.getGame_event_share().getUrl());
                    } else {
                        SharedPreferences.saveBoolean("game_share_page", false);
                    }
                } else {
                    SharedPreferences.saveBoolean("game_share_page", false);
                }
                if (sdkInitBean.getNotice() != null) {
                    SDKUtils.saveNotice(sdkInitBean.getNotice());
                }
                if (sdkInitBean.getSupport_login_type() != null) {
                    SDKUtils.saveSupportLoginType(sdkInitBean.getSupport_login_type());

                    // Scans every login type, so if several entries are typed "google", the appid
                    // of the last one becomes google_client_id.
                    for (int i = 0; i < sdkInitBean.getSupport_login_type().size(); i++) {
                        if (sdkInitBean.getSupport_login_type().get(i).getType().equals("google")) {
                            SharedPreferences.saveString("google_client_id", sdkInitBean.getSupport_login_type().get(i).getAppid());
                        }
                    }
                }
                // Payment resource id and URLs are always written, even when the response leaves
                // them unset.
                SharedPreferences.saveString("PAY_RESOURCE_ID", sdkInitBean.getPy_resource_id());
                SharedPreferences.saveString("PAY_BASE_URL", sdkInitBean.getPy_url());
                SharedPreferences.saveString("PAY_SERVER_URL", sdkInitBean.getPy_server_callback());

                if(sdkInitBean.getFloat_panel()!=null){
                    OperateUtil.saveFloatPanel(sdkInitBean.getFloat_panel());
                }

                // Success is reported only after every value above is stored.
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case Http_Tag_Sdk_Active:
                // Activation needs no data; any success response counts as success.
                callback.onSuccess();
                break;
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag httpHelperTag, int errorCode, Map params, String msg) {
        super.loadDataFail(httpHelperTag, errorCode, params, msg);
        switch (httpHelperTag) {
            case Http_Tag_Sdk_Init:
                if (callback != null) {
                    // For init failures, error code -2 maps to -1 and every other code maps to -2,
                    // so errorCode 404 gives -2.
                    if (errorCode == -2) {
                        callback.onFail(-1);
                    } else {
                        callback.onFail(-2);
                    }
                }
                break;
            case Http_Tag_Sdk_Active:
                // An activation failure always reports -1.
                callback.onFail(-1);
                break;
        }
    }

}
