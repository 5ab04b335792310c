/*
 * Mutable bean for one address entry: id, title, address, phone, a location string next to
 * separate lat and lng doubles, a state code, park name and id, and a receive flag. It is
 * Serializable, and every field type is serializable too, so whole instances can travel in Intent
 * extras or Bundles.
 */
package com.jalvazo.logistics.data.bean.info;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * renaming fields changes it.
 */
public class AddressListBean implements Serializable {

    private String id;
    private String title;
    private String address;
    private String phone;
    /**
     * location is a String kept alongside the numeric lat and lng, and nothing here keeps the two
     * forms consistent.
     */
    private String location;
    private double lat;
    private double lng;
    /**
     * Defaults to 0, and receive defaults to false, until the setters run.
     */
    private int state;
    private String parkname;
    private String parkid;
    private boolean receive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getParkname() {
        return parkname;
    }

    public void setParkname(String parkname) {
        this.parkname = parkname;
    }

    public String getParkid() {
        return parkid;
    }

    public void setParkid(String parkid) {
        this.parkid = parkid;
    }

    public boolean isReceive() {
        return receive;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }
}
