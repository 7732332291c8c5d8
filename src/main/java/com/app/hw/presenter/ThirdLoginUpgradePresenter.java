/*
 * Binds a Google or Facebook login to the current account for an UpgradeView. loginWithThird
 * starts the provider sign-in through LoginApi, and its success listener passes the returned auth
 * info to bindThirdAccount, which posts it with a channel code. The reply reaches the
 * three-argument onLoadDataSuccess, which reads the channel from the same parameter map to set the
 * account type and notify the view. A failed bind request only hides the loading view.
 */
package com.app.hw.presenter;

import android.app.Activity;

import com.app.hw.base.mvp.BasePresenter;
import com.app.hw.entity.BaseApiResponse;
import com.app.hw.entity.LoginBean;
import com.app.hw.http.AppRepository;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.ui.view.UpgradeView;
import com.app.hw.utils.LoginApi;
import com.app.hw.utils.OperateUtil;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginUpgradePresenter extends BasePresenter {

    public ThirdLoginUpgradePresenter(UpgradeView upgradeView) {
        super(upgradeView);
    }

    /**
     * 三方登录
     *
     * @param activity  上下文对象
     * @param loginType 登录方式
     */
    public void loginWithThird(Activity activity, LoginApi.ThirdLoginType loginType) {
        // Sign-in failure and cancel do nothing. The view gets no callback, and the loading view
        // appears only once sign-in succeeds and bindThirdAccount runs.
        LoginApi.getInstance().thirdLogin(activity, loginType, new LoginApi.OnThirdLoginListener() {
            @Override
            public void onLoginSuccess(String info, LoginApi.ThirdLoginType type) {
                bindThirdAccount(info, type);
            }

            @Override
            public void onLoginFailure(String error) {

            }

            @Override
            public void onLoginCancel() {

            }
        });
    }

    public final void bindThirdAccount(String authInfo, LoginApi.ThirdLoginType type) {
        ((UpgradeView) getMvpView()).showLoadingView();
        Map<String, String> params = new HashMap<>();
        // Google sends channel "6" with code "google" and the Google redirect URI. Facebook sends
        // channel "7" with code "facebook". Other types add no channel, only the two fields below.
        switch (type) {
            case Login_Tag_Google:
                params.put("channel", "6");
                params.put("code", "google");
                params.put("auth_info", authInfo);
                params.put("redirect_uri", SDKUtils.getGoogleCallBack());
                break;
            case Login_Tag_FaceBook:
                params.put("channel", "7");
                params.put("code", "facebook");
                params.put("auth_info", authInfo);
                break;
            default:
                break;
        }
        // These two values are sent for every login type.
        params.put("plat", "0");
        params.put("client_type", "4");
        // The upgrade state picks the tag. Both tags are handled the same way on success and on
        // failure.
        if (OperateUtil.isUpgrade()) {
            new AppRepository().doPostRequestData(params,
                    HttpInterfaceConfig.HttpHelperTag.Http_Tag_Account_Bind_Third_Upgrade,
                    LoginBean.class, this);
        } else {
            new AppRepository().doPostRequestData(params,
                    HttpInterfaceConfig.HttpHelperTag.Http_Tag_Account_Bind_Third,
                    LoginBean.class, this);
        }
    }

    /**
     * Left empty, because responses are handled in the overload that also receives the request
     * parameters.
     */
    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag mTag,
                                  BaseApiResponse baseApiResponse) {
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag mTag,
                                  BaseApiResponse baseApiResponse, Map params) {
        super.onLoadDataSuccess(mTag, baseApiResponse, params);
        switch (mTag) {
            case Http_Tag_Account_Bind_Third:
            case Http_Tag_Account_Bind_Third_Upgrade:
                LoginBean loginBean = (LoginBean) baseApiResponse.getData();
                if (loginBean != null) {
                    // The channel sent in the request decides the account type: "6" gives "40" and
                    // "7" gives "50". Further channels map to other types, and a channel not
                    // listed leaves the type unchanged.
                    String channel = (String) params.get("channel");
                    if (channel.equals("6")) {
                        loginBean.setAccount_type("40");
                    } else if (channel.equals("7")) {
                        loginBean.setAccount_type("50");
                    } else if (channel.equals("9")) {
                        loginBean.setAccount_type("60");
                    } else if (channel.equals("10")) {
                        loginBean.setAccount_type("70");
                    } else if (channel.equals("11")) {
                        loginBean.setAccount_type("80");
                    }else if (channel.equals("13")) {
                        loginBean.setAccount_type("140");
                    }
                    // The username becomes the display name before OperateUtil.upgradeAccount
                    // stores the account.
                    loginBean.setShow_name(loginBean.getUsername());
                    OperateUtil.upgradeAccount(loginBean);
                }
                ((UpgradeView) getMvpView()).dismissLoadView();
                // The channel string is parsed and passed to the view, so "7" becomes 7.
                String channel = (String) params.get("channel");
                ((UpgradeView) getMvpView()).onUpgradeSuccess(Integer.valueOf(channel));
                break;
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag mTag, int errorCode, Map params,
                             String err) {
        super.loadDataFail(mTag, errorCode, params, err);
        // Only the two bind tags hide the loading view on failure.
        switch (mTag) {
            case Http_Tag_Account_Bind_Third:
            case Http_Tag_Account_Bind_Third_Upgrade:
                ((UpgradeView) getMvpView()).dismissLoadView();
                break;
        }
    }
}
