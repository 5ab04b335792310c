/*
 * Text item source giving a count, each item's string and a maximum length.
 */
package com.jalvazo.logistics.widget.wheelview.views;

public interface WheelAdapter {
    
    int getItemsCount();
    
    String getItem(int index);

    int getMaximumLength();
}
