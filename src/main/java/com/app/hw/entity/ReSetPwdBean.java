/*
 * Holds the login code and token returned by a password reset; both getters turn an unset value
 * into an empty string.
 */
package com.app.hw.entity;

public class ReSetPwdBean extends BaseApiResponse<ReSetPwdBean> {

    private String login_code,token;

    public String getLogin_code() {
        return login_code == null ? "" : login_code;
    }

    public void setLogin_code(String login_code) {
        this.login_code = login_code;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
