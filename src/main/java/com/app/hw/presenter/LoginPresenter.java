/*
 * Drives every login path of the login screen (email and password, registration, guest,
 * second-step and Google/Facebook), plus the real-name check and save. Each request method
 * validates input on the view, builds a parameter map and posts it through a new AppRepository
 * with this presenter as the callback. Replies come back through onLoadDataSuccess and
 * loadDataFail, which switch on the request tag. Each branch hides the loading view, fills in the
 * account type and display name, stores the login through OperateUtil, reports events and tells
 * the LoginView. The password field carries the last typed password across the asynchronous call,
 * so the success handler can save it beside the username.
 */
package com.app.hw.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.app.hw.base.mvp.BasePresenter;
import com.app.hw.callback.WarnCallBack;
import com.app.hw.entity.BaseApiResponse;
import com.app.hw.entity.LoginBean;
import com.app.hw.entity.LoginErrorBean;
import com.app.hw.entity.LoginInfoBean;
import com.app.hw.entity.RealBean;
import com.app.hw.entity.SaveRealBean;
import com.app.hw.event.SDKEventClient;
import com.app.hw.http.AppRepository;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.http.util.SignUtils;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.view.LoginView;
import com.app.hw.utils.ActivityStack;
import com.app.hw.utils.LoginApi;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;
import com.app.hw.utils.WarnDialog;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter {
    /**
     * Set at the start of loginByEmail and register, before validation, so a rejected attempt
     * still overwrites it. It is read only in the success handler, which saves
     * "username,password"; if two attempts are in flight, the later password is the one saved.
     */
    public String password = "";
    public LoginPresenter(LoginView loginView) {
        super(loginView);
    }

    /**
     * 第三方登录
     *
     * @param activity  上下文对象
     * @param type      登录类型
     */
    public void startThirdLogin(Activity activity, LoginApi.ThirdLoginType type) {
        // LoginApi runs the provider's own sign-in. On success its auth code goes to the server
        // through requestThirdLogin, while failure and cancel both end in the view's loginFail
        // without any server call.
        LoginApi loginApi = LoginApi.getInstance();
        loginApi.thirdLogin(activity, type, new LoginApi.OnThirdLoginListener() {

            @Override
            public void onLoginSuccess(String authCode, LoginApi.ThirdLoginType loginType) {
                requestThirdLogin(authCode, loginType);
            }

            @Override
            public void onLoginFailure(String message) {
                ((LoginView) getMvpView()).loginFail();
            }

            @Override
            public void onLoginCancel() {
                ((LoginView) getMvpView()).loginFail();
            }
        });
    }

    /**
     * The checks run in order (email, password, length) and stop at the first failure with one
     * toast. Length counts characters, so 6 and 20 pass while 5 or 21 are rejected. Only the MD5
     * digest is sent; the typed password stays in the field for saving after success.
     */
    public void loginByEmail(String email, String password) {
        this.password = password;
        if (TextUtils.isEmpty(email)) {
            ((LoginView) getMvpView()).showToast(ResourceUtils.getStringId("vt_login_input_email"));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ((LoginView) getMvpView()).showToast(ResourceUtils.getStringId("vt_login_input_password"));
            return;
        }

        if (password.length() < 6 || password.length() > 20) {
            ((LoginView) getMvpView()).showToast(ResourceUtils.getStringId("vt_input_correct_password"));
            return;
        }

        ((LoginView) getMvpView()).showLoadingView();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", email);
        paramsMap.put("pass", SignUtils.MD5(password));
        new AppRepository().doPostRequestData(paramsMap, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Login, LoginBean.class, this);
    }

    /**
     * 游客登录
     */
    public void quickLogin() {
        ((LoginView) getMvpView()).showLoadingView();

        // Guest login posts an empty parameter map. The reply is handled under
        // Http_Tag_User_Quick_Login, where a non-empty equip value is kept in SharedPreferences
        // under quick_login_equip.
        HashMap<String, String> paramsMap = new HashMap<>();
        new AppRepository().doPostRequestData(paramsMap, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Quick_Login, LoginBean.class, this);
    }

    /**
     * Uses the same order and length range as loginByEmail, but with String.isEmpty, so a null
     * account or password throws instead of showing a toast. It also uses the underscore-suffixed
     * string resources. upgrade_account is always "0" from this path.
     */
    public void register(String account, String password) {
        this.password = password;

        if (account.isEmpty()) {
            ((LoginView) getMvpView()).showToast(ResourceUtils.getStringId("vt_login_input_email"));
            return;
        }

        if (password.isEmpty()) {
            ((LoginView) getMvpView()).showToast(ResourceUtils.getStringId("vt_login_input_password_"));
            return;
        }

        if (password.length() < 6 || password.length() > 20) {
            ((LoginView) getMvpView()).showToast(ResourceUtils.getStringId("vt_input_correct_password_"));
            return;
        }

        ((LoginView) getMvpView()).showLoadingView();

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", account);
        paramsMap.put("pass", SignUtils.MD5(password));

        paramsMap.put("upgrade_account", "0");
        new AppRepository().doPostRequestData(paramsMap, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Register, LoginBean.class, this);

    }

    /**
     * Sends no local validation. account_type travels with the request because the success branch
     * reads it back from paramsMap and sets it on the returned LoginBean, rather than taking it
     * from the reply.
     */
    public void secondLogin(String userId, String loginCode, String accountType) {
        ((LoginView) getMvpView()).showLoadingView();

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("login_code", loginCode);
        paramsMap.put("account_type", accountType);

        new AppRepository().doPostRequestData(paramsMap, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Second_Login, LoginBean.class, this);

    }

    /**
     * 第三方登录
     */
    public final void requestThirdLogin(String accessToken, LoginApi.ThirdLoginType type) {
        ((LoginView) getMvpView()).showLoadingView();
        HashMap<String, String> paramsMap = new HashMap<>();
        String fromType = "";


        // Only Google and Facebook fill the map. The channel "6" or "7" sent here is read back on
        // success and turned into account type "40" or "50". Any other type sends only plat and
        // client_type.
        switch (type) {
            case Login_Tag_Google:
                fromType = "6";
                paramsMap.put("channel", fromType);
                paramsMap.put("code", "google");
                paramsMap.put("auth_info", accessToken);
                paramsMap.put("redirect_uri", SDKUtils.getGoogleCallBack());
                break;

            case Login_Tag_FaceBook:
                fromType = "7";
                paramsMap.put("channel", fromType);
                paramsMap.put("code", "facebook");
                paramsMap.put("auth_info", accessToken);
                paramsMap.put("redirect_uri", SDKUtils.getFacebookCallBack());
                break;

        }

        // These are added for every provider, after the switch, so they are present even when no
        // case matched.
        paramsMap.put("plat", "0");
        paramsMap.put("client_type", "4");
        new AppRepository().doPostRequestData(paramsMap, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Third_Login, LoginBean.class, this);
    }

    /**
     * 功能描述：设置登录成功
     *
     * @param loginBean login_bean
     */
    public void saveLoginState(LoginBean loginBean) {
        // Every success branch calls this only after setting show_name and account_type, so the
        // stored bean already carries both.
        OperateUtil.loginSuccess(loginBean);
    }

    public void checkRealName(String userId) {
        ((LoginView) getMvpView()).showLoadingView();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        // The reply is parsed as RealBean and, on success, handed unchanged to the view's
        // onRealSuccess.
        new AppRepository().doPostRequestData(paramsMap, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Real_Check, RealBean.class, this);
    }

    /**
     * user_id comes from the currently stored login, so a login must have been saved first. eCode
     * is sent as email and placeBirth as sadress. On success, the view gets loginSuccess with the
     * stored username, account type "0" and an empty LoginBean.
     */
    public void saveRealName(String userName, String address, String phone, String idCard, String eCode, String birthDay, String startDay, String placeBirth) {
        ((LoginView) getMvpView()).showLoadingView();
        HashMap<String, String> paramsMap = new HashMap<>();
        LoginInfoBean loginInfoBean = OperateUtil.getLoginUserInfo();
        paramsMap.put("user_id", loginInfoBean.getUser_id());
        paramsMap.put("name", userName);
        paramsMap.put("adress", address);
        paramsMap.put("mobile", phone);
        paramsMap.put("idcard", idCard);
        paramsMap.put("email", eCode);
        paramsMap.put("birthday", birthDay);
        paramsMap.put("stime", startDay);
        paramsMap.put("sadress", placeBirth);
        new AppRepository().doPostRequestData(paramsMap, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Real_Save, SaveRealBean.class, this);
    }


    /**
     * Left empty; this presenter reacts to replies only in the overload below, which also receives
     * the request map its branches read back.
     */
    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse baseApiResponse) {
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse baseApiResponse, Map paramsMap) {
        // super runs first so BasePresenter's shared handling happens before any tag-specific
        // branch.
        super.onLoadDataSuccess(tag, baseApiResponse, paramsMap);
        switch (tag) {
            case Http_Tag_Real_Check:
                ((LoginView) getMvpView()).dismissLoadView();
                RealBean realInfoBean = (RealBean) baseApiResponse.getData();

                ((LoginView) getMvpView()).onRealSuccess(realInfoBean);
                break;
            case Http_Tag_Real_Save:
                ((LoginView) getMvpView()).dismissLoadView();
                LoginInfoBean loginInfoBean = OperateUtil.getLoginUserInfo();
                ((LoginView) getMvpView()).loginSuccess(loginInfoBean.getUsername(), "0", new LoginBean());
                break;
            case Http_Tag_User_Login:
                LoginBean loginBean = (LoginBean) baseApiResponse.getData();
                ((LoginView) getMvpView()).dismissLoadView();
                // A null payload only shows vt_data_error: nothing is stored, no event is posted
                // and the view is not told loginSuccess. Account type "10" is the same value that
                // register assigns.
                if (loginBean != null) {
                    //email 展示
                    loginBean.setShow_name(loginBean.getUsername());
                    //设置 account_Type 10
                    loginBean.setAccount_type("10");

                    saveLoginState(loginBean);
                    //上报事件
                    SDKEventClient.postEventLogin(loginBean.getAccount_type());
                    // 更新emailList中的错误登录信息
                    OperateUtil.updateErrorLoginBean(loginBean.getUsername());
                    //保存登录信息
                    OperateUtil.saveLoginEmail(loginBean.getUsername() + "," + password);
                    //login success
                    ((LoginView) getMvpView()).loginSuccess(loginBean.getShow_name(), loginBean.getAccount_type(), loginBean);
                } else {
                    ((LoginView) getMvpView()).showToast(ResourceUtils.getStringId("vt_data_error"));
                }
                break;
            case Http_Tag_User_Register:
                LoginBean registerBean = (LoginBean) baseApiResponse.getData();
                ((LoginView) getMvpView()).dismissLoadView();
                if (registerBean != null) {
                    // Unlike the email login branch, the show name comes from the username that
                    // was submitted, not from the reply. The view is notified before the register
                    // and login events are posted.
                    String username = (String) paramsMap.get("username");
                    //email 展示
                    registerBean.setShow_name(username);
                    //设置 account_Type 10
                    registerBean.setAccount_type("10");

                    saveLoginState(registerBean);
                    ((LoginView) getMvpView()).loginSuccess(registerBean.getShow_name(), registerBean.getAccount_type(), registerBean);
                    //上报事件
                    SDKEventClient.postEventRegister("10");
                    SDKEventClient.postEventLogin("10");
                    // 保存登录用户信息到列表
                    OperateUtil.saveLoginEmail(username + "," + password);
                } else {
                    ((LoginView) getMvpView()).showToast(ResourceUtils.getStringId("vt_data_error"));
                }
                break;
            case Http_Tag_User_Second_Login:
                LoginBean secondLoginBean = (LoginBean) baseApiResponse.getData();
                ((LoginView) getMvpView()).dismissLoadView();
                // The account type echoes what secondLogin sent, for example "10" sent gives "10"
                // saved, overriding whatever the reply carried.
                String accountType = (String) paramsMap.get("account_type");
                secondLoginBean.setAccount_type(accountType);

                saveLoginState(secondLoginBean);
                ((LoginView) getMvpView()).loginSuccess(secondLoginBean.getUsername(), secondLoginBean.getAccount_type(), secondLoginBean);
                //上报事件
                SDKEventClient.postEventLogin(secondLoginBean.getAccount_type());
                break;
            case Http_Tag_Third_Login:
                LoginBean thirdLoginBean = (LoginBean) baseApiResponse.getData();
                ((LoginView) getMvpView()).dismissLoadView();
                thirdLoginBean.getLogin_type();
                //email 展示
                thirdLoginBean.setShow_name(thirdLoginBean.getUsername());

                //设置 account_Type
                String channel = (String) paramsMap.get("channel");
                // The channel is read from the request map, not the reply. requestThirdLogin only
                // sends "6" or "7", so in practice the result is "40" or "50". For a channel not
                // listed, the account type stays as the server sent it.
                if (TextUtils.equals(channel, "6")) {
                    thirdLoginBean.setAccount_type("40");
                } else if (TextUtils.equals(channel, "7")) {
                    thirdLoginBean.setAccount_type("50");
                } else if (TextUtils.equals(channel, "9")) {
                    thirdLoginBean.setAccount_type("60");
                } else if (TextUtils.equals(channel, "10")) {
                    thirdLoginBean.setAccount_type("70");
                } else if (TextUtils.equals(channel, "11")) {
                    thirdLoginBean.setAccount_type("80");
                } else if (TextUtils.equals(channel, "13")) {
                    thirdLoginBean.setAccount_type("140");
                }
                saveLoginState(thirdLoginBean);
                ((LoginView) getMvpView()).loginSuccess(thirdLoginBean.getUsername(), thirdLoginBean.getAccount_type(), thirdLoginBean);
                // is_register is compared with the string "true". A newly created account reports
                // both register and login events, while an existing one reports only login.
                if (thirdLoginBean.getIs_register().equals("true")) {
                    SDKEventClient.postEventRegister(thirdLoginBean.getAccount_type());
                    SDKEventClient.postEventLogin(thirdLoginBean.getAccount_type());
                } else {
                    SDKEventClient.postEventLogin(thirdLoginBean.getAccount_type());
                }
                break;
            case Http_Tag_User_Quick_Login:
                LoginBean quickLoginBean = (LoginBean) baseApiResponse.getData();
                ((LoginView) getMvpView()).dismissLoadView();
                // Guest logins are stored with account type "30". equip is saved only when
                // non-empty, so an empty reply never overwrites a value saved earlier.
                if (quickLoginBean != null) {
                    //email 展示
                    quickLoginBean.setShow_name(quickLoginBean.getUsername());
                    //设置 account_Type
                    quickLoginBean.setAccount_type("30");

                    saveLoginState(quickLoginBean);
                    //快速登录信息登录信息保存本地
                    if (!TextUtils.isEmpty(quickLoginBean.getEquip())) {
                        SharedPreferences.saveString("quick_login_equip", quickLoginBean.getEquip());
                    }
                    ((LoginView) getMvpView()).loginSuccess(quickLoginBean.getShow_name(), quickLoginBean.getAccount_type(), quickLoginBean);
                    if (quickLoginBean.getIs_register().equals("true")) {
                        //快速登录-> 注册成功 上报
                        SDKEventClient.postEventRegister(quickLoginBean.getAccount_type());
                        //上报登录事件
                        SDKEventClient.postEventLogin(quickLoginBean.getAccount_type());
                    } else {
                        //上报登录事件
                        SDKEventClient.postEventLogin(quickLoginBean.getAccount_type());
                    }
                } else {
                    ((LoginView) getMvpView()).showToast(ResourceUtils.getStringId("vt_data_error"));
                }
                break;
        }
    }


    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int responseCode, Map paramsMap, String responseMsg) {
        super.loadDataFail(tag, responseCode, paramsMap, responseMsg);

        // Every tag only dismisses the loading view here. Toasts and warning dialogs live in the
        // five-argument overload, which also receives the parsed error response.
        switch (tag) {
            case Http_Tag_Real_Check:
                ((LoginView) getMvpView()).dismissLoadView();
                break;
            case Http_Tag_Real_Save:
                ((LoginView) getMvpView()).dismissLoadView();
                break;
            case Http_Tag_User_Login:
                ((LoginView) getMvpView()).dismissLoadView();
                break;
            case Http_Tag_User_Register:
                ((LoginView) getMvpView()).dismissLoadView();
                break;
            case Http_Tag_User_Second_Login:
                ((LoginView) getMvpView()).dismissLoadView();
                break;
            case Http_Tag_Third_Login:
                ((LoginView) getMvpView()).dismissLoadView();
                break;
            case Http_Tag_User_Quick_Login:
                ((LoginView) getMvpView()).dismissLoadView();
                break;

        }
    }

    @Override
    public void loadDataFail(
            HttpInterfaceConfig.HttpHelperTag tag,
            int responseCode,
            Map paramsMap,
            String responseMsg,
            BaseApiResponse response) {
        // Fetched once before the switch because WarnDialog needs an Activity, while the view is
        // only a LoginView.
        Activity topActivity = ActivityStack.getTopActivity();
        switch (tag) {
            case Http_Tag_User_Login:
                ((LoginView) getMvpView()).dismissLoadView();
                // The error record is keyed by the username the user typed. An existing record
                // gets a fresh time and show_validate, a missing one is created, and both are
                // saved. With a null response, only the loading view is dismissed and nothing is
                // shown.
                String username = (String) paramsMap.get("username");
                if (response != null) {
                    LoginBean errorData = (LoginBean) response.getData();
                    if (errorData != null) {
                        LoginErrorBean errorEmailBean = OperateUtil.getErrorLoginBean(username);
                        if (errorEmailBean == null) {
                            errorEmailBean =
                                    new LoginErrorBean(
                                            username, System.currentTimeMillis(), errorData.getShow_validate());
                        } else {
                            errorEmailBean.setLastErrorTime(System.currentTimeMillis());
                            errorEmailBean.setShow_validate(errorData.getShow_validate());
                        }
                        OperateUtil.saveErrorLoginCountHistory(errorEmailBean);
                    }
                    // 13100: 服务端要求弹出警告对话框
                    if (responseCode == 13100) {
                        // The callback does nothing, so after the dialog the user stays on the
                        // login form.
                        WarnDialog.showWarn(
                                topActivity,
                                errorData,
                                new WarnCallBack() {
                                    @Override
                                    public void onChange(int code) {
                                    }
                                });
                    } else {
                        ((LoginView) getMvpView()).showToast(responseMsg);
                    }
                }
                break;
            // Register, third-party and guest failures share one path. With 13100 and a response
            // body, the dialog shows the response data; otherwise responseMsg is toasted. The view
            // never gets loginFail here.
            case Http_Tag_User_Register:
            case Http_Tag_Third_Login:
            case Http_Tag_User_Quick_Login:
                ((LoginView) getMvpView()).dismissLoadView();
                if (responseCode == 13100 && response != null) {
                    WarnDialog.showWarn(
                            topActivity,
                            (LoginBean) response.getData(),
                            new WarnCallBack() {
                                @Override
                                public void onChange(int code) {
                                }
                            });
                } else {
                    ((LoginView) getMvpView()).showToast(responseMsg);
                }
                break;
            // A second-login failure always ends in loginFail: right away alongside the toast, or
            // later when the warning dialog calls onChange.
            case Http_Tag_User_Second_Login:
                ((LoginView) getMvpView()).dismissLoadView();
                if (responseCode == 13100 && response != null) {
                    WarnDialog.showWarn(
                            topActivity,
                            (LoginBean) response.getData(),
                            new WarnCallBack() {
                                @Override
                                public void onChange(int code) {
                                    ((LoginView) getMvpView()).loginFail();
                                }
                            });

                } else {
                    ((LoginView) getMvpView()).loginFail();
                    ((LoginView) getMvpView()).showToast(responseMsg);
                }
                break;
            // A failed real-name check only hides the loading view, whereas a failed save also
            // shows the server message.
            case Http_Tag_Real_Check:
                ((LoginView) getMvpView()).dismissLoadView();
                break;
            case Http_Tag_Real_Save:
                ((LoginView) getMvpView()).dismissLoadView();
                ((LoginView) getMvpView()).showToast(responseMsg);
                break;
        }
    }
}
