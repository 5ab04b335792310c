/*
 * Event carrying address input for the entry at a given position. The position is fixed at
 * construction. The map Tip, address, contact name, phone and id are filled in by setters
 * afterwards and stay null until then.
 */
package com.jalvazo.logistics.data.event;

import com.amap.api.services.help.Tip;

public class AddAddressevent {

    /**
     * Has no setter, so each event refers only to the position passed to the constructor.
     */
    private int position;
    private Tip tip;
    private String address;
    private String linkMan;
    private String phone;
    private String id;

    public AddAddressevent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
