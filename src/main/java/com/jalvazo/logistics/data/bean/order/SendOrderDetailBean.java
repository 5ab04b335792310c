/*
 * Holds the detail of a send order: one warehouse, one company, the overall volume and weight as
 * text, a list of string ids and a list of goods lines. The nested WarehouseBean, CompanyBean and
 * GoodsBean are plain holders, reached through the outer getters and setters. Every class here
 * implements Serializable, so the whole tree can go through Java serialization, provided the List
 * instances set on it are serializable too. Nothing is validated or copied: getters hand back the
 * stored references, so changing a returned list changes the bean.
 */
package com.jalvazo.logistics.data.bean.order;

import java.io.Serializable;
import java.util.List;

public class SendOrderDetailBean implements Serializable {

    private WarehouseBean warehouse;
    private CompanyBean company;
    /**
     * Volume and weight are kept as strings exactly as set; nothing here parses or checks them as
     * numbers.
     */
    private String volume;
    private String weight;
    /**
     * Null until setIds is called; the bean never creates an empty list itself, so readers should
     * allow for null.
     */
    private List<String> ids;
    private List<GoodsBean> goods;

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

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Warehouse entry of the order; geo is its only numeric field and reads 0 until it is set.
     */
    public static class WarehouseBean implements Serializable {
        private String id;
        private String title;
        private String address;
        private String phone;
        private String location;
        private int geo;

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

        public int getGeo() {
            return geo;
        }

        public void setGeo(int geo) {
            this.geo = geo;
        }
    }

    public static class CompanyBean implements Serializable {
        private String id;
        private String parkname;
        private String phone;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParkname() {
            return parkname;
        }

        public void setParkname(String parkname) {
            this.parkname = parkname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * One goods line; its sizes, weight and total are strings like the order totals, and nothing
     * here relates total to the other fields.
     */
    public static class GoodsBean implements Serializable {
        private String title;
        private String width;
        private String height;
        private String length;
        private String weight;
        private String total;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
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
}
