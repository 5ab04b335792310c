/*
 * Callback pair reporting when a wheel's scrolling starts and when it finishes.
 */
package com.jalvazo.logistics.widget.wheelview.views;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
