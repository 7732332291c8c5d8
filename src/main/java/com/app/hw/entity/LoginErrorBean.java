/*
 * Records a user name with the time of its last login error and a show_validate value. Equality
 * compares only the user names, with null read as empty.
 */
package com.app.hw.entity;

public class LoginErrorBean {
    private String userName;
    /**
     * A long set only by the constructor or the setter; nothing in this class reads a clock.
     */
    private long lastErrorTime;
    private int show_validate;

    public LoginErrorBean(String userName, long lastErrorTime, int show_validate) {
        this.userName = userName;
        this.lastErrorTime = lastErrorTime;
        this.show_validate = show_validate;
    }

    public long getLastErrorTime() {
        return lastErrorTime;
    }

    public int getShow_validate() {
        return show_validate;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setLastErrorTime(long lastErrorTime) {
        this.lastErrorTime = lastErrorTime;
    }

    public void setShow_validate(int show_validate) {
        this.show_validate = show_validate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            if (obj instanceof LoginErrorBean) {
                // Compares only names, so two entries for one user are equal whatever their time
                // or flag. List methods such as indexOf, contains or remove therefore match
                // entries by name alone.
                return ((LoginErrorBean) obj).getUserName().equals(getUserName());
            } else {
                return false;
            }
        }
    }
}
