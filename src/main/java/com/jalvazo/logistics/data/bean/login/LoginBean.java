/*
 * Holds a login result as an int state and a String token; state reads 0 until set.
 */
package com.jalvazo.logistics.data.bean.login;

public class LoginBean {

    private int state;
    private String token;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
