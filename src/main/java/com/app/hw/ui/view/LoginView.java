/*
 * Callbacks for a successful login, which carries the display name, account type and login data,
 * for a failed login, and for a RealBean success result.
 */
package com.app.hw.ui.view;

import com.app.hw.base.mvp.BaseView;
import com.app.hw.entity.LoginBean;
import com.app.hw.entity.RealBean;

public interface LoginView extends BaseView{
    void loginSuccess(String showName, String accountType, LoginBean loginBean);
    void loginFail();

    void onRealSuccess(RealBean realBean);
}
