/*
 * Holds the result of saving real-name data: birthday, id card number and user id. All three are
 * returned as stored, so each reads null until set.
 */
package com.app.hw.entity;

public class SaveRealBean extends BaseApiResponse<SaveRealBean> {
    private String birthday,idcard,user_id;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // The output includes all three fields, with birthday unquoted and the other two in
        // quotes.
        return "SaveRealBean{" +
                "birthday=" + birthday +
                ", idcard='" + idcard + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
