/*
 * Immutable event for a chosen target address: an int index plus id, title, phone, address, park
 * id and park name, all strings set once.
 */
package com.jalvazo.logistics.data.event;

public class TargetAddressEvent {

    private int index;
    private String id;
    private String title;
    private String phone;
    private String address;
    private String parkid;
    private String parkname;

    /**
     * The six strings share one type, so callers must pass them in exactly this order: id, title,
     * phone, address, parkid, parkname. The compiler cannot catch a swap.
     */
    public TargetAddressEvent(int index, String id, String title, String phone, String address, String parkid, String parkname) {
        this.index = index;
        this.id = id;
        this.title = title;
        this.phone = phone;
        this.address = address;
        this.parkid = parkid;
        this.parkname = parkname;
    }

    public int getIndex() {
        return index;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getParkid() {
        return parkid;
    }

    public String getParkname() {
        return parkname;
    }
}
