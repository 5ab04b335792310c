/*
 * Shows a verification-code dialog whose title carries the masked mobile number from a
 * WillCashBean. Confirming with an empty field shows a prompt and keeps the dialog open. Otherwise
 * the code goes to the optional listener and the dialog closes, while the close icon dismisses
 * without reporting.
 */
package com.jalvazo.logistics.widget.poupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.data.bean.cash.WillCashBean;
import com.jalvazo.logistics.utils.SystemUtils;

/**
 * 验证码输入弹框
 */

public class VerfyCodeDialog extends Dialog implements View.OnClickListener {
    private ImageView mIvClose;
    private TextView mTvConfirm;
    /**
     * Template whose {phone} placeholder is replaced once in initView with
     * SystemUtils.generatePhoneMask applied to the bean's mobile.
     */
    private String title = "已发送验证码到手机{phone}";
    private TextView mTvTitle, mTvTip;
    private EditText mEtPass;
    private WillCashBean result;
    private OnConrimListener listener;

    public VerfyCodeDialog(@NonNull Context context, WillCashBean result) {
        super(context, R.style.ShareDialog);
        // result must be non-null by the first show, because initView reads its mobile number.
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing these flags lets the code field receive keyboard input; the keyboard starts
        // hidden and the layout resizes when it appears.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                .FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.popup_verify_code);
        initView();

    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtPass = (EditText) findViewById(R.id.et_pass);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvTitle.setText(title.replace("{phone}", SystemUtils.generatePhoneMask(result.getMobile())));
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Only an exactly empty string is rejected; whitespace passes.
                if ("".equals(mEtPass.getText().toString())) {
                    mTvTip.setText(getContext().getResources().getString(R.string.input_verify_code));
                    return;
                } else {
                    // Clears a prompt left over from an earlier empty attempt.
                    mTvTip.setText("");
                }
                if (listener != null) {
                    listener.onConfirm(mEtPass.getText().toString());
                }
                // The listener runs before dismiss, so the dialog is still open while it handles
                // the code.
                dismiss();
                break;
        }
    }

    public void setListener(OnConrimListener listener) {
        this.listener = listener;
    }

    public interface OnConrimListener {
        void onConfirm(String code);
    }
}
