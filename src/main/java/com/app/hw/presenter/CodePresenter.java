/*
 * Drives verification-code, phone-binding and password-check screens. Each request method checks
 * its input, shows a toast and stops on bad input, may show a loading view, builds a parameter map
 * and posts it through a new AppRepository with this presenter as callback. Replies arrive in
 * loadDataFail or the three-argument onLoadDataSuccess, which switch on the request tag to dismiss
 * loading and report an operation code to CodeView. Codes sent: 1 for any code sent, 2 phone
 * bound, 5 password checked, 6 email code checked, 7 phone code checked.
 */
package com.app.hw.presenter;

import com.app.hw.base.mvp.BasePresenter;
import com.app.hw.entity.BaseApiResponse;
import com.app.hw.entity.BaseBean;
import com.app.hw.http.AppRepository;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.http.util.SignUtils;
import com.app.hw.ui.view.CodeView;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class CodePresenter extends BasePresenter<CodeView> {

    public CodePresenter(CodeView mvpView) {
        super(mvpView);
    }

    public void sendPhoneVerifyCode(String phone, String zoneCode, int type) {
        // A null phone would throw here rather than show the toast.
        if (phone.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("vt_phone_input_correct_mobile_phone_number"));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // Drops the first character of the zone code, e.g. "+1" becomes "1"; an empty zoneCode
        // throws StringIndexOutOfBoundsException.
        params.put("zone", zoneCode.substring(1, zoneCode.length()));
        params.put("type", String.valueOf(type));
        new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Phone_Get_Verify_Code, BaseBean.class, this);
    }

    public void sendVerifyCodeByToken(String authToken) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token",authToken);
        // Type "3" sends the auth token instead of a number; it shares the phone send tag, so
        // success reports code 1.
        params.put("type","3");
        new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Phone_Get_Verify_Code, BaseBean.class, this);
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map map, String message) {
        // Runs the base handling first, then dismisses loading only for tags whose requests show
        // it.
        super.loadDataFail(tag, code, map, message);
        switch (tag) {
            case Http_Tag_Phone_Get_Verify_Code:
            case Http_Tag_Email_Get_Verify_Code:
            case Http_Tag_Phone_Bind:
            case Http_Tag_Check_Pwd:
            case Http_Tag_Check_Email_Verify_Code:
            case Http_Tag_Check_Phone_Verify_Code:
            case Http_Tag_Phone_Find_Account:
                getMvpView().dismissLoadView();
                break;
        }
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response, Map params) {
        super.onLoadDataSuccess(tag, response, params);
        switch (tag) {
            case Http_Tag_Phone_Get_Verify_Code:
            case Http_Tag_Email_Get_Verify_Code:
                // Send requests never show loading, so nothing is dismissed here.
                getMvpView().onPhoneOperateSuccess(1);
                break;
            case Http_Tag_Phone_Bind:
                // params is the request map, so this stores the number sent by bindPhone, and only
                // after the server accepts it.
                OperateUtil.bindPhone((String) params.get("mobile"));
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(2);
                break;
            case Http_Tag_Check_Pwd:
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(5);
                break;
            case Http_Tag_Check_Email_Verify_Code:
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(6);
                break;
            case Http_Tag_Check_Phone_Verify_Code:
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(7);
                break;
        }
    }

    public void checkPhoneVerifyCode(int type, String verifyCode, String phone, String authToken) {
        if (verifyCode.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("vt_login_input_code"));
            return;
        }
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("code", verifyCode);
        // For type 3 the phone argument is ignored and the auth token identifies the user.
        if (type == 3) {
            params.put("auth_token", authToken);
        } else {
            params.put("mobile", phone);
        }
        new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Check_Phone_Verify_Code, BaseBean.class, this);
    }

    public void sendEmailVerifyCode(String email, int sendEmailScene) {
        if (email.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("vt_login_input_email"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("type", String.valueOf(sendEmailScene));
        new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Email_Get_Verify_Code, BaseBean.class, this);
    }

    public void sendEmailVerifyCodeByToken(String email,String authToken,boolean current) {
        // An empty email is blocked only when current is true; otherwise the request goes out with
        // an empty email and the token.
        if (email.isEmpty() && current) {
            getMvpView().showToast(ResourceUtils.getStringId("vt_login_input_email"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("type","3");
        params.put("auth_token", authToken);
        new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Email_Get_Verify_Code, BaseBean.class, this);
    }

    public void bindPhone(String phone, String zoneCode, String verifyCode) {
        if (verifyCode.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("vt_login_input_code"));
            return;
        }
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("code", verifyCode);
        params.put("mobile", phone);
        params.put("zone", zoneCode.substring(1, zoneCode.length()));
        new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Phone_Bind, BaseBean.class, this);
    }

    public void checkPassword(String password) {

        // Accepts 6 to 20 characters inclusive, so a 5-character password gets the toast and no
        // request.
        if (password.length() < 6 || password.length() > 20) {
            getMvpView().showToast(ResourceUtils.getStringId("vt_input_correct_password_"));
            return;
        }
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();

        // Only the MD5 of the password is sent, never the plain text.
        params.put("pass", SignUtils.MD5(password));

        new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Check_Pwd, BaseBean.class, this);

    }

    public void checkEmailVerifyCode(int type, String verifyCode, String email, String authToken) {
        if (verifyCode.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("vt_login_input_code"));
            return;
        }
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("code", verifyCode);
        // Same rule as the phone check: type 3 sends the token in place of the email.
        if (type == 3){
            params.put("auth_token", authToken);
        }else {
            params.put("email", email);
        }
        new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Check_Email_Verify_Code, BaseBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response) {

    }
}
