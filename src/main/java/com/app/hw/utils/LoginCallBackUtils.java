/*
 * Forwards login, login-failure and logout events to the callback held in LoginCallBackHolder,
 * keeping CommonInit.isLoginSuccess in step and showing or hiding the floating ball through
 * FloatUtil. On success it reads the stored login from OperateUtil and repackages it as a
 * UserInfo. On logout it wipes the stored user and the role backup before notifying.
 */
package com.app.hw.utils;

import android.content.Context;

import com.app.hw.callback.LoginCallBackHolder;
import com.app.hw.commom.CommonInit;
import com.app.hw.entity.LoginInfoBean;
import com.app.hw.entity.UserInfo;
import com.app.hw.entity.bean.SDKInitBean;

public class LoginCallBackUtils {

    /**
     * Does nothing at all, not even setting the flag, when no callback is registered. The flag is
     * set before showBall because showBall only shows the ball while the flag is true.
     */
    public static void onLoginSuccess(Context context) {
        if (LoginCallBackHolder.loginCallBack != null) {
            CommonInit.isLoginSuccess = true;
            showBall(context);
            LoginInfoBean login = OperateUtil.getLoginUserInfo();
            UserInfo userInfo = new UserInfo(login.getUsername(), login.getUser_id(),
                    login.getAccess_token(), login.getGame_url(), login.getLogin_verify_sign(), login.getServer_ts(), login.getCountry_code());
            LoginCallBackHolder.loginCallBack.onLoginSuccess(userInfo);

            ToastUtils.showTopShortToast(context, login.getUsername());
        }
    }

    public static void onLoginFailure(int code, String msg) {
        CommonInit.isLoginSuccess = false;
        if (LoginCallBackHolder.loginCallBack != null) {
            LoginCallBackHolder.loginCallBack.onLoginFailure(code, msg);
        }
    }

    public static void onLogout(Context context) {
        OperateUtil.deleteLoginUser();
        OperateUtil.clearGameRoleInfoBK();
        CommonInit.isLoginSuccess = false;
        if (LoginCallBackHolder.loginCallBack != null) {
            LoginCallBackHolder.loginCallBack.onLogout();
        }
        FloatUtil.getInstance().hideFloatView(context);
    }

    /**
     * Shows the ball only when a float panel was saved, its display value is present and not "0",
     * and a login has succeeded; any exception is swallowed.
     */
    public static void showBall(Context context) {
        try {
            SDKInitBean.FloatPanel panel = OperateUtil.getFloatPanel();
            if (panel != null) {
                if (panel.getDisplay() != null) {
                    if (!panel.getDisplay().equals("0")) {
                        if (CommonInit.isLoginSuccess) {
                            FloatUtil.getInstance().showFloatView(context);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public static void hideBall(Context context) {
        try {
            FloatUtil.getInstance().hideFloatView(context);
        } catch (Exception e) {

        }
    }
}
