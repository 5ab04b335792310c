/*
 * Lists wallet charge records with title, signed amount and time. There is no placeholder row:
 * every position gets an item_wallet row, and onBindViewHolder casts straight to ViewHolder.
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
import com.jalvazo.logistics.data.bean.wallet.ChargeBean;
import com.jalvazo.logistics.utils.TimeUtils;

public class WalletAdapter extends ReclyerBaseAdapter<ChargeBean> {
    public WalletAdapter(Context c) {
        super(c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = mInflater.inflate(R.layout.item_wallet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).loadData(position);
    }

    class ViewHolder extends BaseHolder{

        private TextView mTvOrderNumber = getView(R.id.tv_order_number);
        private TextView mTvMoney = getView(R.id.tv_money);
        private TextView mTvTime = getView(R.id.tv_time);
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void loadData(int position) {
            ChargeBean bean = mDatas.get(position);
            mTvOrderNumber.setText(bean.getTitle());
            // Type 1 gets "+" and every other type gets "-", e.g. type 2 with money 30 shows
            // "-30".
            if(bean.getType() == 1){
                mTvMoney.setText("+" + bean.getMoney());
            }else{
                mTvMoney.setText("-" + bean.getMoney());
            }
            // The created value gets "000" appended as text before formatting, e.g. 1600000000
            // becomes "1600000000000".
            mTvTime.setText( TimeUtils.getTime(bean.getCreated() + "000"));
        }
    }
}
