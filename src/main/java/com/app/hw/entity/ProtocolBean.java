/*
 * Carries three agreement values from an API response: user agreement, privacy policy and
 * subscription terms.
 */
package com.app.hw.entity;

public class ProtocolBean extends BaseApiResponse<ProtocolBean> {


    //用户协议
    private String user_protocol;
    //隐私政策
    private String user_privacy_protocol;
    //订阅协议
    private String user_subscribe_service;


    /**
     * Getters return the stored value directly, so each is null until set; callers must check
     * before use.
     */
    public String getUser_protocol() {
        return user_protocol;
    }

    public void setUser_protocol(String user_protocol) {
        this.user_protocol = user_protocol;
    }

    public String getUser_privacy_protocol() {
        return user_privacy_protocol;
    }

    public void setUser_privacy_protocol(String user_privacy_protocol) {
        this.user_privacy_protocol = user_privacy_protocol;
    }

    public String getUser_subscribe_service() {
        return user_subscribe_service;
    }

    public void setUser_subscribe_service(String user_subscribe_service) {
        this.user_subscribe_service = user_subscribe_service;
    }
}
