/*
 * Wraps a single price held as a String, with no numeric parsing.
 */
package com.jalvazo.logistics.data.bean.order;

public class ExceptedPriceBean {

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
