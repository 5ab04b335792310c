/*
 * Callback given the wheel along with its previous and new values.
 */
package com.jalvazo.logistics.widget.wheelview.views;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
