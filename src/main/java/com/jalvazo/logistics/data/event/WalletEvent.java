/*
 * Carries one boolean, hasPass, which is given at construction and can be changed later through
 * setHasPass. There is no no-argument constructor.
 */
package com.jalvazo.logistics.data.event;

public class WalletEvent {

    boolean hasPass;

    public WalletEvent(boolean hasPass){
        this.hasPass = hasPass;
    }

    public boolean isHasPass() {
        return hasPass;
    }

    public void setHasPass(boolean hasPass) {
        this.hasPass = hasPass;
    }
}
