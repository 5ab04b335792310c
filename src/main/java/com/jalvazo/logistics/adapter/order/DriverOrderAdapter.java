/*
 * Lists orders a driver can grab, falling back to one placeholder row when there are none. The
 * local enum, getItemCount and getItemViewType together produce either N item rows or exactly one
 * NONE row, and onCreateViewHolder inflates the matching layout. Item holders fill in price, time
 * window, addresses, volume, weight and distance from the bean at their position. Taps go to the
 * base adapter's click listener.
 */
package com.jalvazo.logistics.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.NoneHolder;
import com.jalvazo.logistics.base.BaseHolder;
import com.jalvazo.logistics.base.ReclyerBaseAdapter;
import com.jalvazo.logistics.data.bean.order.GrabListBean;
import com.jalvazo.logistics.utils.TimeUtils;

public class DriverOrderAdapter extends ReclyerBaseAdapter<GrabListBean>{

    /**
     * This enum is declared locally, so ITEM is 0 and NONE is 1, and both view type methods
     * compare against it.
     */
    enum TYPE {
        ITEM, NONE
    }

    public DriverOrderAdapter(Context c) {
        super(c);
    }

    @Override
    public int getItemCount() {
        // For example, 5 orders give 5 rows, while a null or empty list gives 1 row that holds the
        // placeholder.
        return mDatas != null && mDatas.size()>0 ? mDatas.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Emptiness alone decides the type, so the single row of an empty list is always NONE.
        return (mDatas != null && mDatas.size() > 0) ? TYPE.ITEM.ordinal() : TYPE.NONE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        if (viewType == TYPE.ITEM.ordinal()) {
            View view = mInflater.inflate(R.layout.item_oreder_driver_list,parent,false);
            holder = new ViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_none_grab,parent,false);
            holder = new NoneHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind.
        if (holder instanceof ViewHolder) {
            ((BaseHolder)holder).loadData(position);
        }
    }

    class ViewHolder extends BaseHolder {
        private GrabListBean data;
        private int position;
        private TextView mTvPrice = (TextView) getView(R.id.tv_price);
        private TextView mTvTime = (TextView) getView(R.id.tv_time);
        private TextView mTvReceiveAddress = (TextView) getView(R.id.tv_receive_address);
        private TextView mTvTargetAddress = (TextView) getView(R.id.tv_target_address);
        private TextView mTvGrabOrder = (TextView) getView(R.id.tv_grab_order);
        private TextView mTvVloume = (TextView) getView(R.id.tv_vloume);
        private TextView mTvWeight = (TextView) getView(R.id.tv_weight);
        private TextView mTvDistance = (TextView) getView(R.id.tv_distance);
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public void loadData(int position) {
            // The base holder's loadData runs before this holder's own binding.
            super.loadData(position);
            this.position = position;
            data = mDatas.get(position);
            mTvPrice.setText("¥" + data.getPrice()+"+"+data.getService());
            // Start and end times arrive in seconds and get "000" appended to become milliseconds.
            // Each is formatted by getCreatedHM, and the two are joined with "-" and followed by a
            // fixed suffix.
            mTvTime.setText(TimeUtils.getCreatedHM(data.getStime()+"000")+"-"+
                    TimeUtils.getCreatedHM(data.getEtime()+"000")+"前");
            mTvReceiveAddress.setText("收货地:"+data.getFrom());
            mTvTargetAddress.setText("目的地:" + data.getTo());
            mTvVloume.setText(data.getVolume()+"方");
            mTvWeight.setText(data.getWeight() + "kg");
            // The distance is shown exactly as the bean returns it, with no unit added.
            mTvDistance.setText(data.getDistance());
        }
    }
}
