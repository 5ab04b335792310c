/*
 * Holds one service order entry: id, price, service, start and end times, from and to, volume and
 * weight as strings, plus an int state. It is Serializable, and since every field is a String or
 * an int, it serializes with no further conditions.
 */
package com.jalvazo.logistics.data.bean.order;

import java.io.Serializable;

public class ServiceOrderList implements Serializable {

    private String id;
    private String price;
    private String service;
    /**
     * stime and etime are plain strings; nothing here parses them as times or checks their order.
     */
    private String stime;
    private String etime;
    private String from;
    private String to;
    private String volume;
    private String weight;
    /**
     * state reads 0 when it was never set; the meaning of each value is decided outside this
     * class.
     */
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
