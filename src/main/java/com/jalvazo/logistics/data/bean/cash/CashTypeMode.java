/*
 * Mutable pair of an account string and a nickname, both null until their setters run; only the
 * implicit no-argument constructor exists.
 */
package com.jalvazo.logistics.data.bean.cash;

public class CashTypeMode {

    private String account;
    private String nickname;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
