/*
 * Holds one position fixed at construction: two doubles, lg and lat, then province, city and
 * address. There are no setters.
 */
package com.jalvazo.logistics.data.bean;

public class LocationBean {

    private double lg;
    private double lat;
    private String province;
    private String city;
    private String address;

    /**
     * Argument order is lg, then lat; both are double, so swapping them still compiles.
     */
    public LocationBean(double lg, double lat, String province, String city, String address) {
        this.lg = lg;
        this.lat = lat;
        this.province = province;
        this.city = city;
        this.address = address;
    }

    public double getLg() {
        return lg;
    }

    public double getLat() {
        return lat;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
