/*
 * Holds an address, phone and geo value, all as Strings; geo is a single String, so any splitting
 * or parsing of it happens outside this class.
 */
package com.jalvazo.logistics.data.bean.info;

public class ServiceLocationBean {

    private String address;
    private String phone;
    private String geo;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }
}
