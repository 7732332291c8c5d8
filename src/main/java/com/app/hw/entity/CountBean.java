/*
 * Pairs an account with an int count. Equality looks only at the account, so the count plays no
 * part when beans are compared.
 */
package com.app.hw.entity;

public class CountBean {
    private String account;
    private int count;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            if (obj instanceof CountBean) {
                // Compares through getAccount, which maps null to empty, so two beans with no
                // account are equal, and beans with one account and different counts are also
                // equal.
                return ((CountBean) obj).getAccount().equals(getAccount());
            } else {
                return false;
            }
        }
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public int getCount() {
        return count;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
