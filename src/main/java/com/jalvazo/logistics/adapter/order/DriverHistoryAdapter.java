/*
 * Shows a driver's past orders, or a single placeholder row when the list is empty.
 * getItemViewType picks ITEM or NONE for every position at once, based only on whether data
 * exists. onCreateViewHolder then inflates either the history layout or the none_order layout.
 * Only history holders bind data. Each one reports its last bound position to the base adapter's
 * click listener.
 */
package com.jalvazo.logistics.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.NoneHolder;
import com.jalvazo.logistics.base.BaseHolder;
import com.jalvazo.logistics.base.ReclyerBaseAdapter;
import com.jalvazo.logistics.data.bean.order.DriverOrderHistoryBean;
import com.jalvazo.logistics.utils.TimeUtils;

public class DriverHistoryAdapter extends ReclyerBaseAdapter<DriverOrderHistoryBean>{
    private boolean showState = false;
    public DriverHistoryAdapter(Context c) {
        super(c);
    }
    public DriverHistoryAdapter(Context context, boolean showState) {
        super(context);
        this.showState =showState;
    }
    @Override
    protected int returnNoneData() {
        // This overrides the base adapter's hook with 1, which matches the single placeholder row
        // produced by getItemViewType when the list is empty.
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        // The type does not depend on position: an empty or null list makes every position NONE,
        // and a non-empty list makes every position ITEM.
        return (mDatas != null && mDatas.size() > 0) ? TYPE.ITEM.ordinal() : TYPE.NONE.ordinal();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        if (viewType == TYPE.ITEM.ordinal()) {
            View view = mInflater.inflate(R.layout.item_order_history, parent, false);
            holder = new ViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.none_order, parent, false);
            holder = new NoneHolder(view);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder carries no data, so binding is skipped for it.
        if (holder instanceof ViewHolder) {
            ((BaseHolder)holder).loadData(position);
        }
    }
    class ViewHolder extends BaseHolder {
        private DriverOrderHistoryBean data;
        /**
         * This is updated in loadData so clicks report the position the holder was most recently
         * bound to.
         */
        private int position;
        private TextView mTvTitle = (TextView) getView(R.id.tv_title);
        private TextView mTvReceiveAddress = (TextView) getView(R.id.tv_receive_address);
        private TextView mTvTargetAddress = (TextView) getView(R.id.tv_target_address);
        private TextView mTvTime = (TextView) getView(R.id.tv_time);
        private ImageView mIvState = (ImageView) getView(R.id.iv_state);
        private TextView mTvVolume = (TextView) getView(R.id.tv_vloume);
        private TextView mTvWeight = (TextView) getView(R.id.tv_weight);
        public ViewHolder(View itemView) {
            super(itemView);
            // The state icon is hidden for every history row, whatever showState holds.
            mIvState.setVisibility(View.GONE);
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
            this.position = position;
            data = mDatas.get(position);
            // The title joins price and service with "+" behind a yuan sign. For example, a price
            // of 50 and a service of 10 show as "¥50+10".
            mTvTitle.setText("¥"+ data.getPrice() + "+" + data.getService());
            mTvReceiveAddress.setText(data.getFrom());
            mTvTargetAddress.setText(data.getTo());
            mTvWeight.setText(data.getWeight() + "kg");
            mTvVolume.setText(data.getVolume() + "方");
            // "0" marks an unset timestamp. Appending "000" turns seconds into milliseconds for
            // TimeUtils, so "1500000000" becomes "1500000000000". With neither set, no time shows.
            mTvTime.setText("");
            if (!"0".equals(data.getComplete_time())) {
                mTvTime.setText("完成时间:" + TimeUtils.getTime(data.getComplete_time() + "000"));
            }
            // This check runs second, so when both timestamps are non-zero the cancel time
            // overwrites the completion time.
            if (!"0".equals(data.getCancel_time())) {
                mTvTime.setText("取消时间:"+ TimeUtils.getTime(data.getCancel_time() + "000"));
            }
        }
    }
}
