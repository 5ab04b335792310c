/*
 * Wraps a single String id with a getter and setter.
 */
package com.jalvazo.logistics.data.bean.info;

public class SaveAddressBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
