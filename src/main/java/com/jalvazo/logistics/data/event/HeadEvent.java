/*
 * Immutable event carrying one head image URL string, set at construction.
 */
package com.jalvazo.logistics.data.event;

public class HeadEvent {

    private String headUrl;

    public HeadEvent(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
