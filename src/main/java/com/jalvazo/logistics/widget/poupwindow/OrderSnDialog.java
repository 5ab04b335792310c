/*
 * Shows a fixed-width dialog with one text field for a logistics tracking number and cancel and
 * confirm buttons. The caller stores the prefill with setOrderSn and the callback with
 * setListener, then calls show. Each show refills the field from the stored value. Confirm hands
 * the trimmed, non-empty input to the callback and then dismisses.
 */
package com.jalvazo.logistics.widget.poupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.utils.SystemUtils;

/**
 * 物流单号输入弹框
 */

public class OrderSnDialog extends Dialog implements View.OnClickListener {
    private EditText mEtOrderSn;
    private TextView mTvTip;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * Prefill text for the field. It must not be null, because show reads its length. Confirming
     * does not update it, so the caller passes a new value here to have it shown next time.
     */
    private String orderSn = "";
    private OnConrimListener listener;

    public OrderSnDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the number field bring up the keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                .FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_order_sn);
        getWindow().setLayout(SystemUtils.dp2px(getContext(), 300), WindowManager.LayoutParams.WRAP_CONTENT);
        mEtOrderSn = (EditText) findViewById(R.id.et_order_sn);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Each showing starts from the last number set, so a fix starts from the saved one.
     */
    @Override
    public void show() {
        // Dialog runs onCreate during the first show, so the view fields are only assigned after
        // super.show. Touching the field before this call would find it null.
        super.show();
        mEtOrderSn.setText(orderSn);
        // Puts the cursor after the prefilled text, e.g. at 12 for a 12-character number.
        mEtOrderSn.setSelection(orderSn.length());
        // Clears a prompt left over from an earlier empty confirm.
        mTvTip.setText("");
    }

    /**
     * Empty input shows a prompt and keeps the dialog open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Trimming makes input of only spaces count as empty, and the callback receives
                // the number without surrounding spaces.
                String input = mEtOrderSn.getText().toString().trim();
                if ("".equals(input)) {
                    mTvTip.setText("请输入物流单号");
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(input);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setListener(OnConrimListener listener) {
        this.listener = listener;
    }

    public interface OnConrimListener {
        void onConfirm(String orderSn);
    }
}
