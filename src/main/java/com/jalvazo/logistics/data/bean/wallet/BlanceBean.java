/*
 * A Serializable bean that pairs a balance string with an isPaypwd int. HAS_PASS 1 and NO_PASS 0
 * are static int values declared beside them.
 */
package com.jalvazo.logistics.data.bean.wallet;

import java.io.Serializable;

public class BlanceBean implements Serializable{

    public static int HAS_PASS = 1;
    public static int NO_PASS = 0;
    private String balance;
    private int isPaypwd;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getIsPaypwd() {
        return isPaypwd;
    }

    public void setIsPaypwd(int isPaypwd) {
        this.isPaypwd = isPaypwd;
    }
}
