/*
 * Lists income records as a title plus an amount, or one none_income placeholder row when mDatas
 * is null or empty. getItemViewType decides the row kind, onCreateViewHolder inflates the matching
 * layout, and only ViewHolde rows are filled on bind.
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
import com.jalvazo.logistics.data.bean.cash.IncomeListBean;

public class InComeAdapter extends ReclyerBaseAdapter<IncomeListBean> {
    public InComeAdapter(Context c) {
        super(c);
    }

    @Override
    protected int returnNoneData() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same kind: ITEM when there is data, NONE otherwise.
        return (mDatas != null && mDatas.size()>0)? TYPE.ITEM.ordinal(): TYPE.NONE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE.ITEM.ordinal()){
            View itemView = mInflater.inflate(R.layout.item_income_details, parent, false);
            return new ViewHolde(itemView);
        }else{
            View itemView = mInflater.inflate(R.layout.none_income, parent, false);
            return new NoneHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind.
        if(holder instanceof ViewHolde){
            ((ViewHolde) holder).loadData(position);
        }
    }

    class ViewHolde extends BaseHolder{

        private TextView mTvOrderNumber = getView(R.id.tv_order_number);
        private TextView mTvMoney = getView(R.id.tv_money);
        public ViewHolde(View itemView) {
            super(itemView);
        }

        @Override
        public void loadData(int position) {
            IncomeListBean bean = mDatas.get(position);
            mTvOrderNumber.setText(bean.getTitle());
            // The amount always gets a leading "+", so a money value of 12.5 reads "+12.5".
            mTvMoney.setText("+" + bean.getMoney());
        }
    }
}
