/*
 * Event with two shapes: one built from a position, and one built for a bind or unbind submit.
 */
package com.jalvazo.logistics.data.event;

public class CashEvent {

    private int position;
    private boolean bind;
    private String account;
    private String name;

    public CashEvent(int position) {
        this.position = position;
    }

    // 绑定/解绑提交
    public CashEvent(boolean bind) {
        // Stores -1 in place of a position. bind is set only here, so it stays false for the
        // position constructor.
        this.position = -1;
        this.bind = bind;
    }

    public int getPosition() {
        return position;
    }

    public boolean isBind() {
        return bind;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
