/*
 * Drives account operations for an OperateView: binding a username/password account, changing or
 * resetting the password, deleting or restoring the account, and fetching protocol texts. Each
 * request method checks its input, shows the loading view, builds a string map with MD5-hashed
 * passwords and posts it through AppRepository with a tag and a response class. The repository
 * then calls onLoadDataSuccess or loadDataFail with the same tag. The success handler switches on
 * that tag, stores results through OperateUtil or SharedPreferences, hides the loading view and
 * sends the view a numeric result code. resetPassword must run before its success callback,
 * because that callback reads the newPassword field it sets.
 */
package com.app.hw.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.hw.base.mvp.BasePresenter;
import com.app.hw.entity.BaseApiResponse;
import com.app.hw.entity.LoginBean;
import com.app.hw.entity.LoginInfoBean;
import com.app.hw.entity.ProtocolBean;
import com.app.hw.entity.ReSetPwdBean;
import com.app.hw.http.AppRepository;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.http.util.SignUtils;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.view.OperateView;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountPresenter extends BasePresenter {

    /**
     * Raw new password from the last resetPassword call, before hashing. The password-reset
     * success branch appends it after the username when it updates the stored login entry.
     */
    public String newPassword = "";

    public AccountPresenter(OperateView operateView) {
        super(operateView);
    }

    /**
     * 绑定账号
     */
    public void bindAccount(String account, String password, String code) {
        // The checks run in order and stop at the first failure. Each failure shows a toast from a
        // named string resource, and then no request is sent and the loading view is never shown.
        if (TextUtils.isEmpty(account)) {
            ((OperateView) getMvpView()).showToast(ResourceUtils.getStringId("vt_login_input_username"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ((OperateView) getMvpView()).showToast(ResourceUtils.getStringId("vt_login_input_password_"));
            return;
        }
        // Length must be 6 to 20 characters inclusive: a 5-character password is rejected and a
        // 20-character one passes.
        if (!(password.length() >=6 && password.length()<=20) ) {
            ((OperateView) getMvpView()).showToast(ResourceUtils.getStringId("vt_input_correct_password_"));
            return;
        }
        ((OperateView) getMvpView()).showLoadingView();


        // Only the MD5 hash of the password goes into the request. code is put as given, because
        // it is not checked above.
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("code", code);
        params.put ("pass",SignUtils.MD5(password));

        // The upgrade state picks which bind tag is posted. Both tags share one branch in
        // onLoadDataSuccess, so the view sees the same result either way.
        if (OperateUtil.isUpgrade()) {
            // 在升级的时候执行该方法
            new AppRepository().doPostRequestData(params,
                    HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Account_Bind_Upgrade, LoginBean.class, this);
        } else {
            // 绑定
            new AppRepository().doPostRequestData(params,
                    HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Account_Bind, LoginBean.class, this);
        }
    }

    /**
     * Left empty, because this presenter handles responses in the three-argument overload, which
     * also receives the request parameters.
     */
    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag httpHelperTag,
                                  BaseApiResponse baseApiResponse) {

    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag mTag, BaseApiResponse baseApiResponse,
                                  Map params) {
        // Base handling runs first, then the tag decides which request finished.
        super.onLoadDataSuccess(mTag, baseApiResponse, params);
        switch (mTag) {
            case Http_Tag_User_Account_Bind:
            case Http_Tag_User_Account_Bind_Upgrade:
                //绑定成功
                LoginBean loginBean = (LoginBean) baseApiResponse.getData();
                // Marks the bound account with type "10" and uses its username as the display name
                // before OperateUtil.upgradeAccount stores it. When the body is null these steps
                // are skipped, but the view still gets success code 1.
                if (loginBean != null) {
                    loginBean.setAccount_type("10");
                    loginBean.setShow_name(loginBean.getUsername());
                    OperateUtil.upgradeAccount(loginBean);
                }
                ((OperateView) getMvpView()).dismissLoadView();
                ((OperateView) getMvpView()).onAccountOperateSuccess(1);
                break;
            case Http_Tag_User_Password_Old_Pwd:
            case Http_Tag_User_Password_Email:
            case Http_Tag_User_Password_Phone:
                // The old-password, email and phone paths share this handler. The returned login
                // code and token go to OperateUtil.resetPwdSuccess.
                ReSetPwdBean resetPwdBean = (ReSetPwdBean) baseApiResponse.getData();
                if (resetPwdBean != null) {
                    OperateUtil.resetPwdSuccess(resetPwdBean.getLogin_code(), resetPwdBean.getToken());

                }
                ((OperateView) getMvpView()).dismissLoadView();
                LoginInfoBean loginInfoBean = OperateUtil.getLoginUserInfo();
                if (loginInfoBean != null) {
                    // If the request carried a username, the stored entry is updated only when
                    // that username matches the logged-in user, so resetting another account
                    // leaves it alone. If there was no username, as on the old-password path, the
                    // logged-in user's entry is always updated. The entry is the username, a comma
                    // and newPassword, for example "user1,abc123".
                    if (params != null && !TextUtils.isEmpty((CharSequence) params.get("username"))) {
                        String u = (String) params.get("username");
                        if (u.equals(loginInfoBean.getUsername())) {
                            OperateUtil.updateLoginEmail(loginInfoBean.getUsername() + "," + newPassword);
                        }
                    } else {
                        OperateUtil.updateLoginEmail(loginInfoBean.getUsername() + "," + newPassword);
                    }
                }
                ((OperateView) getMvpView()).onAccountOperateSuccess(2);
                break;
            // Delete or restore succeeded, so the view gets code 7.
            case Http_Tag_Account_Dellete_Or_Restore:
                ((OperateView) getMvpView()).dismissLoadView();
                ((OperateView) getMvpView()).onAccountOperateSuccess(7);
                break;
            case Http_Tag_Protocol:
                // Stores the three protocol texts under fixed preference keys, then reports code
                // 9. A null body skips storage but still reports success.
                ProtocolBean bean = (ProtocolBean) baseApiResponse.getData();
                if (bean != null) {
                    SharedPreferences.saveString("USER_PRIVATE_PROTOCOL", bean.getUser_privacy_protocol());
                    SharedPreferences.saveString("USER_PROTOCOL", bean.getUser_protocol());
                    SharedPreferences.saveString("USER_SUBSCRIBE_SERVICE", bean.getUser_subscribe_service());
                }
                ((OperateView) getMvpView()).dismissLoadView();
                ((OperateView) getMvpView()).onAccountOperateSuccess(9);
                break;
            default:
                break;
        }
    }

    /**
     * @description 重置密码
     * @param pwdType  1:表示原密码，2表示邮箱，3表示手机
     * @param account  账号
     * @param password 新密码
     * @param code     验证码，pwdType为1时为原密码
     * @param awt      auth_token
     */
    public void resetPassword(int pwdType, String account, String password, String code, String awt) {

        // Set before validation, so a password that is then rejected still replaces the value the
        // success handler reads.
        newPassword = password;
        if (password.isEmpty()) {
            ((OperateView) getMvpView()).showToast(ResourceUtils.getStringId("vt_register_input_login_set_pwd"));

            return;
        }
        // Same 6 to 20 character rule as for binding.
        if (!(password.length()>=6 && password.length()<=20)) {
            ((OperateView) getMvpView()).showToast(ResourceUtils.getStringId("vt_input_correct_password_"));
            return;
        }
        ((OperateView) getMvpView()).showLoadingView();


        Map<String, String> params = new HashMap<>();
        // Email (2) and phone (3) build the same parameters and differ only in tag. A username is
        // sent only when account is non-empty, and leaving it out changes how the success handler
        // updates the stored entry. Any other pwdType apart from 1 sends nothing and only hides
        // the loading view shown above.
        if (pwdType == 2) {
            if (!account.isEmpty()) {
                params.put("username", account);
            }
            params.put("pass", SignUtils.MD5(password));
            params.put("code", code);
            params.put("auth_token", awt);
            new AppRepository().doPostRequestData(params,
                    HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Password_Email,
                    ReSetPwdBean.class, this);
        } else if (pwdType == 3) {
            if (!account.isEmpty()) {
                params.put("username", account);
            }
            params.put("pass", SignUtils.MD5(password));
            params.put("code", code);
            params.put("auth_token", awt);
            new AppRepository().doPostRequestData(params,
                    HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Password_Phone,
                    ReSetPwdBean.class, this);
        } else if (pwdType == 1) {
            // For pwdType 1, code holds the old password, so both the old and new passwords are
            // sent as MD5 hashes, with no username or auth_token.
            params.put("old_pass", SignUtils.MD5(code));
            params.put("new_pass", SignUtils.MD5(password));
            new AppRepository().doPostRequestData(params,
                    HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Password_Old_Pwd,
                    ReSetPwdBean.class, this);
        } else {

            ((OperateView) getMvpView()).dismissLoadView();
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag httpHelperTag, int errorCode, Map errorMap, String msg) {
        super.loadDataFail(httpHelperTag, errorCode, errorMap, msg);

        ((OperateView) getMvpView()).dismissLoadView();
        // Every failure hides the loading view after base handling. Only delete-or-restore also
        // passes the failure to the view, with the message prefixed by "logout".
        switch (httpHelperTag) {
            case Http_Tag_Account_Dellete_Or_Restore:
                ((OperateView) getMvpView()).loadDataFail("logout" + msg);
                break;
        }
    }

    /**
     * 账号注销
     * @param context 上下文
     * @param type 注销或者恢复
     */
    public void deleteOrRestoreAccount(Context context, String type) {
        ((OperateView) getMvpView()).showLoadingView();

        // Sends type as given, together with the logged-in user's id read straight from
        // OperateUtil.getLoginUserInfo(), so a user must be logged in before this call.
        Map<String, String> params = new HashMap<>();
        params.put("type",type);
        params.put("user_id",OperateUtil.getLoginUserInfo().getUser_id());
        new AppRepository().doPostRequestData(params,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_Account_Dellete_Or_Restore,
                LoginBean.class, this);
    }

    public void requestProtocol(Context context) {
        ((OperateView) getMvpView()).showLoadingView();

        // Posts an empty parameter map. The reply is handled under Http_Tag_Protocol in the
        // success handler.
        Map<String, String> params = new HashMap<>();
        new AppRepository().doPostRequestData(params,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_Protocol,
                ProtocolBean.class, this);
    }

}
