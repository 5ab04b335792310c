/*
 * Carries the data of a driver registration: name fields, cardno, urgent_contact and urgent_phone,
 * two int region codes, vehicle text fields and five image references. Every field is a plain
 * property with a getter and setter and no checks, so any value, including null, is stored as
 * given. The class and its nested ImgBean are Serializable, so a whole instance can go through
 * Java serialization; that works because every field is a String, an int or an ImgBean.
 */
package com.jalvazo.logistics.data.bean.info;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the fields changes the default serial version
 * Java computes for the class, and objects serialized before such a change fail to deserialize
 * afterwards.
 */
public class DriveRegisterInfo implements Serializable {

    private String surname;
    private String name;
    private String cardno;
    private String urgent_contact;
    private String urgent_phone;
    /**
     * Province and city are ints, so an unset value reads as 0 rather than null, and a missing
     * region cannot be told apart from one coded 0.
     */
    private int province;
    private int city;
    private String plate_number;
    private String ctitle;
    private String cid;
    /**
     * The size and load values are kept as Strings, so no parsing or unit handling happens here;
     * any arithmetic on them must parse first and cope with text that is not a number.
     */
    private String length;
    private String with;
    private String high;
    private String load;
    /**
     * Each image field holds its own ImgBean with a path and a url, and stays null until its
     * setter is called.
     */
    private ImgBean card_img;
    private ImgBean people_carded_img;
    private ImgBean drivers_license;
    private ImgBean driving_license;
    private ImgBean car_img;

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getUrgent_contact() {
        return urgent_contact;
    }

    public void setUrgent_contact(String urgent_contact) {
        this.urgent_contact = urgent_contact;
    }

    public String getUrgent_phone() {
        return urgent_phone;
    }

    public void setUrgent_phone(String urgent_phone) {
        this.urgent_phone = urgent_phone;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getCtitle() {
        return ctitle;
    }

    public void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public ImgBean getCard_img() {
        return card_img;
    }

    public void setCard_img(ImgBean card_img) {
        this.card_img = card_img;
    }

    public ImgBean getPeople_carded_img() {
        return people_carded_img;
    }

    public void setPeople_carded_img(ImgBean people_carded_img) {
        this.people_carded_img = people_carded_img;
    }

    public ImgBean getDrivers_license() {
        return drivers_license;
    }

    public void setDrivers_license(ImgBean drivers_license) {
        this.drivers_license = drivers_license;
    }

    public ImgBean getDriving_license() {
        return driving_license;
    }

    public void setDriving_license(ImgBean driving_license) {
        this.driving_license = driving_license;
    }

    public ImgBean getCar_img() {
        return car_img;
    }

    public void setCar_img(ImgBean car_img) {
        this.car_img = car_img;
    }

    /**
     * Must stay Serializable: default serialization of the outer class throws
     * NotSerializableException on reaching a non-null field whose object is not serializable.
     */
    public static class ImgBean implements Serializable {
        private String path;
        private String url;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
