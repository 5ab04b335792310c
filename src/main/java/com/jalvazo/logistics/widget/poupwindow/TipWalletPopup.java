/*
 * Shows a centered two-button popup 300 dp wide on the popup_exit layout. Its confirm button is
 * relabeled 立即前往 in the main colour. Tapping confirm calls the optional ExitListener before
 * dismissing, while cancel only dismisses.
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
 * 无钱包弹框
 */

public class TipWalletPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView mTvCancel, mTvConfirm,mTvTitle;

    private ExitListener listener;

    public TipWalletPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAnimation() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.popup_exit;
    }

    @Override
    protected int initWidth() {
        // A fixed width converted from dp to pixels with SystemUtils.dp2px, so unlike the
        // percentage-based popups it does not follow the screen width.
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
        // Overrides the layout's confirm label and colour when the view is bound, so every
        // instance shows them.
        mTvConfirm.setText("立即前往");
        mTvConfirm.setTextColor(mContext.getResources().getColor(R.color.main_color));
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
    }

    public void setTitle(String title){
        // Views are bound in the base constructor, so the title can be set before or after
        // showing.
        mTvTitle.setText(title);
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
                    listener.onExit();
                }
                break;
        }
        // Reached for both buttons, so the window alpha is restored whichever one is tapped.
        onDismiss();
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    public interface ExitListener {
        void onExit();
    }

}
