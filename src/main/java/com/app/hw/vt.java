/*
 * Serves as a static entry point for a game client. It loads remote configuration, starts event
 * tracking and a floating ball, and runs login, which replays a stored session or opens a login
 * dialog. It also handles account restore, real-name checks, payment, the in-app review, role
 * reporting, analytics events and link sharing. Login needs configuration first: loginM calls
 * initSDK itself when SDKInit.isConfig is false, then opens the login page once that succeeds.
 * Shared state lives in static fields here and in CommonInit, OperateUtil and SharedPreferences.
 * Host activities forward onActivityResult, dispatchTouchEvent and onWindowFocusChanged so login
 * results, share results and the floating ball keep working.
 */
package com.app.hw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.app.hw.anchor.GooglePayLauncher;
import com.app.hw.callback.CallBack;
import com.app.hw.callback.LoginCallBackHolder;
import com.app.hw.callback.GoogleCallBack;
import com.app.hw.callback.HttpCallBack;
import com.app.hw.callback.LoginCallBack;
import com.app.hw.callback.RealCallBack;
import com.app.hw.callback.ShareCallback;
import com.app.hw.callback.WarnCallBack;
import com.app.hw.commom.CommonInit;
import com.app.hw.commom.SDKInit;
import com.app.hw.entity.GPInfo;
import com.app.hw.entity.GoogleInfo;
import com.app.hw.entity.LoginBean;
import com.app.hw.entity.LoginInfoBean;
import com.app.hw.entity.RealBean;
import com.app.hw.entity.RoleBean;
import com.app.hw.entity.bean.SDKInitBean;
import com.app.hw.event.AFClient;
import com.app.hw.event.SDKEventClient;
import com.app.hw.http.AppCompatCallback;
import com.app.hw.http.ResponseCode;
import com.app.hw.http.config.HttpMessage;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.http.util.NetworkUtils;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.http.util.SignUtils;
import com.app.hw.http.xxtea.XXUtils;
import com.app.hw.listener.ConfirmListener;
import com.app.hw.presenter.AccountPresenter;
import com.app.hw.presenter.LoginPresenter;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.FragmentDialog;
import com.app.hw.ui.GoogleActivity;
import com.app.hw.ui.KyWebRealActivity;
import com.app.hw.ui.dialog.ConfirmDialog;
import com.app.hw.ui.view.LoginView;
import com.app.hw.ui.view.OperateView;
import com.app.hw.utils.ActivityStack;
import com.app.hw.utils.AdvertisingThread;
import com.app.hw.utils.FloatNoDisplayUtil;
import com.app.hw.utils.FloatUtil;
import com.app.hw.utils.LoadingUtils;
import com.app.hw.utils.Log;
import com.app.hw.utils.LoginApi;
import com.app.hw.utils.LoginCallBackUtils;
import com.app.hw.utils.MetaUtils;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;
import com.app.hw.utils.ToastUtils;
import com.app.hw.utils.WarnDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class vt {

    /**
     * Stays null until shareFacebook runs, and each share replaces it with a new manager.
     * onActivityResult forwards to it only when it is set.
     */
    public static CallbackManager facebookCallbackManager = null;

    /**
     * SDK初始化
     */
    public static void initSDK(final Activity activity, Application application, final CallBack mCallBack) {
        // Tracking and advertising id setup run first, before the configuration request whose
        // outcome reaches mCallBack asynchronously.
        SDKEventClient.init(application);
        NetworkUtils.initGPSAdid(application);
        // On success the floating-ball hook is installed before the caller is told. On failure any
        // error code is mapped to the fixed network error code and message.
        CommonInit.init(application, new HttpCallBack() {
            @Override
            public void onSuccess() {
                //加载配置成功后回调
                Log.printInfo();
                // The hook is registered only after configuration loads, so a failed init installs
                // nothing. It uses activity.getApplication(), not the application parameter.
                floatBallInit(activity.getApplication());
                mCallBack.onSuccess();
            }

            @Override
            public void onFail(int arg) {
                if (mCallBack != null) {
                    mCallBack.onFail(HttpMessage.NET_ERROR_CODE, HttpMessage.ERROR_NET_MSG);
                }
            }
        });
        // The activation request is skipped once the stored event-name string holds the
        // "sdkActive;" marker. The marker is saved only when the request succeeds, so a failed
        // request leaves the check open for the next initSDK call.
        String sdkEvent = OperateUtil.getActiveEventName();
        if (!sdkEvent.contains("sdkActive;")) {
            CommonInit.sdkActive(application, new HttpCallBack() {
                @Override
                public void onSuccess() {
                    OperateUtil.saveActiveEventName("sdkActive");
                }

                @Override
                public void onFail(int arg) {

                }
            });
        }
        // The advertising thread starts on every initSDK call and does not wait on either request.
        new AdvertisingThread().start();
    }

    /**
     * 初始化追踪推广
     */
    public static void initAF(Application application) {
        NetworkUtils.initGPSAdid(application);
        // Fills CommonInit.mContext only when it is empty, and leaves a context already stored
        // untouched.
        if (CommonInit.mContext == null) {
            CommonInit.mContext = application.getApplicationContext();
        }
        AFClient.init();
        AFClient.start();
    }

    /**
     * 登录
     */
    public static void login(final Activity activity, final LoginCallBack mCallBack) {
        // Moves to the UI thread because loginM shows loading views and dialogs, so callers may
        // call login from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginM(activity, mCallBack);
            }
        });
    }

    public static void loginM(final Activity activity, final LoginCallBack mCallBack) {
        // Stored before any check, so the dialogs opened later reach the same callback through
        // LoginCallBackHolder.
        LoginCallBackHolder.loginCallBack = mCallBack;
        // With no network the caller gets the fixed network error and nothing is shown. This check
        // applies only when mCallBack is non-null, otherwise login goes on.
        if (!NetworkUtils.isAvailable(CommonInit.mContext) && mCallBack != null) {
            mCallBack.onLoginFailure(HttpMessage.NET_ERROR_CODE, HttpMessage.ERROR_NET_MSG);
            return;
        }

        // When configuration has not loaded, initSDK runs here behind a loading view. Success
        // opens the login page. Failure reports CONFIG_FAIL, not the network error that initSDK
        // passes on.
        if (!SDKInit.isConfig) {
            LoadingUtils.getInstance().showLoading(activity);
            initSDK(activity, activity.getApplication(), new CallBack() {
                @Override
                public void onSuccess() {
                    LoadingUtils.getInstance().dismissLoading();
                    showLoginPage(activity, mCallBack);
                }

                @Override
                public void onFail(int code, String msg) {
                    LoadingUtils.getInstance().dismissLoading();
                    if (mCallBack != null) {
                        mCallBack.onLoginFailure(ResponseCode.CONFIG_FAIL_CODE, ResponseCode.CONFIG_FAIL_MSG);
                    }
                }
            });
            return;
        }
        // Automatic re-login: a stored login that has both a login code and a user id is replayed
        // through secondLogin. Any missing piece shows the login page instead.
        final LoginInfoBean bean = OperateUtil.getLoginUserInfo();
        if (bean == null ||
                TextUtils.isEmpty(bean.getLogin_code()) ||
                TextUtils.isEmpty(bean.getUser_id())
        ) {
            showLoginPage(activity, mCallBack);
        } else {
            new LoginPresenter(new LoginView() {
                @Override
                public void onRealSuccess(RealBean realBean) {
                }

                @Override
                public void loginSuccess(String showName, String accountType, LoginBean loginBean) {
                    // A delete_account of 1 marks an account pending deletion, so the login flag
                    // is cleared and the user is asked whether to restore the account.
                    if (loginBean.getDelete_account() == 1) {
                        CommonInit.isLoginSuccess = false;
                        recovery(activity, loginBean, mCallBack);
                    } else {
                        // Any other account goes through WarnDialog. Only a result of 0 moves on
                        // to the real-name check, which finishes the login. Other results end the
                        // flow here.
                        WarnDialog.showWarn(activity, loginBean, new WarnCallBack() {
                            @Override
                            public void onChange(int res) {
                                if (res == 0) {
                                    realName(activity, loginBean.getUser_id());
                                }
                            }
                        });
                    }
                }

                @Override
                public void loginFail() {
                    // A failed silent re-login falls back to the manual login page.
                    showLoginPage(activity, mCallBack);
                }

                @Override
                public void showToast(String s) {
                }

                @Override
                public void showToast(int i) {
                }

                @Override
                public void loadDataFail(String errorMsg) {
                }

                @Override
                public void showLoadingView() {
                    LoadingUtils.getInstance().showLoading(activity);
                }

                @Override
                public void dismissLoadView() {
                    LoadingUtils.getInstance().dismissLoading();
                }
            }).secondLogin(bean.getUser_id(), bean.getLogin_code(), bean.getAccount_type());
        }
    }

    private static void showLoginPage(final Activity activity, LoginCallBack callBack
    ) {
        // Records the page event first. Dialog 10002 opens only when the protocol switch is 1 and
        // the stored agreement is 0; every other combination opens dialog 10001. For example,
        // SW_PROTOOL 1 with SW_PROTOOL_AGREE 1 gives 10001.
        SDKEventClient.ChooseLoginPage();
        if (SharedPreferences.getInt("SW_PROTOOL") == 1 &&
                SharedPreferences.getInt("SW_PROTOOL_AGREE") == 0) {
            FragmentDialog.getInstance(activity, 10002).show();
            return;
        }
        new FragmentDialog(activity, 10001).show();
    }

    public static void logout(Activity activity, LoginCallBack mLogoutCallBack) {
        // Logout goes through LoginCallBackUtils.onLogout with the activity as its only argument.
        LoginCallBackUtils.onLogout(activity);
    }


    private static void floatBallInit(Application application) {
        // GoogleActivity is excluded from float display. Every activity pause hides the ball, and
        // it shows again only through onWindowFocusChanged or showBall.
        FloatNoDisplayUtil.getInstance().addNoDiaplayActivity(GoogleActivity.class);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                vt.hideBall(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void showBall(Context context) {
        LoginCallBackUtils.showBall(context);
    }

    public static void hideBall(Context context) {
        LoginCallBackUtils.hideBall(context);
    }


    /**
     * Shows the server's delete message in a confirm dialog. Confirming asks the server to restore
     * the account, and cancelling logs the user out.
     */
    public static void recovery(final Activity activity, final LoginBean bean, final LoginCallBack callBack) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, activity.getString(ResourceUtils.getStringId("vt_account_status")),
                bean.getDelete_msg(),
                activity.getString(ResourceUtils.getStringId("vt_account_resume")),
                activity.getString(ResourceUtils.getStringId("vt_cancel")));
        confirmDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                accountRestore(activity, callBack);
            }

            @Override
            public void onCancel() {
                LoginCallBackUtils.onLogout(activity);
            }
        });
        confirmDialog.show();
    }

    private static void accountRestore(Context context, LoginCallBack callBack) {
        // Only an operation type of 7 sets the login flag and reports login success. Any other
        // type leaves state unchanged, and a load failure logs the user out.
        new AccountPresenter(new OperateView() {

            @Override
            public void onAccountOperateSuccess(int type) {
                if (type == 7) {
                    CommonInit.isLoginSuccess = true;
                    LoginCallBackUtils.onLoginSuccess(context);
                }
            }

            @Override
            public void showToast(String s) {

            }

            @Override
            public void showToast(int i) {

            }

            @Override
            public void showLoadingView() {

            }

            @Override
            public void dismissLoadView() {

            }

            @Override
            public void loadDataFail(String errorMsg) {
                LoginCallBackUtils.onLogout(context);
            }
        }).deleteOrRestoreAccount(context, "restore");
    }

    private static void realName(final Activity activity, String accountId) {
        // Checks real-name status for the account. Login completes when info_updated is 1 or
        // realname_status is 0. Otherwise KyWebRealActivity opens with the real-name url and type
        // "1". For example, info_updated 0 with realname_status 2 opens the page.
        new LoginPresenter(new LoginView() {
            @Override
            public void loginSuccess(String showName, String accountType, LoginBean loginBean) {
            }

            @Override
            public void loginFail() {
            }

            @Override
            public void showToast(String s) {
                ToastUtils.showShortToast(activity, s);
            }

            @Override
            public void showToast(int i) {
            }

            @Override
            public void loadDataFail(String errorMsg) {
            }

            @Override
            public void showLoadingView() {
                LoadingUtils.getInstance().showLoading(activity);
            }

            @Override
            public void dismissLoadView() {
                LoadingUtils.getInstance().dismissLoading();
            }

            @Override
            public void onRealSuccess(RealBean realBean) {
                if (realBean.getInfo_updated() == 1 || realBean.getRealname_status() == 0) {
                    LoginCallBackUtils.onLoginSuccess(activity);
                } else {
                    Intent intent = new Intent(activity, KyWebRealActivity.class);
                    intent.putExtra("realname_url", realBean.getRealname_url());
                    intent.putExtra("type", "1");
                    activity.startActivity(intent);
                }
            }
        }).checkRealName(accountId);
    }

    /**
     * Caches account id to user-detail url, filled by realNameIsShow whenever the server says
     * details are displayed. The map is raw, so values are cast to String when read.
     */
    public static HashMap userDetailUrls = new HashMap();
    public static void realNameIsShow(final Activity activity,
                                      final String accountId,
                                      final RealCallBack callBack,
                                      final boolean showDetail) {
        // A cached, non-empty url for this account opens the detail page with type "2" and skips
        // the server call. This shortcut is taken only when showDetail is true, so a previous call
        // made without showDetail can prime it.
        if(showDetail && userDetailUrls.containsKey(accountId) && ((String)(userDetailUrls.get(accountId))).length()>0){
            Intent intent = new Intent(activity, KyWebRealActivity.class);
            intent.putExtra("detail_url", (String)(userDetailUrls.get(accountId)));
            intent.putExtra("type", "2");
            activity.startActivity(intent);
            return;
        }
        new LoginPresenter(new LoginView() {

            @Override
            public void loginSuccess(String showName, String accountType, LoginBean loginBean) {

            }

            @Override
            public void loginFail() {

            }

            @Override
            public void showToast(String s) {

            }

            @Override
            public void showToast(int i) {

            }

            @Override
            public void loadDataFail(String errorMsg) {

            }

            @Override
            public void showLoadingView() {

            }

            @Override
            public void dismissLoadView() {

            }

            @Override
            public void onRealSuccess(RealBean realBean) {
                // A display_user_detail of 1 either opens the detail page (with showDetail) or
                // reports true, and both paths cache the url. Any other value reports false and
                // caches nothing.
                if (realBean.getDisplay_user_detail() == 1) {
                    if(showDetail){
                        Intent intent = new Intent(activity, KyWebRealActivity.class);
                        intent.putExtra("detail_url", realBean.getUser_detail_url());
                        intent.putExtra("type", "2");
                        activity.startActivity(intent);
                        userDetailUrls.put(accountId, realBean.getUser_detail_url());
                    }else{
                        callBack.onRealSuccess(true);
                        userDetailUrls.put(accountId, realBean.getUser_detail_url());
                    }
                } else {
                    callBack.onRealSuccess(false);
                }
            }
        }).checkRealName(accountId);
    }

    public static void gpPay(GPInfo gpInfo, CallBack mCallBack) {
        Log.pay_cp(gpInfo.toString());
        // Validation runs in order and stops at the first missing field, failing with -2 and a
        // message. An empty role_name is also reported as "role_id is null".
        if (TextUtils.isEmpty(gpInfo.product_name)) {
            mCallBack.onFail(-2, "product_name is null");
            return;
        }
        if (TextUtils.isEmpty(gpInfo.role_id) || TextUtils.isEmpty(gpInfo.role_name)) {
            mCallBack.onFail(-2, "role_id is null");
            return;
        }
        if (TextUtils.isEmpty(gpInfo.app_order_id)) {
            mCallBack.onFail(-2, "app_order_id is null");
            return;
        }
        if (TextUtils.isEmpty(gpInfo.pay_amount) || TextUtils.isEmpty(gpInfo.pay_id)) {
            mCallBack.onFail(-2, "pay_amount or pay_id is null");
            return;
        }
        if (TextUtils.isEmpty(gpInfo.server_id)) {
            mCallBack.onFail(-2, "server_id is null");
            return;
        }
        // Payment needs a stored login, and its user id becomes the order's openuid.
        LoginInfoBean bean = OperateUtil.getLoginUserInfo();
        if (bean == null) {
            mCallBack.onFail(-2, "not login in");
            return;
        }
        GoogleInfo googleInfo = new GoogleInfo();
        googleInfo.setProduct_name(gpInfo.product_name);
        googleInfo.setGoogle_pay_id(gpInfo.pay_id);
        // The configured product list decides the price when a product_id matches pay_id; the
        // caller's pay_amount is only the fallback. For example, pay_amount "0.99" with a listed
        // price of "1.99" for that id sends "1.99".
        String price = gpInfo.pay_amount;
        for (SDKInitBean.ProductList productList : SDKUtils.getProduct_list()) {
            if (gpInfo.pay_id.equals(productList.getProduct_id())) {
                price = productList.getPrice();
                break;
            }
        }
        googleInfo.setPay_amount(price);
        googleInfo.setNotify_url(gpInfo.notify_url);
        googleInfo.setApp_name(SDKUtils.getAppName());
        googleInfo.setRole_id(gpInfo.role_id);
        googleInfo.setRole_name(gpInfo.role_name);
        googleInfo.setOpenuid(bean.getUser_id());
        googleInfo.setServer_id(gpInfo.server_id);
        googleInfo.setServer_name(gpInfo.server_name);
        googleInfo.setApp_order_id(gpInfo.app_order_id);
        googleInfo.setApp_extra1(gpInfo.app_extra1);
        googleInfo.setApp_extra2(gpInfo.app_extra2);
        googleInfo.setPurchase_type(gpInfo.purchase_type);
        // The payment's role is saved as the current role, the same store that saveGameRoleInfo
        // writes.
        RoleBean roleBean = new RoleBean();
        roleBean.setRoleid(gpInfo.role_id);
        roleBean.setRolename(gpInfo.role_name);
        roleBean.setServerid(gpInfo.server_id);
        roleBean.setServername(gpInfo.server_name);
        OperateUtil.saveRoleInfo(roleBean);
        new GooglePayLauncher().startPay(googleInfo, new GoogleCallBack() {
            @Override
            public void onPayFailure(int errorCode, String msg) {
                // On failure the floating ball is shown again on the top activity while a login is
                // stored, then the error is passed on unchanged.
                if (OperateUtil.getLoginUserInfo() != null) {
                    vt.showBall(ActivityStack.getTopActivity());
                }
                if (mCallBack != null) {
                    mCallBack.onFail(errorCode, msg);
                }
            }

            @Override
            public void onPaySuccess() {
                if (mCallBack != null) {
                    mCallBack.onSuccess();
                }
            }

            @Override
            public void onContactService() {
            }
        });
    }

    public static void googlePlayFlow(final Activity activity, final CallBack callback) {
        // An exception while creating the manager or starting the request ends the call with no
        // callback.
        try {
            final ReviewManager reviewManager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                        // onSuccess fires when the launched flow's task completes, whatever that
                        // task's result.
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            public void onComplete(Task<Void> task) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                        // Returning here keeps the failure report below from also firing after a
                        // successful request.
                        return;
                    }
                    // A failed review request is reported with the error code taken from its
                    // ReviewException (-1 for any other failure), and an empty message.
                    int errorCode = task.getException() instanceof ReviewException ? ((ReviewException) task.getException()).getErrorCode() : -1;
                    if (callback != null) {
                        callback.onFail(errorCode, "");
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 上报角色信息
     */
    public static void saveGameRoleInfo(RoleBean roleBean) {
        // A null role is ignored. Any other role is always saved locally before the login check.
        if (roleBean == null) {
            return;
        }
        OperateUtil.saveRoleInfo(roleBean);
        // Only a stored login's roles are sent; without one the role is kept locally only.
        LoginInfoBean loginInfo = OperateUtil.getLoginUserInfo();
        if (loginInfo == null) {
            return;
        }
        // Null role fields become empty strings, and role_name passes through
        // SignUtils.handleRoleName along with the map built so far.
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", SDKUtils.getAppId());
        map.put("user_id", loginInfo.getUser_id());
        map.put("server_id", roleBean.getServerid() == null ? "" : roleBean.getServerid());
        map.put("server_name", roleBean.getServername() == null ? "" : roleBean.getServername());
        map.put("role_id", roleBean.getRoleid() == null ? "" : roleBean.getRoleid());
        map.put("role_name", roleBean.getRolename() == null ? "" : SignUtils.handleRoleName(map, roleBean.getRolename()));
        map.put("level", roleBean.getLevel() != null ? roleBean.getLevel() : "");
        map.put("token", OperateUtil.getToken());
        // The sign is computed over every entry already in the map, token included, so it must be
        // added last. A key put after this line would be left out of the signature.
        map.put("sign", SignUtils.getSignParams(map));
        // The request is sent only while the network is available; offline, the role is kept only
        // locally. The parameters go through XXUtils, and the success body is not read.
        if (NetworkUtils.isAvailable(CommonInit.mContext)) {
            OkGo.post(HttpInterfaceConfig.getHttpApiUrl(HttpInterfaceConfig.HttpHelperTag.Http_Tag_SAVE_ROLE_INFO))
                    .tag(CommonInit.mContext)
                    .params(XXUtils.getXXTEAMap(map))
                    .headers("Accept", "application/json")
                    .headers("encrypt-type", "xxtea")
                    .isMultipart(false)
                    .execute(new AppCompatCallback(String.class) {
                        @Override
                        public void onError(Response response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response response) {
                        }
                    });
        }
    }

    public static void sendGameEvent(Context context,String eventAF,String eventFirebase,String eventFB,Map<String, Object> parameters){
        // Each of the three channel names is optional: a null or empty name skips that channel,
        // and all channels get the same parameters. The Firebase event is sent whatever the
        // channel, but it is logged only when the app channel is "google".
        if(eventFB!=null&&eventFB.length()>0){
            sendFBEvent(context,eventFB,parameters);
            Log.event(Log.TAG_FB + eventFB);
        }
        if(eventFirebase!=null&&eventFirebase.length()>0){
            sendFirebaseEvent(context,eventFirebase,parameters);
            if("google".equals(MetaUtils.getAppChannel(context))){
                Log.event(Log.TAG_FIREBASE + eventFirebase);
            }
        }
        if(eventAF!=null&&eventAF.length()>0){
            SDKEventClient.sendAFGameEvent(context,eventAF,parameters);
            Log.event(Log.TAG_AF + eventAF);
        }
    }

    public static void sendFirebaseEvent(Context context,String eventName,Map<String, Object> parameters){
        SDKEventClient.sendDataByFirebase(context,eventName,parameters);
    }

    public static void sendFBEvent(Context context,String eventName,Map<String, Object> parameters){
        SDKEventClient.sendFBGameEvent(context,eventName,parameters);
    }

    public static void dispatchTouchEvent(MotionEvent ev) {
        //监听悬浮框
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            FloatUtil.getInstance().closeSpreadView();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LoginApi always gets the result. The share callback manager gets it only after a share
        // has created one.
        LoginApi.getInstance().onActivityResult(requestCode, resultCode, data);
        if(facebookCallbackManager != null){
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Activity activity = ActivityStack.getTopActivity();
        // The floating ball follows the top activity's window focus: it shows when focus is gained
        // and hides when it is lost.
        if (hasFocus) {
            LoginCallBackUtils.showBall(activity);
        } else {
            LoginCallBackUtils.hideBall(activity);
        }
    }


    public static void shareFacebook(final Activity mActivity,String shareContent,String shareUrl,final ShareCallback callback) {
        // Each call sets up the Facebook SDK with the app id from the manifest meta-data key, then
        // replaces the static callback manager so onActivityResult routes to this share's
        // callback.
        FacebookSdk.setApplicationId(MetaUtils.getMetaValue(mActivity, "com.facebook.sdk.ApplicationId"));
        FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
        facebookCallbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(mActivity);
        shareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.e("分享","成功");
                callback.Success();
            }

            @Override
            public void onCancel() {
                Log.e("分享","取消");
                callback.Cancel();
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("分享","失败");
                callback.Error(error.toString());
            }
        });

        // shareUrl becomes the shared link and shareContent the hashtag.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .setShareHashtag(
                        new ShareHashtag.Builder()
                                .setHashtag(shareContent)
                                .build()
                )
                .build();
        ShareDialog.show(mActivity, content);
    }

}
