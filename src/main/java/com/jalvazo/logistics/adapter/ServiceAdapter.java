/*
 * Lists service orders, each with price, time window, route, volume, weight and a status label, or
 * a single none_order placeholder row when mDatas is null or empty. The state string given to the
 * constructor is checked once per holder to decide whether the route icon is shown. Each holder
 * keeps the position and bean from its latest loadData, so its two click listeners, set up at
 * construction, report that row: a card tap sends the position, a route-icon tap sends the bean
 * and the position.
 */
package com.jalvazo.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseHolder;
import com.jalvazo.logistics.base.ReclyerBaseAdapter;
import com.jalvazo.logistics.component.service.ServiceStateFragment;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.data.bean.order.ServiceOrderList;
import com.jalvazo.logistics.utils.TimeUtils;

public class ServiceAdapter extends ReclyerBaseAdapter<ServiceOrderList> {

    /**
     * Compared against ServiceStateFragment.WAIT_CONFIRM whenever a ViewHolder is built; it must
     * be non-null, since equals is called on it.
     */
    private String state;
    public ServiceAdapter(Context c,String state) {
        super(c);
        this.state = state;
    }
    /**
     * Here ITEM is ordinal 0 and NONE is 1.
     */
    enum TYPE{
        ITEM,NONE
    }

    @Override
    public int getItemCount() {
        // For example, 4 orders give 4 rows, and no orders give 1 placeholder row.
        return (mDatas!=null && mDatas.size()>0)?mDatas.size():1;
    }

    @Override
    public int getItemViewType(int position) {
        return (mDatas!=null && mDatas.size()>0)?TYPE.ITEM.ordinal():TYPE.NONE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        if(viewType == TYPE.ITEM.ordinal()){
            View itemView = mInflater.inflate(R.layout.item_service, parent, false);
            holder = new ViewHolder(itemView);
        }else{
            View noneView = mInflater.inflate(R.layout.none_order, parent, false);
            return new NoneHolder(noneView);
        }
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            ((ViewHolder) holder).loadData(position);
        }

    }

    class ViewHolder extends BaseHolder{


        /**
         * Both fields are refreshed in loadData; until the first bind, data is null and position
         * is 0.
         */
        private  int position ;
        private ServiceOrderList data ;
        private TextView mTvPrice  = getView(R.id.tv_price);
        private TextView mTvTime  = getView(R.id.tv_time);
        private TextView mTvReceiveAddress  = getView(R.id.tv_receive_address);
        private TextView mTvTargetAddress  = getView(R.id.tv_target_address);
        private ImageView mIvRoute  = getView(R.id.iv_route);
        private TextView mTvVloume  = getView(R.id.tv_vloume);
        private TextView mTvWeight  = getView(R.id.tv_weight);
        private TextView mTvState  = getView(R.id.tv_state);
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            mIvRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        // This overload passes the bean as well as the position.
                        mOnItemClickListener.onItemClick(data,position);
                    }
                }
            });
            // Checked once per holder at creation. When state is WAIT_CONFIRM, the route icon is
            // hidden on every row.
            if(state.equals(ServiceStateFragment.WAIT_CONFIRM)){

                mIvRoute.setVisibility(View.GONE);
            }
        }

        @Override
        public void loadData(int position) {
            // The base loadData runs first; this row's values are then stored in the fields.
            super.loadData(position);
            this.position = position;
             data = mDatas.get(position);
            // Price and service amount are joined with a plus, e.g. price 100 and service 20 read
            // "¥100+20".
            mTvPrice.setText("¥" + data.getPrice()+"+" +data.getService());
            // stime and etime both get "000" appended as text before formatting.
            mTvTime.setText(TimeUtils.getCreatedHM(data.getStime()+"000") + " - " + TimeUtils.getCreatedHM(data.getEtime()+"000")+"前");
            mTvReceiveAddress.setText("收货地: " + data.getFrom());
            mTvTargetAddress.setText("目的地: " + data.getTo());
            mTvVloume.setText(data.getVolume() + "方");
            mTvWeight.setText(data.getWeight() + "kg");
            // A state that matches none of these cases leaves mTvState with its old text, which on
            // a recycled holder is the previous order's label.
            switch (data.getState()){
                case NetworkConstants.WAIT_PENDING:
                    mTvState.setText("待接单");
                    break;
                case NetworkConstants.ASSIGNED:
                    mTvState.setText("已指派");
                    break;
                case NetworkConstants.WAIT_RECEIVE:
                    mTvState.setText("待收货");
                    break;
                case NetworkConstants.RECEIPTED:
                    mTvState.setText("已收货");
                    break;
                case NetworkConstants.WAIT_DELIVERED:
                    mTvState.setText("待送达");
                    break;
                case NetworkConstants.WAIT_ARRIVE:
                    mTvState.setText("已抵达");
                    break;
                case NetworkConstants.WAIT_CONFIRM:
                    mTvState.setText("待确认");
                    break;
                case NetworkConstants.CANCELED:
                    mTvState.setText("已取消");
                    break;
                case NetworkConstants.FINISHED:
                    mTvState.setText("已完成");
                    break;
            }
        }
    }
}
