/*
 * Holds one entry of a driver's order history: an int id, price and service as text, from and to
 * places, weight and volume, and complete and cancel times. Every value except id is a String, so
 * nothing here parses amounts or times; unset fields read as null, and id as 0.
 */
package com.jalvazo.logistics.data.bean.order;

public class DriverOrderHistoryBean {

    private int id;
    private String price;
    private String service;
    private String from;
    private String to;
    private String weight;
    private String volume;
    /**
     * Both a complete_time and a cancel_time field exist, and whichever was never set stays null.
     */
    private String complete_time;
    private String cancel_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }
}
