/*
 * Callback given the wheel and the index of the clicked item.
 */
package com.jalvazo.logistics.widget.wheelview.views;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
