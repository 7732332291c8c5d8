/*
 * Identifies an order to check by its order id, with an optional callback URL. Equality and
 * hashing use the id alone, so duplicate orders collapse in hash-based collections.
 */
package com.app.hw.entity;

public class OrderCheckBean {

    //游戏订单号
    private String order_id;
    //统计结果回调, 可为空
    private String callback_url;


    /**
     * A null id reads as "", so two beans with no id are equal and hash alike; callback_url plays
     * no part in either method.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof OrderCheckBean) {
            OrderCheckBean order_check = (OrderCheckBean) obj;

            if (order_check.getOrder_id().equals(getOrder_id())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return getOrder_id().hashCode();
    }


    //============================set/get====================================

    public String getOrder_id() {
        return order_id == null ? "" : order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCallback_url() {
        return callback_url == null ? "" : callback_url;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }
}
