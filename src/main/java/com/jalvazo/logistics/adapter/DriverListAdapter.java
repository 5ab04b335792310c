/*
 * Shows the driver list in a RecyclerView, one MyDriverListBean per row, or a single placeholder
 * row when mDatas is null or empty. getItemViewType picks the row kind from whether mDatas has
 * entries, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills only item
 * rows, through ViewHolder.loadData, and wires each row's click to mOnItemClickListener with that
 * row's position.
 */
package com.jalvazo.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseHolder;
import com.jalvazo.logistics.base.ReclyerBaseAdapter;
import com.jalvazo.logistics.data.bean.info.MyDriverListBean;
import com.jalvazo.logistics.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class DriverListAdapter extends ReclyerBaseAdapter<MyDriverListBean> {
    public DriverListAdapter(Context c) {
        super(c);
    }

    @Override
    protected int returnNoneData() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: with 3 drivers all three rows are ITEM, while with
        // null or empty mDatas the one row is NONE and gets the placeholder layout.
        return (mDatas != null && mDatas.size()>0)? TYPE.ITEM.ordinal(): TYPE.NONE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        // Any view type other than ITEM's ordinal falls through to the none_driver placeholder.
        if(viewType == TYPE.ITEM.ordinal()){
            View itemView = mInflater.inflate(R.layout.item_my_driver, parent, false);
            holder = new ViewHolder(itemView);
        } else {
            View itemView = mInflater.inflate(R.layout.none_driver, parent, false);
            holder = new NoneHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The placeholder holder is left unbound; only item rows get data and a click listener.
        if(holder instanceof ViewHolder){
            ((ViewHolder) holder).loadData(position);
            // A new listener is set on each bind, so the position it captures is the one from this
            // holder's latest bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    class ViewHolder extends BaseHolder{

        /**
         * Field initializers run right after super(itemView) returns, so getView is called once
         * the base holder has its view.
         */
        private CircleImageView mIvHead =  getView(R.id.iv_head);
        private TextView mTvName  = getView(R.id.tv_name);
        private TextView mTvCar  = getView(R.id.tv_car);
        private TextView mTvCount  = getView(R.id.tv_count);
        private TextView mTvScore  = getView(R.id.tv_score);
        private MyDriverListBean bean;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void loadData(int position) {
            // The position indexes mDatas directly; only item rows, which exist only when the list
            // is non-empty, reach this call.
            bean = mDatas.get(position);
            //加载头像
            PicassoUtils.getsInstance(mContext).loadImageViewHolderWithPx(bean.getPortrait(),mIvHead);
            mTvName.setText(bean.getNickname());
            // Plate and car type are joined by a single space.
            mTvCar.setText(bean.getCarNumber() + " " + bean.getCarType());
            mTvCount.setText("已为我服务" + bean.getTotal()+"次");
            mTvScore.setText(bean.getScore() + "分");
        }
    }
}
