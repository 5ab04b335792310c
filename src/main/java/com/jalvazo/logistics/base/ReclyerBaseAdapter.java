package com.jalvazo.logistics.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses that show a placeholder row for an empty list
 * return 1 from returnNoneData.
 */
public abstract class ReclyerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinals serve as view type ids: NONE = 0, ITEM = 1.
     */
    protected enum TYPE {
        NONE, ITEM
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public ReclyerBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    /**
     * The item count for an empty list.
     */
    protected int returnNoneData() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return (mDatas == null || mDatas.size() == 0) ? returnNoneData() : mDatas.size();
    }
}
