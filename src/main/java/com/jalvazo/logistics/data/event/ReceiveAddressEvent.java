/*
 * Wraps an AddAddressevent, fixed at construction, with a separate position that reads 0 until
 * setPosition is called.
 */
package com.jalvazo.logistics.data.event;

public class ReceiveAddressEvent {

    private AddAddressevent event;
    private int position;

    public ReceiveAddressEvent(AddAddressevent event) {
        this.event = event;
    }

    public AddAddressevent getEvent() {
        return event;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
