/*
 * Wraps a single String id with a getter and setter.
 */
package com.jalvazo.logistics.data.bean.order;

public class GenerateOrderBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
