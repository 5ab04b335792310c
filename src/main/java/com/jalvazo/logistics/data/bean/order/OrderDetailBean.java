/*
 * Holds the full detail of an order and maps an int state code to a display label. The outer bean
 * carries order fields, many of them Strings including the start and end times, plus four long
 * progress times; nested types hold the warehouse, company, each goods item, the driver and each
 * receipt. The static generateState method is the only logic: it switches on the state code
 * against NetworkConstants values and returns a fixed label, or an empty string for any code it
 * does not match. FaOrderDetailBean reuses four of the nested types, so changes to them reach both
 * beans.
 */
package com.jalvazo.logistics.data.bean.order;

import com.jalvazo.logistics.data.NetworkConstants;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean {

    private String id;
    private String ordersn;
    /**
     * state is the int code that generateState turns into a label; it reads 0 until set, and 0
     * gets a label only if one of the matched constants equals 0.
     */
    private int state;
    private WarehouseBean warehouse;
    private CompanyBean company;
    /**
     * stime and etime are Strings here, while FaOrderDetailBean keeps its start and end times as
     * longs; nothing in this class converts between the two.
     */
    private String stime;
    private String etime;
    private String distance;
    private String weight;
    private String volume;
    private List<GoodsBean> goods;
    /**
     * platform holds plain Strings while goods holds GoodsBean objects; both lists are stored and
     * returned by reference, so edits through a getter change this bean's own list.
     */
    private List<String> platform;
    private String remark;
    /**
     * price, service and total are kept as text, so any arithmetic on them must parse first and
     * cope with non-numeric values.
     */
    private String price;
    private String service;
    private String total;
    /**
     * The four progress times are longs that default to 0, so a stage whose time was never set
     * reads as 0.
     */
    private long receive_time;
    private long load_time;
    private long arrival_time;
    private long complete_time;
    private DriverBean driver;
    private String receiptsn;
    /**
     * Each receipt is wrapped in a ReceiptsBean holding its url, rather than stored as a bare
     * String.
     */
    private List<ReceiptsBean> receipts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public WarehouseBean getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(WarehouseBean warehouse) {
        this.warehouse = warehouse;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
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

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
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

    public DriverBean getDriver() {
        return driver;
    }

    public void setDriver(DriverBean driver) {
        this.driver = driver;
    }

    public String getReceiptsn() {
        return receiptsn;
    }

    public void setReceiptsn(String receiptsn) {
        this.receiptsn = receiptsn;
    }

    public List<ReceiptsBean> getReceipts() {
        return receipts;
    }

    public void setReceipts(List<ReceiptsBean> receipts) {
        this.receipts = receipts;
    }

    /**
     * WarehouseBean keeps geo as one String, whereas CompanyBean keeps geo as a list of Strings,
     * so code reading locations must handle the two shapes differently.
     */
    public static class WarehouseBean {
        private String title;
        private String address;
        private String phone;
        private String geo;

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

        public String getGeo() {
            return geo;
        }

        public void setGeo(String geo) {
            this.geo = geo;
        }
    }

    public static class CompanyBean {
        private String title;
        private String address;
        private String phone;
        /**
         * geo is a list here, so reading a coordinate means checking for null and size before
         * indexing into it.
         */
        private List<String> geo;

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

        public List<String> getGeo() {
            return geo;
        }

        public void setGeo(List<String> geo) {
            this.geo = geo;
        }
    }

    /**
     * One goods item with length, width, height, weight and total, all as Strings; any volume or
     * weight computed from them must parse each value first.
     */
    public static class GoodsBean {
        private String length;
        private String width;
        private String height;
        private String weight;
        private String total;

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    /**
     * The only nested type that implements Serializable; it can be serialized on its own because
     * all six fields are Strings, and a field of a non-serializable type would make serialization
     * throw NotSerializableException once that field is set.
     */
    public static class DriverBean implements Serializable {
        private String nickname;
        private String carNumber;
        private String portrait;
        private String mobile;
        private String geo;
        private String score;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getGeo() {
            return geo;
        }

        public void setGeo(String geo) {
            this.geo = geo;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * Wraps one receipt url String with no checks.
     */
    public static class ReceiptsBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Maps a state code to its fixed label by comparing it with nine NetworkConstants values in a
     * switch; for example generateState(NetworkConstants.CANCELED) returns "已取消". Any code not
     * listed falls to default and yields an empty string, never null. Being static, it needs no
     * instance and can label any int.
     */
    public static String generateState(int state) {
        // The case labels must be compile-time int constants, distinct from each other, or the
        // switch does not compile, so making a NetworkConstants value a duplicate or a
        // non-constant breaks this method at build time.
        switch (state) {
            case NetworkConstants.WAIT_PENDING:
                return "待接单";
            case NetworkConstants.ASSIGNED:
                return "已指派";
            case NetworkConstants.WAIT_RECEIVE:
                return "待收货";
            case NetworkConstants.RECEIPTED:
                return "已收货";
            case NetworkConstants.WAIT_DELIVERED:
                return "待送达";
            case NetworkConstants.WAIT_ARRIVE:
                return "已抵达";
            case NetworkConstants.WAIT_CONFIRM:
                return "待确认";
            case NetworkConstants.CANCELED:
                return "已取消";
            case NetworkConstants.FINISHED:
                return "已完成";
            // Unknown codes return an empty string rather than throwing, so a state missing from
            // this switch shows as blank.
            default:
                return "";
        }
    }
}
