/*
 * Shows a centered popup 70% of the screen width whose two text buttons both just dismiss it and
 * undim the activity; nothing is reported beyond the base close listener.
 */
package com.jalvazo.logistics.widget.poupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvazo.logistics.R;

/**
 * 工单评价弹框
 */

public class ExitRegisterPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView mTvCancel;
    private TextView mTvConfirm;

    public ExitRegisterPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAnimation() {

    }

    @Override
    public void onShow(View v) {
        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        setGaryBackground();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.evaluate_popup;
    }

    @Override
    protected int initWidth() {
        // The product is truncated to an int; for example, a 1080-pixel-wide screen gives 756.
        return (int) (point.x * 0.7);
    }

    @Override
    protected int initHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initPopView(View view) {
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons route here, so cancel and confirm behave the same.
        onDismiss();
    }
}
