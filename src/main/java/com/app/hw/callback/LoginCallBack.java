/*
 * Login lifecycle listener: success with user info, failure with a code and message, logout, and
 * exit.
 */
package com.app.hw.callback;

import com.app.hw.entity.UserInfo;

public interface LoginCallBack {
    void onLoginSuccess(UserInfo userInfo);
    void onLoginFailure(int code,String msg);
    void onLogout();
    void exitGame();
}
