/*
 * Wraps one int index, which is set once by the constructor and never changed.
 */
package com.jalvazo.logistics.data.event;

public class NotiFyGrabEvent {

    private int index;

    public NotiFyGrabEvent(int index){
        this.index = index;
    }

    public int getIndex(){
        return index;
    }

}
