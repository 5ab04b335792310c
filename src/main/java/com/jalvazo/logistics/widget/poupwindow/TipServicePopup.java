/*
 * Shows a tip dialog with three preset amounts (5, 10, 15) and a free-text amount. Preset taps
 * toggle a single selection through isSelected and set money, and tapping the custom field clears
 * the presets and zeroes money. Confirm dismisses, then reports the amount through OnTipMoneyBack.
 * Each preset's Boolean tag mirrors its selected state and is seeded false in initView; on
 * confirm, a non-empty custom field overrides any preset.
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
import com.jalvazo.logistics.utils.PriceUtils;
import com.jalvazo.logistics.utils.SystemUtils;

/**
 * 小费弹框
 */

public class TipServicePopup extends Dialog implements View.OnClickListener {
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvFive;
    private TextView mTvTen;
    private TextView mTvFiteen;
    private EditText mEtElse;
    /**
     * Current tip amount; 0 means no preset is selected.
     */
    private double money;
    private View view;
    private OnTipMoneyBack moneyBack;

    public TipServicePopup(@NonNull Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing these flags lets the custom-amount EditText take keyboard input; the keyboard
        // starts hidden and the layout resizes when it opens.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                .FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.popup_tip_service);
        initView();
    }

    private void initView() {
        view = findViewById(R.id.view);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvFive = (TextView) findViewById(R.id.tv_five);
        mTvTen = (TextView) findViewById(R.id.tv_ten);
        mTvFiteen = (TextView) findViewById(R.id.tv_fiteen);
        mEtElse = (EditText) findViewById(R.id.et_else);
        view.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvFive.setOnClickListener(this);
        mTvTen.setOnClickListener(this);
        mTvFiteen.setOnClickListener(this);
        mEtElse.setOnClickListener(this);

        // Seeds every preset tag with false, which isSelected later casts back to boolean, so this
        // must run before any preset click.
        setDefaultNotSelected();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the view element closes the dialog without reporting a tip.
            case R.id.view:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Needs a callback set through setMoneyBack, which returnMoney invokes directly
                // after the dialog closes.
                dismiss();
                returnMoney();
                break;
            case R.id.tv_five:
                // Toggle example: tapping 5 while unselected gives money 5; tapping it again
                // deselects it and money becomes 0; tapping 10 after 5 clears 5 and gives 10.
                money = isSelected(mTvFive) ? 5 : 0;
                break;
            case R.id.et_else:
                setDefaultNotSelected();
                money = 0;
                // Moves focus to the custom field and opens the keyboard so the amount can be
                // typed right away.
                mEtElse.requestFocus();
                SystemUtils.showInputmethod(mEtElse);
                break;
            case R.id.tv_ten:
                money = isSelected(mTvTen) ? 10 : 0;
                break;
            case R.id.tv_fiteen:
                money = isSelected(mTvFiteen) ? 15 : 0;
                break;
        }
    }

    private void returnMoney() {
        if (mEtElse.getText().length() > 0) {
            // The typed text is passed to PriceUtils.sum with "0" to turn it into the amount,
            // replacing any preset value.
            money = PriceUtils.sum(mEtElse.getText().toString(), "0");
        }
        moneyBack.tipBack(money);
    }

    /**
     * Reads the clicked option's state, clears all presets and the custom field and hides the
     * keyboard. It then flips the clicked option's selected state, tag and colour, and returns the
     * new state: tapping the selected preset deselects it.
     */
    private boolean isSelected(TextView textView) {
        // The tag is unboxed here, so it must already hold a Boolean from setDefaultNotSelected.
        boolean tag = (boolean) textView.getTag();
        setDefaultNotSelected();
        mEtElse.setText("");
        mEtElse.clearFocus();
        SystemUtils.hideInputmethod(mEtElse);
        textView.setSelected(!tag);
        textView.setTag(!tag);
        textView.setTextColor(!tag ? getContext().getResources().getColor(R.color
                .main_color) : getContext().getResources().getColor(R
                .color.content_color));
        return !tag;
    }

    public void setDefaultNotSelected() {
        mTvFive.setSelected(false);
        mTvFive.setTag(false);
        mTvFive.setTextColor(getContext().getResources().getColor(R
                .color.content_color));

        mTvTen.setSelected(false);
        mTvTen.setTag(false);
        mTvTen.setTextColor(getContext().getResources().getColor(R
                .color.content_color));

        mTvFiteen.setSelected(false);
        mTvFiteen.setTag(false);
        mTvFiteen.setTextColor(getContext().getResources().getColor(R
                .color.content_color));
    }

    public void setMoneyBack(OnTipMoneyBack moneyBack){
        this.moneyBack=moneyBack;
    }

    public interface OnTipMoneyBack{
        void tipBack(double money);
    }
}
