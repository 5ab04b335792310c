/*
 * Holds a driver summary: portrait, nickname, an int state and order count, and money and score as
 * Strings. Fields are plain properties with no validation; the ints default to 0 and the Strings
 * to null until set.
 */
package com.jalvazo.logistics.data.bean.info;

public class DriverInfo {

    private String portrait;
    private int state;
    private String nickname;
    private int orders;
    /**
     * money is text, so formatting or sums need parsing first.
     */
    private String money;
    private String score;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
