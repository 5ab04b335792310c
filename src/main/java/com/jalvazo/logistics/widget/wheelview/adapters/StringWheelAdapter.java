/*
 * Supplies WheelView with one centered, single-line TextView per string. A view handed back as
 * convertView is reused when it is a TextView. Blank rows beyond the list's ends come from
 * getEmptyItem, which reuses the same kind of view with no text.
 */
package com.jalvazo.logistics.widget.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 以文字显示一组字符串的滚轮适配器, 每个条目一个居中的 TextView
 */
public class StringWheelAdapter implements WheelViewAdapter {
    private Context context;
    /**
     * Stored as passed, not copied, so getItemsCount and getItem read this very list.
     */
    private List<String> items;

    public StringWheelAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A null or non-TextView convertView gets a new view, as on the first draw of each slot.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        textView.setText(items.get(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        textView.setText("");
        return textView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        // setText on a reused view that has been laid out reads its layout params
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFF333333);
        textView.setSingleLine(true);
        // 10dp in pixels, e.g. 20 px at the top and bottom at density 2. Together with the 16sp
        // text, this padding sets the row height that WheelView measures.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    /**
     * 列表创建后不再变化, 没有需要通知的观察者
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
