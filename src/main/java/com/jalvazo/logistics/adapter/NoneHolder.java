/*
 * Holds a placeholder view that binds no data, used for an adapter's empty-list row.
 */
package com.jalvazo.logistics.adapter;

import android.view.View;

import com.jalvazo.logistics.base.BaseHolder;

public class NoneHolder extends BaseHolder {
    public NoneHolder(View itemView) {
        super(itemView);
    }
}
