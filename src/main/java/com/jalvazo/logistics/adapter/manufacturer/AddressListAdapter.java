/*
 * Displays a list of saved addresses with one extra "add" row always placed last, and turns taps
 * into callbacks on an ItemListener. getItemCount reserves that extra slot and getItemViewType
 * gives it the ADD type, so onCreateViewHolder inflates a different layout for it. Only address
 * rows are bound to data. Each address holder remembers the position it was last bound to and
 * reports it when the row or its edit icon is tapped. The add row reports add().
 */
package com.jalvazo.logistics.adapter.manufacturer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseHolder;
import com.jalvazo.logistics.base.ReclyerBaseAdapter;
import com.jalvazo.logistics.data.bean.info.AddressListBean;

public class AddressListAdapter extends ReclyerBaseAdapter<AddressListBean> {
    /**
     * The view type integers are these ordinals: ADD is 0 and ITEM is 1. getItemViewType and
     * onCreateViewHolder must both use this enum.
     */
    enum TYPE {
        ADD, ITEM
    }

    /**
     * Both holder types share this listener. It stays null until setListener is called, and until
     * then every click is ignored.
     */
    private ItemListener listener;
    /**
     * This is fixed by the constructor and decides which bean fields fill the title and address
     * lines in loadData.
     */
    private boolean isLoad;

    public AddressListAdapter(Context c,boolean isLoad) {
        super(c);
        this.isLoad = isLoad;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the add row, even when there are no addresses.
        if (position == getItemCount() - 1) {
            return TYPE.ADD.ordinal();
        } else
            return TYPE.ITEM.ordinal();
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the add row. For example, 3 addresses give a count of 4 with the
        // add row at position 3, and null data gives a count of 1 with only the add row.
        return mDatas != null ? mDatas.size() + 1 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        if (viewType == TYPE.ITEM.ordinal()) {
            View view = mInflater.inflate(R.layout.item_address_list, parent, false);
            holder = new ViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_address_list_add, parent, false);
            holder = new AddHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add row has no data to bind, so only address holders are loaded.
        if (holder instanceof ViewHolder) {
            ((BaseHolder) holder).loadData(position);
        }
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends BaseHolder {
        /**
         * This is set on each bind so the click listeners report the row's current position after
         * recycling, not the position it was created for.
         */
        private int position;
        private TextView mTvTitle = (TextView) getView(R.id.tv_title);
        private TextView mTvAddress = (TextView) getView(R.id.tv_address);
        private TextView mTvPhone = (TextView) getView(R.id.tv_phone);
        private ImageView mIvEdit = (ImageView) getView(R.id.iv_edit);

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            mIvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.edit(position);
                    }
                }
            });
        }

        @Override
        public void loadData(int position) {
            this.position = position;
            AddressListBean bean = mDatas.get(position);
            // With isLoad set, the title and address views swap roles: the title shows the address
            // and the second line shows the title. Otherwise the title shows the park name.
            if (isLoad) {
                mTvTitle.setText(bean.getAddress());
                mTvAddress.setText(bean.getTitle());
            }
            else {
                mTvTitle.setText(bean.getParkname());
                mTvAddress.setText(bean.getAddress());
            }
            mTvPhone.setText(bean.getPhone());
        }
    }

    class AddHolder extends BaseHolder {
        TextView mTvAdd = (TextView) getView(R.id.tv_add);

        public AddHolder(View itemView) {
            super(itemView);
            mTvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.add();
                    }
                }
            });
        }
    }

    public interface ItemListener {
        void add();

        void onItemClick(int position);

        void edit(int position);
    }
}
