/*
 * Shows order history rows, or a single placeholder when the list is empty. The rows differ from
 * the driver history list in that an optional state icon and the order's state code pick the icon
 * and which timestamp appears. getItemViewType returns one type for all positions according to
 * whether data exists, and onCreateViewHolder inflates the history or none_order layout to match.
 * Only history holders bind data. Each one reports its last bound position through the base
 * adapter's click listener.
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
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.data.bean.order.OrderHistoryListBean;
import com.jalvazo.logistics.utils.TimeUtils;

public class OrderAdapter extends ReclyerBaseAdapter<OrderHistoryListBean>{
    /**
     * This is read only when a holder is constructed, so changing it later would not affect
     * holders that already exist.
     */
    private boolean showState = false;
    public OrderAdapter(Context c) {
        super(c);
    }
    public OrderAdapter(Context context, boolean showState) {
        super(context);
        this.showState =showState;
    }
    @Override
    protected int returnNoneData() {
        // This returns 1, matching the single NONE row that getItemViewType yields for an empty
        // list.
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        // A null or empty list makes every position NONE, and any data makes every position ITEM.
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
        // Placeholder rows carry no data and are not bound.
        if (holder instanceof ViewHolder) {
            ((BaseHolder)holder).loadData(position);
        }
    }
    class ViewHolder extends BaseHolder {
        private OrderHistoryListBean data;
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
            // The icon is only forced visible here. Without showState, its visibility is whatever
            // the item_order_history layout declares.
            if (showState){
                mIvState.setVisibility(View.VISIBLE);
            }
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
            // The stored position is what the row click listener reports, so it must be refreshed
            // on every bind.
            this.position = position;
            data = mDatas.get(position);
            // The title shows the total as the bean returns it, with no currency sign, unlike the
            // driver lists.
            mTvTitle.setText(data.getTotal());
            // The warehouse fills the pickup line and the company address fills the destination
            // line.
            mTvReceiveAddress.setText(data.getWarehouse());
            mTvTargetAddress.setText(data.getCompanyAddress());
            mTvWeight.setText(data.getWeight() + "kg");
            mTvVolume.setText(data.getVolume() + "方");
            // The state code picks both the icon and the timestamp shown. Code 1 shows creation
            // time; 3, 5, 6 and 7 show receive time; 8 and 9 show the getComplete value, labeled
            // as cancel or completion. Any other code shows neither icon nor time.
            // Timestamps arrive in seconds and get "000" appended to become milliseconds.
            switch (data.getState()){
                case NetworkConstants.WAIT_PENDING:
                    mIvState.setImageResource(R.mipmap.icon_wait_pending);
                    mTvTime.setText("创建时间: "
                            + TimeUtils.getTime(data.getCreated()+"000"));
                    break;
                case NetworkConstants.WAIT_RECEIVE:
                    mTvTime.setText("接单时间: "
                            + TimeUtils.getTime(data.getReceive()+"000"));
                    mIvState.setImageResource(R.mipmap.icon_wait_received);
                    break;
                case NetworkConstants.WAIT_DELIVERED:
                    mTvTime.setText("接单时间: "
                            + TimeUtils.getTime(data.getReceive()+"000"));
                    mIvState.setImageResource(R.mipmap.icon_wait_send);
                    break;
                case NetworkConstants.WAIT_ARRIVE:
                // These two states share one icon and both show the receive time.
                case NetworkConstants.WAIT_CONFIRM:
                    mIvState.setImageResource(R.mipmap.icon_wait_confirm);
                    mTvTime.setText("接单时间: "
                            + TimeUtils.getTime(data.getReceive()+"000"));
                    break;
                // The cancel case reads the getComplete field, the same field used for completion
                // time, and changes only the label.
                case NetworkConstants.CANCELED:
                    mIvState.setImageResource(R.mipmap.icon_state_cancel);
                    mTvTime.setText("取消时间: "
                            + TimeUtils.getTime(data.getComplete()+"000"));
                    break;

                case NetworkConstants.FINISHED:
                    mIvState.setImageResource(R.mipmap.icon_finish);
                    mTvTime.setText("完成时间: "
                            + TimeUtils.getTime(data.getComplete()+"000"));
                    break;
                default:
                    // Clearing both views keeps a recycled holder from showing the previous row's
                    // icon and time when the state matches no case.
                    mIvState.setImageDrawable(null);
                    mTvTime.setText("");
                    break;
            }
        }
    }
}
