/*
 * A plain bean for a mobile string, an expend double and an int isMode, plus two int constants,
 * CAN_CASH 1 and CAN_NOT_CASH 0. The setters store any value without checking it.
 */
package com.jalvazo.logistics.data.bean.cash;

public class WillCashBean {

    private String mobile;

    private double expend;

    private int isMode;

    public static final int CAN_CASH = 1;
    public static final int CAN_NOT_CASH = 0;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getExpend() {
        return expend;
    }

    public void setExpend(double expend) {
        this.expend = expend;
    }

    public int getIsMode() {
        return isMode;
    }

    public void setIsMode(int isMode) {
        this.isMode = isMode;
    }
}
