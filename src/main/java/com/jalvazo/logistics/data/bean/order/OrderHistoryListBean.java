/*
 * Holds one row of an order history list: an int id and int state, total as text, warehouse and
 * companyAddress as single Strings, weight and volume, and created, receive and complete times as
 * Strings. It is flatter than OrderDetailBean: warehouse here is a String, not a WarehouseBean.
 * Plain accessors only, with no checks.
 */
package com.jalvazo.logistics.data.bean.order;

public class OrderHistoryListBean {

    private int id;
    private String total;
    private String warehouse;
    private String companyAddress;
    private String weight;
    private String volume;
    /**
     * state is an int code that OrderDetailBean.generateState can turn into a label; it reads 0
     * until set.
     */
    private int state;
    /**
     * The three times are text, so ordering rows by time needs parsing first.
     */
    private String created;
    private String receive;
    private String complete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }
}
