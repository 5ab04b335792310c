/*
 * Carries an int state, named LOAD 0 or FINISH 1 by the constants, though the constructor accepts
 * any int.
 */
package com.jalvazo.logistics.data.event;

public class RefreshRouteEvent {

    public static final int LOAD = 0;
    public static final int FINISH = 1;

    public int state;

    public RefreshRouteEvent(int state){
        this.state = state;
    }

    public int getState (){return state;};
}
