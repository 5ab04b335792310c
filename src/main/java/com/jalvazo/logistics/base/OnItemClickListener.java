/*
 * Item click callback, either by index alone or with the clicked item's data.
 */
package com.jalvazo.logistics.base;

public interface OnItemClickListener {

    void onItemClick(int index);
    void onItemClick(Object data,int index);
}
