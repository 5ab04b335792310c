package com.jalvazo.logistics.data.event;

public class TargetAddressEvent {

    private int index;
    private String id;
    private String title;
    private String phone;
    private String address;

    public TargetAddressEvent(int index, String id, String title, String phone, String address) {
        this.index = index;
        this.id = id;
        this.title = title;
        this.phone = phone;
        this.address = address;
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
}
