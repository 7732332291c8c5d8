/*
 * Bundles seven login-related values: user name, user id, access token, game URL, a one-time
 * verify sign, a server timestamp and a country code. The constructor takes all seven at once.
 * Setters can replace any of them later, and getters return values as stored, null included.
 */
package com.app.hw.entity;

public class UserInfo {

    private String userName;
    private String userId;
    private String access_token;
    private String gameUrl;
    //游戏界面一次性校验码
    private String login_verify_sign;
    //服务器时间戳
    private String server_ts;
    //手机号国家码
    private String country_code;

    /**
     * All arguments are positional strings, so swapping two, such as userName and userId, still
     * compiles. Keep the order: name, id, access token, game URL, verify sign, server timestamp,
     * country code.
     */
    public UserInfo(String userName, String userId, String access_token, String gameUrl,
                    String login_verify_sign, String server_ts, String country_code) {
        this.userName = userName;
        this.userId = userId;
        this.access_token = access_token;
        this.gameUrl = gameUrl;
        this.login_verify_sign = login_verify_sign;
        this.server_ts = server_ts;
        this.country_code = country_code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getLogin_verify_sign() {
        return login_verify_sign;
    }

    public void setLogin_verify_sign(String login_verify_sign) {
        this.login_verify_sign = login_verify_sign;
    }

    public String getServer_ts() {
        return server_ts;
    }

    public void setServer_ts(String server_ts) {
        this.server_ts = server_ts;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints every field, access_token and login_verify_sign included. Each value is wrapped
        // in quotes, and null shows as null.
        return "UserInfo{" +
                "userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", access_token='" + access_token + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", login_verify_sign='" + login_verify_sign + '\'' +
                ", server_ts='" + server_ts + '\'' +
                ", country_code='" + country_code + '\'' +
                '}';
    }
}
