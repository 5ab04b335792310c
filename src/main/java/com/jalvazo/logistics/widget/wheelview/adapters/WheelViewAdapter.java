/*
 * Item source for a wheel that supplies a count, item views and empty-slot views, and data-change
 * observer registration.
 */
package com.jalvazo.logistics.widget.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * Passing a non-null convertView lets the adapter reuse that view.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
