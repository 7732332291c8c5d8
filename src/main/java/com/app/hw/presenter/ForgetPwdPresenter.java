/*
 * Looks up an account for password recovery by email or by phone and zone. Each lookup checks its
 * input, shows loading and posts a request naming the bean class to parse. Both success and
 * failure dismiss loading, and success forwards non-null data to doEmail or doPhone; a null body
 * only dismisses loading.
 */
package com.app.hw.presenter;

import android.text.TextUtils;

import com.app.hw.base.mvp.BasePresenter;
import com.app.hw.entity.BaseApiResponse;
import com.app.hw.entity.EmailBean;
import com.app.hw.entity.PhoneBean;
import com.app.hw.http.AppRepository;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.ui.view.ForgetPwdView;
import com.app.hw.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdView> {
    public ForgetPwdPresenter(ForgetPwdView mvpView) {
        super(mvpView);
    }

    public void requestEmailBindInfo(String email) {
        // TextUtils.isEmpty treats null and "" alike, so a null email shows the toast instead of
        // throwing.
        if (TextUtils.isEmpty(email)) {
            getMvpView().showToast(ResourceUtils.getStringId("vt_login_hint_input_email"));
            return;
        }
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("username", email);
        // EmailBean.class here makes the cast in onLoadDataSuccess hold for this tag.
        new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Email_Bind_Info, EmailBean.class, this);
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map map, String message) {
        super.loadDataFail(tag, code, map, message);
        switch (tag) {
            case Http_Tag_Email_Bind_Info:
            case Http_Tag_Phone_Find_Account:
                getMvpView().dismissLoadView();
                break;
        }
    }


    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response) {
        switch (tag) {
            case Http_Tag_Email_Bind_Info:
                getMvpView().dismissLoadView();
                EmailBean emailBean = (EmailBean) response.getData();
                // A null body skips doEmail, leaving the view with loading dismissed and no
                // further callback.
                if (emailBean!= null){
                    getMvpView().doEmail(emailBean);
                }
                break;
            case Http_Tag_Phone_Find_Account:
                getMvpView().dismissLoadView();
                PhoneBean phoneBean = (PhoneBean) response.getData();
                if (phoneBean!= null){
                    getMvpView().doPhone(phoneBean);
                }
                break;
        }
    }

    public void requestPhoneAccount(String phone, String country) {
        // Only the phone is checked; a null or empty country fails on substring below.
        if (TextUtils.isEmpty(phone)) {
            getMvpView().showToast(ResourceUtils.getStringId("vt_login_hint_input_phone"));
            return;
        }
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // Strips the first character of the zone, e.g. "+1" becomes "1".
        params.put("zone", country.substring(1, country.length()));
        new AppRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Phone_Find_Account, PhoneBean.class, this);
    }
}
