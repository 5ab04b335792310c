/*
 * A centred confirm popup built on BasePopupWindow, whose overrides supply the layout, a 300 dp
 * width, wrap-content height and the lookup of the title and two buttons. onShow places it in the
 * centre of the given view's window, then calls setGaryBackground. Each button calls its own
 * optional listener and then onDismiss. tag lets a caller attach an object and read it back later.
 */
package com.jalvazo.logistics.widget.poupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.utils.SystemUtils;

/**
 * 确认弹框(默认为退出登录确认), 标题和按钮文字可以替换
 */

public class ExitPopup extends BasePopupWindow implements View.OnClickListener {
    /**
     * No field initializers here: initPopView runs inside the super constructor, before them.
     */
    private TextView mTvCancel, mTvConfirm, mTvTitle;

    private ConfirmListener listener;
    private CancelListener cancelListener;
    private Object tag;

    public ExitPopup(Context context) {
        super(context);
    }

    /**
     * Empty, so this popup adds no animation setup of its own.
     */
    @Override
    protected void initAnimation() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_exit;
    }

    @Override
    protected int initWidth() {
        // 300 dp, e.g. 900 px at density 3.
        return SystemUtils.dp2px(mContext, 300);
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
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
    }

    /**
     * setTitle and setContent write to the views found in initPopView, so they work as soon as the
     * constructor returns.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Replaces the message and both button texts.
     */
    public void setContent(String text, String cancelText, String confirmText) {
        mTvTitle.setText(text);
        mTvCancel.setText(cancelText);
        mTvConfirm.setText(confirmText);
    }

    @Override
    public void onShow(View v) {
        // With Gravity.CENTER and zero offsets, the popup sits in the middle of the window; v only
        // identifies which window.
        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        setGaryBackground();
    }

    /**
     * Each button tells its own listener, then the popup closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_cancel:
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
                break;
        }
        // Called after the listener, so the listener runs while the popup is still showing.
        onDismiss();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The popup never reads this; it is only kept for callers.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void cancel();
    }
}
