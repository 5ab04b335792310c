/*
 * Mutable bean of nine String fields, each with a getter and setter and no other logic.
 */
package com.jalvazo.logistics.data.bean.info;

public class CardInfoBean {

    private String number;
    private String cars;
    /**
     * load, length, with and high are text, so they are neither validated nor converted here and
     * must be parsed before numeric comparison.
     */
    private String load;
    private String length;
    /**
     * The accessors are getWith and setWith, and renaming the field changes the bean property name
     * they expose.
     */
    private String with;
    private String high;
    private String drivers;
    private String driving;
    /**
     * The underscore is kept in the accessor names getCar_img and setCar_img.
     */
    private String car_img;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCars() {
        return cars;
    }

    public void setCars(String cars) {
        this.cars = cars;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWith() {
        return with;
    }

    public void setWith(String with) {
        this.with = with;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getDrivers() {
        return drivers;
    }

    public void setDrivers(String drivers) {
        this.drivers = drivers;
    }

    public String getDriving() {
        return driving;
    }

    public void setDriving(String driving) {
        this.driving = driving;
    }

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }
}
