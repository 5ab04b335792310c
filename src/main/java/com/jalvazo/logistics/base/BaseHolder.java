/*
 * RecyclerView holder that keeps the item's Context and looks up views by id for adapters. setText
 * and getColor build on these lookups, and loadData is an empty per-position hook for subclasses.
 */
package com.jalvazo.logistics.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mSparseArray;
    public Context context;

    public BaseHolder(View itemView) {

        super(itemView);
        context = itemView.getContext();
        mSparseArray = new SparseArray<>();
    }

    /**
     * Checks mSparseArray first and otherwise searches itemView. The cast is unchecked, so asking
     * for the wrong T fails with a ClassCastException at the caller.
     */
    public <T extends View> T getView(int viewId) {
        View view = mSparseArray.get(viewId);
        if(view == null) {
            view = itemView.findViewById(viewId);
        }
        return (T) view;
    }

    public void setText(int viewId ,String itemData) {
        TextView view = getView(viewId);
        view.setText(itemData);
    }

    public void loadData(int position) {

    }


    public int getColor(int id) {
        return context.getResources().getColor(id);
    }
}
