/*
 * Lists orders as selectable cards; tapping a card flips that order's selected flag in its
 * OrderListBean, reports the new state to mOnItemClickListener and restyles the card. Selection is
 * kept in the beans, not the holders, so a recycled holder restores the right look from data in
 * loadData through setSlected. When mDatas is null or empty, getItemCount reports one row and
 * getItemViewType marks it NONE, so the item_none placeholder is shown.
 */
package com.jalvazo.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseHolder;
import com.jalvazo.logistics.base.ReclyerBaseAdapter;
import com.jalvazo.logistics.data.bean.order.OrderListBean;
import com.jalvazo.logistics.utils.SystemUtils;

import java.util.List;

public class ManufactuerOrderAdapter extends ReclyerBaseAdapter<OrderListBean> {
    public ManufactuerOrderAdapter(Context c) {
        super(c);
    }
    /**
     * Declared here, so this class's view types are NONE = 0 and ITEM = 1.
     */
    enum TYPE{
        NONE,ITEM
    }

    @Override
    public int getItemCount() {
        // For 5 orders this returns 5; null or empty returns 1 so the placeholder row has a
        // position.
        return (mDatas!=null&&mDatas.size()>0)?mDatas.size():1;
    }

    @Override
    public int getItemViewType(int position) {
        return (mDatas != null && mDatas.size()>0)?TYPE.ITEM.ordinal():TYPE.NONE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder base = null;
        if(viewType == TYPE.ITEM.ordinal()){
            View inflate = mInflater.inflate(R.layout.item_manufa_order, parent, false);
            base = new ViewHolder(inflate);
        }else{
            View noneView = mInflater.inflate(R.layout.item_none, parent, false);
            base = new NoneHolder(noneView);
        }
        return base;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            ((ViewHolder) holder).loadData(position);
        }
    }

    class ViewHolder extends BaseHolder{

        /**
         * Set in loadData and read by the click listener built in the constructor, so a tap acts
         * on the row last bound to this holder.
         */
        private  int position ;
        private   TextView mTvTitle = getView(R.id.tv_title);
        private   TextView mReceiveIcon = getView(R.id.receive_icon);
        private   TextView mTvReceiveAddress = getView(R.id.tv_receive_address);
        private  LinearLayout mLl1 = getView(R.id.ll1);
        private   TextView mTargetIcon = getView(R.id.target_icon);
        private   TextView mTvTargetAddress = getView(R.id.tv_target_address);
        private  LinearLayout mLl2 = getView(R.id.ll2);
        private   TextView mTimeIcon = getView(R.id.time_icon);
        private   TextView mTvTime = getView(R.id.tv_time);
        private  LinearLayout mLl3 = getView(R.id.ll3);
        private   ImageView mIvState = getView(R.id.iv_state);
        private    TextView mIconForm = getView(R.id.icon_form);

        public ViewHolder(View itemView) {
            super(itemView);
            // Field initializers have already run after super, so mIconForm is set; the text size
            // is applied once per holder.
            mIconForm.setTextSize(SystemUtils.dp2sp(context,  9));
                 itemView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // Reads the current flag, writes its inverse to the bean, passes the new
                         // value and the position to the listener, then restyles, so bean and view
                         // agree after a tap.
                         boolean isSelected = mDatas.get(position).isSlected();
                         mDatas.get(position).setSlected(!isSelected);
                         if(mOnItemClickListener != null){
                             mOnItemClickListener.onItemClick(!isSelected,position);
                         }
                         setSlected(!isSelected);
                     }
                 });
        }

        @Override
        public void loadData(int position) {
            this.position = position;
            OrderListBean data = mDatas.get(position);
            boolean slected = data.isSlected();
            // Styling is reapplied on every bind because a recycled holder may still show another
            // order's selected look.
            setSlected(slected);
            mTvTitle.setText(data.getOrdersn());
            mTvReceiveAddress.setText(data.getNickname() + ":" + data.getPhone());
              mTvTargetAddress.setText("收货地址:" + data.getAddress());
            List<String> goods = data.getGoods();
            StringBuilder sp = new StringBuilder();
            // Goods names are joined with no separator, e.g. ["a","b"] shows "ab"; the goods list
            // must be non-null or the loop throws NullPointerException.
            for (String good :
                    goods) {
              sp.append(good);
            }
            mTvTime.setText(sp.toString());
            mIconForm.setText(data.getFrom());
        }

        private void setSlected(boolean isSelected) {
            // Selected cards get a btn_color title, low_color text and gray icon backgrounds;
            // unselected cards get a content_color title, btn_color text and orange or blue icon
            // backgrounds.
            if(isSelected){
                mTvTitle.setTextColor(context.getResources().getColor(R.color.btn_color));
                mTvReceiveAddress.setTextColor(context.getResources().getColor(R.color.low_color));
                mTvTargetAddress.setTextColor(context.getResources().getColor(R.color.low_color));
                mTvTime.setTextColor(context.getResources().getColor(R.color.low_color));
                mReceiveIcon.setBackground(context.getResources().getDrawable(R.drawable.gray_btn_corner));
                mTargetIcon.setBackground(context.getResources().getDrawable(R.drawable.gray_btn_corner));
                mTimeIcon.setBackground(context.getResources().getDrawable(R.drawable.gray_btn_corner));
            }else{
                mTvTitle.setTextColor(context.getResources().getColor(R.color.content_color));
                mTvReceiveAddress.setTextColor(context.getResources().getColor(R.color.btn_color));
                mTvTargetAddress.setTextColor(context.getResources().getColor(R.color.btn_color));
                mTvTime.setTextColor(context.getResources().getColor(R.color.btn_color));
                mReceiveIcon.setBackground(context.getResources().getDrawable(R.drawable.orange_corner_btn));
                mTargetIcon.setBackground(context.getResources().getDrawable(R.drawable.orange_corner_btn));
                mTimeIcon.setBackground(context.getResources().getDrawable(R.drawable.blue_corner_btn));
            }
            // The state image shows only while selected, and the source label is disabled then.
            mIvState.setVisibility(isSelected?View.VISIBLE:View.GONE);
            mIconForm.setEnabled(!isSelected);
        }
    }
}
