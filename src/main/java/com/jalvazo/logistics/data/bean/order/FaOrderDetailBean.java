/*
 * Holds the detail of an order using the nested warehouse, company, goods and driver types of
 * OrderDetailBean rather than its own. Its shape differs from OrderDetailBean: start and end times
 * and the four progress times are longs, receipts are plain Strings, there is an isComment field,
 * and there is no id field. All members are plain accessors with no checks, so a change to one of
 * the shared nested types changes this class too.
 */
package com.jalvazo.logistics.data.bean.order;

import java.util.List;

public class FaOrderDetailBean {

    private String ordersn;
    private int state;
    /**
     * These fields use OrderDetailBean's nested types, so renaming or changing WarehouseBean,
     * CompanyBean, GoodsBean or DriverBean affects both beans at once.
     */
    private OrderDetailBean.WarehouseBean warehouse;
    private OrderDetailBean.CompanyBean company;
    /**
     * start_time and end_time are longs, where OrderDetailBean keeps stime and etime as Strings; a
     * long defaults to 0, so a time never set reads as 0 rather than null.
     */
    private long start_time;
    private long end_time;
    private String distance;
    private String weight;
    private String volume;
    private List<OrderDetailBean.GoodsBean> goods;
    private List<String> platform;
    private String remark;
    private String price;
    private String service;
    private String total;
    /**
     * The four progress times are longs defaulting to 0, so an unset stage and a stage set to 0
     * look the same.
     */
    private long receive_time;
    private long load_time;
    private long arrival_time;
    private long complete_time;
    private OrderDetailBean.DriverBean driver;
    /**
     * isComment is kept as an int rather than a boolean, so this class places no limit on which
     * values it holds; it reads 0 until set.
     */
    private int isComment;
    private String receiptsn;
    /**
     * receipts is a list of Strings here, while OrderDetailBean wraps each receipt in a
     * ReceiptsBean with a url; code moving data between the two must map each element.
     */
    private List<String> receipts;

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public OrderDetailBean.WarehouseBean getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(OrderDetailBean.WarehouseBean warehouse) {
        this.warehouse = warehouse;
    }

    public OrderDetailBean.CompanyBean getCompany() {
        return company;
    }

    public void setCompany(OrderDetailBean.CompanyBean company) {
        this.company = company;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public List<OrderDetailBean.GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderDetailBean.GoodsBean> goods) {
        this.goods = goods;
    }

    public List<String> getPlatform() {
        return platform;
    }

    public void setPlatform(List<String> platform) {
        this.platform = platform;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }

    public long getLoad_time() {
        return load_time;
    }

    public void setLoad_time(long load_time) {
        this.load_time = load_time;
    }

    public long getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(long arrival_time) {
        this.arrival_time = arrival_time;
    }

    public long getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(long complete_time) {
        this.complete_time = complete_time;
    }

    public OrderDetailBean.DriverBean getDriver() {
        return driver;
    }

    public void setDriver(OrderDetailBean.DriverBean driver) {
        this.driver = driver;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public String getReceiptsn() {
        return receiptsn;
    }

    public void setReceiptsn(String receiptsn) {
        this.receiptsn = receiptsn;
    }

    public List<String> getReceipts() {
        return receipts;
    }

    public void setReceipts(List<String> receipts) {
        this.receipts = receipts;
    }
}
