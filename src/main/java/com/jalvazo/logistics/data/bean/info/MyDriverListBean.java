/*
 * Holds one row of a driver list: portrait, nickname, car number and car type as text, an int
 * total, and a String score. Plain accessors only; total defaults to 0 and the Strings to null.
 */
package com.jalvazo.logistics.data.bean.info;

public class MyDriverListBean {

    private String portrait;
    private String nickname;
    private String carNumber;
    private String carType;
    /**
     * total is an int while score is text, so the two need different handling when shown or
     * compared.
     */
    private int total;
    private String score;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
