/*
 * Holds one row of an order list: id, ordersn, nickname, phone, address, goods as a list of
 * Strings, a from value, and a boolean slected flag. The flag defaults to false and is the only
 * field read through an is-style accessor, isSlected.
 */
package com.jalvazo.logistics.data.bean.order;

import java.util.List;

public class OrderListBean {

    private int id;
    private String ordersn;
    private String nickname;
    private String phone;
    private String address;
    /**
     * goods is stored and returned by reference and is null until set, so callers should check it
     * before iterating.
     */
    private List<String> goods;
    private String from;
    private boolean slected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getGoods() {
        return goods;
    }

    public void setGoods(List<String> goods) {
        this.goods = goods;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isSlected() {
        return slected;
    }

    public void setSlected(boolean slected) {
        this.slected = slected;
    }
}
