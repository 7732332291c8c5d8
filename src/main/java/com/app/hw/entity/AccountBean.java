/*
 * A read-only holder of four account strings; nothing in this class assigns them, so each stays
 * null until something outside the class writes the field.
 */
package com.app.hw.entity;

/**
 * An account record that LoginInfoBean.syncMGInfo copies into the login record.
 */
public class AccountBean {

    private String userUID;

    private String userName;

    private String userToken;

    private String userPhone;

    public String getUserUID() {
        return userUID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
