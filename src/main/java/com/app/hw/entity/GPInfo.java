/*
 * Mutable holder for purchase request fields, all public strings, plus a purchase type that
 * defaults to INAPP. toString renders every field.
 */
package com.app.hw.entity;

public class GPInfo {
    public String product_name;
    public String pay_id;           //顾客支付ID
    public String pay_amount;       //支付金额
    public String notify_url;
    public String app_order_id;     //商户订单号
    public String role_id;
    public String role_name;
    public String server_id;
    public String server_name;


    public String app_extra1;
    public String app_extra2;

    /**
     * Starts at INAPP (1); set it to SUBS (2) for the other type. Nothing here rejects any other
     * value.
     */
    public int purchase_type = INAPP;

    /**
     * The two purchase-type codes; GoogleInfo also uses INAPP as its default.
     */
    public final static int INAPP = 1;
    public final static int SUBS = 2;

    @Override
    public String toString() {
        // Built by concatenation, so unset fields print as the text null. The order differs from
        // the declarations: purchase_type comes before the two extras.
        return "GPInfo{" +
                "product_name='" + product_name + '\'' +
                ", pay_id='" + pay_id + '\'' +
                ", pay_amount='" + pay_amount + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", app_order_id='" + app_order_id + '\'' +
                ", role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", purchase_type=" + purchase_type +
                ", app_extra1='" + app_extra1 + '\'' +
                ", app_extra2='" + app_extra2 + '\'' +
                '}';
    }
}
