/*
 * Serializable holder for one payment order: merchant order ID, payment amount, product, role and
 * server details, purchase type and resource ID. Most fields are private, with getters that turn
 * null into an empty string. Several fields are also public and can be written directly without
 * the setters. getServer_name is the only String getter that can return null.
 */
package com.app.hw.entity;

import java.io.Serializable;

/**
 * Because it is Serializable, the whole object can be put into an Intent extra or a Bundle.
 */
public class GoogleInfo implements Serializable {

    private String ali_action;
    private String app_extra1;
    private String app_extra2;
    private String app_name;
    private String app_order_id; //商户订单号
    /**
     * This and the other public fields can be assigned directly. Their getters still fall back to
     * empty for null, except the one for server_name.
     */
    public String google_pay_id; //顾客支付ID
    public String mg_order_id;
    public String pay_amount; //支付金额
    private String product_name; //货物名称
    private String wei_action;
    private String notify_url; //商户回调地址
    public String role_id;
    public String role_name;
    public String server_id;
    public String server_name;
    /**
     * Starts as GPInfo.INAPP (1); the other known value is GPInfo.SUBS (2). Copy it over when
     * building from a GPInfo, or the default stays.
     */
    public int purchase_type = GPInfo.INAPP;
    public String resource_id; //商品ID

    /**
     * Has only a getter and setter and no public access; it reads as empty until set.
     */
    private String openuid;


    /**
     * Each String getter here maps null to an empty string, so callers can append or compare the
     * result without a null check.
     */
    public String getAli_action() {
        return ali_action == null ? "" : ali_action;
    }

    public String getApp_extra1() {
        return app_extra1 == null ? "" : app_extra1;
    }

    public String getApp_extra2() {
        return app_extra2 == null ? "" : app_extra2;
    }

    public String getApp_name() {
        return app_name == null ? "" : app_name;
    }

    public String getApp_order_id() {
        return app_order_id == null ? "" : app_order_id;
    }

    public String getGoogle_pay_id() {
        return google_pay_id == null ? "" : google_pay_id;
    }

    public String getMg_order_id() {
        return mg_order_id == null ? "" : mg_order_id;
    }

    public String getNotify_url() {
        return notify_url == null ? "" : notify_url;
    }

    public String getOpenuid() {
        return openuid == null ? "" : openuid;
    }

    public String getPay_amount() {
        return pay_amount == null ? "" : pay_amount;
    }

    public String getProduct_name() {
        return product_name == null ? "" : product_name;
    }

    public int getPurchase_type() {
        // Returns the int as stored; nothing checks it against INAPP or SUBS.
        return purchase_type;
    }

    public String getResource_id() {
        return resource_id == null ? "" : resource_id;
    }

    public String getRole_id() {
        return role_id == null ? "" : role_id;
    }

    public String getRole_name() {
        return role_name == null ? "" : role_name;
    }

    public String getServer_id() {
        return server_id == null ? "" : server_id;
    }

    /**
     * The only String getter in this class that returns null unchanged, so guard it before calling
     * string methods on it.
     */
    public String getServer_name() {
        return server_name;
    }

    public String getWei_action() {
        return wei_action == null ? "" : wei_action;
    }

    /**
     * The setters store the value as given, including null, and the matching getter then reads
     * null back as empty, except for server_name.
     */
    public void setAli_action(String ali_action) {
        this.ali_action = ali_action;
    }

    public void setApp_extra1(String app_extra1) {
        this.app_extra1 = app_extra1;
    }

    public void setApp_extra2(String app_extra2) {
        this.app_extra2 = app_extra2;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_order_id(String app_order_id) {
        this.app_order_id = app_order_id;
    }

    public void setGoogle_pay_id(String google_pay_id) {
        this.google_pay_id = google_pay_id;
    }

    public void setMg_order_id(String mg_order_id) {
        this.mg_order_id = mg_order_id;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOpenuid(String openuid) {
        this.openuid = openuid;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setPurchase_type(int purchase_type) {
        this.purchase_type = purchase_type;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setWei_action(String wei_action) {
        this.wei_action = wei_action;
    }
}
