/*
 * Every view type is inflated as a NoneHolder on the none_order layout, and binding does nothing.
 * The only rows shown are the placeholders the base adapter counts for an empty list.
 */
package com.jalvazo.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.ReclyerBaseAdapter;

/**
 * 消息列表: no message source exists yet, so the list only shows its empty row.
 */
public class MessageAdapter extends ReclyerBaseAdapter<String> {
    public MessageAdapter(Context c) {
        super(c);
    }

    @Override
    protected int returnNoneData() {
        // The base getItemCount uses this when mDatas is null or empty, so an empty list gives
        // exactly one row.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The false argument leaves attaching to the RecyclerView.
        return new NoneHolder(mInflater.inflate(R.layout.none_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
