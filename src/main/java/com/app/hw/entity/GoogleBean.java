/*
 * Order and payment response. The getters for auth_code, env and payment_url return an empty
 * string for null. The getters for notify_url, order_id, pay_url and resource_id return the raw
 * value, which can be null.
 */
package com.app.hw.entity;

public class GoogleBean extends BaseApiResponse<GoogleBean> {

    private String auth_code;
    private String env;
    private String notify_url;
    private String order_id;
    private String pay_url;
    private String payment_url; //链接
    private String resource_id;  //商品ID

    public String getAuth_code() {
        return auth_code == null ? "" : auth_code;
    }

    public String getEnv() {
        return env == null ? "" : env;
    }

    public String getNotify_url() {
        // Returns the raw value, unlike getAuth_code and getEnv, so check for null before use.
        return notify_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_url() {
        return pay_url;
    }

    /**
     * Of the two URL-style fields pay_url and payment_url, only this one falls back to an empty
     * string.
     */
    public String getPayment_url() {
        return payment_url == null ? "" : payment_url;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setPayment_url(String payment_url) {
        this.payment_url = payment_url;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }
}
