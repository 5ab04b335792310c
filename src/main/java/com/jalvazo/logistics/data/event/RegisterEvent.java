/*
 * Event with a fixed next-step int and an optional string parameter map that stays null until
 * setParams; the TreeMap keeps its keys in ascending order.
 */
package com.jalvazo.logistics.data.event;

import java.util.TreeMap;

public class RegisterEvent {

    private int next;
    private TreeMap<String, String> params;

    public RegisterEvent(int next) {
        this.next = next;
    }

    public int getNext() {
        return next;
    }

    public TreeMap<String, String> getParams() {
        return params;
    }

    public void setParams(TreeMap<String, String> params) {
        this.params = params;
    }
}
