/*
 * Shows a payment-password dialog with the order total and balance, and forwards the finished
 * password to the OnFinishListener given at construction. Views are bound in onCreate, which runs
 * on the first show, so setMoney only works after show has been called once. Each show clears the
 * previous entry and raises the keyboard after a short delay.
 */
package com.jalvazo.logistics.widget.poupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.utils.PriceUtils;
import com.jalvazo.logistics.widget.PasswordInputView;

/**
 * 支付密码弹框
 */

public class PassWordDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose;
    private PasswordInputView.OnFinishListener listener;
    private PasswordInputView mEtPass;
    private TextView mTvTitle;
    private TextView mTvBlance;

    public PassWordDialog(@NonNull Context context,PasswordInputView.OnFinishListener listener) {
        super(context, R.style.ShareDialog);
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_pay_password);
        initView();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtPass = (PasswordInputView) findViewById(R.id.et_pass);
        mTvBlance = (TextView) findViewById(R.id.tv_blance);
        mEtPass.setOnFinishListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show because the first show is what triggers onCreate and binds
        // mEtPass.
        mEtPass.setText("");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                .FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager
                .LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 延迟弹出软键盘，等待弹框显示完成
        Handler handler = new Handler();
        // The 200 ms delay lets the dialog window appear before focus is requested, so the
        // keyboard attaches to a visible field; the Handler posts to the looper of the thread that
        // called show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtPass.setFocusable(true);
                mEtPass.setFocusableInTouchMode(true);
                mEtPass.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mEtPass.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtPass, 0);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

        }
    }

    public void setMoney(double tipPrice, String price, String balance) {
        // price must parse as a double, or Double.valueOf throws; the double total is printed in
        // Java's default form, so a sum of 25.0 reads 订单金额¥25.0.
        double totalPrice = PriceUtils.sum(Double.valueOf(price), tipPrice);
        mTvTitle.setText("订单金额¥" + totalPrice);
        mTvBlance.setText(balance + "元");
    }
}
