/*
 * A plain, centred grey line of text used as the refresh library's pull-down header, with 15 dp
 * padding above and below; getView hands the view itself to the layout.
 */
package com.jalvazo.logistics.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 下拉刷新时露出的头部: 一行居中的提示文字
 */
public class RefreshHeader extends TextView implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    public RefreshHeader(Context context) {
        super(context);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(0xFF999999);
        setText("下拉刷新");
    }

    @Override
    public View getView() {
        return this;
    }
}
