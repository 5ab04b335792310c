/*
 * Mutable pair of a title and a money value. Money is kept as text, so it must be parsed before
 * any arithmetic.
 */
package com.jalvazo.logistics.data.bean.cash;

public class IncomeListBean {

    private String title;
    private String money;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
