/*
 * Shows a centered message popup 80% of the screen width with a single confirm button. show sets
 * the text, then displays the popup with the activity dimmed, and a confirm tap calls the optional
 * listener before dismissing.
 */
package com.jalvazo.logistics.widget.poupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvazo.logistics.R;

/**
 * 提示弹框
 */

public class TipPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView mTvMsg, mTvConfirm;
    OnConfirmListener listener;

    public TipPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAnimation() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.popup_tip;
    }

    @Override
    protected int initWidth() {
        // For example, a screen 1080 pixels wide gives 864.
        return (int) (point.x * 0.8);
    }

    @Override
    protected int initHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initPopView(View view) {
        mTvMsg = (TextView) view.findViewById(R.id.tv_msg);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Can be called any time after construction, since the base constructor has already bound
     * mTvMsg.
     */
    public void show(View v, String msg) {
        mTvMsg.setText(msg);
        onShow(v);
    }

    @Override
    public void onShow(View v) {
        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        setGaryBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onConfirm(v);
                }
                break;
        }
        // Runs for every click, after the listener, so the window alpha is restored whether or not
        // a listener is set.
        onDismiss();
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(View view);
    }

}
