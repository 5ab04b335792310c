/*
 * Holds checkPay and balance as strings rather than numbers, so any parsing or arithmetic on them
 * is up to the caller.
 */
package com.jalvazo.logistics.data.bean.order;

public class CheckBean {
    private String checkPay;
    private String balance;

    public String getCheckPay() {
        return checkPay;
    }

    public void setCheckPay(String checkPay) {
        this.checkPay = checkPay;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
