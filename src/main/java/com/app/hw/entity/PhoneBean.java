/*
 * Carries a phone-related API response made of a mobile number, user name, auth token and zone.
 * Each value is returned exactly as stored, with no null defaults.
 */
package com.app.hw.entity;

public class PhoneBean extends BaseApiResponse<PhoneBean> {

    //用户帐号
    private String mobile,username;
    //token
    private String auth_token;
    //地区码
    private String zone;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    /**
     * The getter returns null when the response omitted zone, unlike the defaulting getters in
     * LoginInfoBean.
     */
    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
