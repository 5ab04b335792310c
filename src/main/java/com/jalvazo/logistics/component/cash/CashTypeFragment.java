/*
 * One page of the withdrawal account screen, in one of two modes fixed by the "fix" argument: an
 * Alipay account and real-name form, or an unbind form showing the masked phone number with a code
 * field. Its button and code tip post CashEvent on EventBus, and the host activity turns them into
 * network calls or page switches. setData can be called before the pager has built this page, so
 * it is saved as a Runnable and replayed from initLoadData. isChange starts from the argument and
 * setData later sets it to the opposite of isEdit, which decides where the button leads.
 */
package com.jalvazo.logistics.component.cash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.event.CashEvent;
import com.jalvazo.logistics.utils.SPUtils;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.InputEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现方式输入页面
 */
public class CashTypeFragment extends BaseFragment implements View.OnClickListener, InputEditText.OnTextChangeListener {
    /**
     * Argument key holding the isChange flag given to newInstance.
     */
    private static final String IS_FIX = "fix";
    private TextView mTvChange;
    private EditText mEtAliNumber;
    private EditText mEtRealName;
    private LinearLayout mLlName;
    private LinearLayout mLlInput;
    private TextView mBtn;
    /**
     * True sends the button to the unbind or page-switch path, false to bindAliPay.
     */
    private boolean isChange;
    /**
     * Read from SPUtils under "phone" and shown masked in unbind mode.
     */
    private String phone;
    private InputEditText mInputCode;
    private View view;
    /**
     * setData that came before the pager built this page; initLoadData runs it.
     */
    private Runnable pendingData;

    public static CashTypeFragment newInstance(boolean isChange) {
        Bundle args = new Bundle();
        CashTypeFragment fragment = new CashTypeFragment();
        args.putBoolean(IS_FIX, isChange);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set by newInstance, which every page in this package is created through.
        isChange = getArguments().getBoolean(IS_FIX);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_cash_type_input;
    }

    @Override
    protected void initView(View view) {
        phone = SPUtils.getInstance(getContext()).getString("phone");
        mTvChange = view.findViewById(R.id.tv_change);
        mEtAliNumber = view.findViewById(R.id.et_ali_number);
        mEtRealName = view.findViewById(R.id.et_real_name);
        mLlName = view.findViewById(R.id.ll_name);
        mLlInput = view.findViewById(R.id.ll_input);
        mInputCode = view.findViewById(R.id.input_code);
        mBtn = view.findViewById(R.id.btn);
        if (isChange) {
            mTvChange.setText(getResources().getString(R.string.phone_number_tip));
            mLlName.setVisibility(View.GONE);
            mInputCode.setVisibility(View.VISIBLE);
            // In unbind mode the account field holds the masked phone number and takes phone
            // input.
            mEtAliNumber.setText(SystemUtils.generatePhoneMask(phone));
            mEtAliNumber.setGravity(Gravity.LEFT);
            mEtAliNumber.setInputType(InputType.TYPE_CLASS_PHONE);
            mBtn.setText(getResources().getString(R.string.fix_bind));
        } else {
            mLlName.setVisibility(View.VISIBLE);
            mInputCode.setVisibility(View.GONE);
            mBtn.setText(getResources().getString(R.string.confirm_bind_alipay));
        }
        mBtn.setOnClickListener(this);
        mInputCode.setTextChangeListener(this);
    }

    @Override
    protected View initContentView() {
        return null;
    }

    @Override
    protected void initLoadData() {
        // Runs after initView, so the saved setData call now finds the views.
        if (pendingData != null) {
            pendingData.run();
        }
    }

    /**
     * 设置数据
     */
    public void setData(final boolean isEdit, final String account, final String name) {
        // mBtn is set in initView, so null means the views do not exist yet and the call is saved
        // for initLoadData.
        if (mBtn == null) {
            pendingData = new Runnable() {
                @Override
                public void run() {
                    setData(isEdit, account, name);
                }
            };
            return;
        }
        // The button always switches to the change-binding label, whatever isEdit is.
        mBtn.setText(getResources().getString(R.string.fix_bind));
        mEtAliNumber.setText(account);
        // Editable fields align right and locked ones align left.
        mEtAliNumber.setGravity(isEdit ? Gravity.RIGHT : Gravity.LEFT);
        mEtRealName.setText(name);
        mEtRealName.setGravity(isEdit ? Gravity.RIGHT : Gravity.LEFT);
        mEtAliNumber.setEnabled(isEdit);
        mEtRealName.setEnabled(isEdit);
        // Example: setData(false, account, nickname) after load locks both fields and sets
        // isChange, so the next tap on page 0 posts CashEvent(1) and opens the unbind page.
        isChange = !isEdit;
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // A visible code field means this is the unbind page; otherwise it is the locked
                // page 0 asking to move to page 1.
                if (isChange) {
                    if(mInputCode.getVisibility()==View.VISIBLE){
                        unBind();
                    }else {
                        EventBus.getDefault().post(new CashEvent(1));
                    }
                } else {
                    bindAliPay();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 绑定支付宝
     */
    private void bindAliPay() {
        // Both fields must be non-empty before the bind event is posted; an empty one only shows a
        // toast.
        if ("".equals(mEtAliNumber.getText().toString())) {
            ToastUtils.show("请输入支付宝账户");
        } else if ("".equals(mEtRealName.getText().toString())) {
            ToastUtils.show("请输入真实姓名");
        } else {
            // The activity sends this event's account and name to bindAliPay.
            CashEvent event = new CashEvent(true);
            event.setAccount(mEtAliNumber.getText().toString());
            event.setName(mEtRealName.getText().toString());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 解绑
     */
    private void unBind() {
        // The code travels in the event's name field; the activity passes it to unBind.
        if ("".equals(mInputCode.getInputText())){
            ToastUtils.show("请输入验证码");
        }else {
            CashEvent cashEvent = new CashEvent(false);
            cashEvent.setName(mInputCode.getInputText());
            EventBus.getDefault().post(cashEvent);
        }
    }

    @Override
    public void onHasText(int length) {

    }

    @Override
    public void onTipClick(View v) {
        // Position -2 asks the activity to request an SMS code for the stored phone number.
        EventBus.getDefault().post(new CashEvent(-2));
    }

    public void startCountTime() {
        // Called only after the code was sent, so an old code is cleared before the countdown
        // starts.
        mInputCode.setText("");
        mInputCode.startCountTime();
    }
}
