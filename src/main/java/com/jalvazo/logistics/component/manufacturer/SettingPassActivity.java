/*
 * Collects a pay password through a PasswordInputView and submits it with WalletFactory.fixPass,
 * in a mode chosen by the hasPass extra. Without a password, the user types one twice; matching
 * entries are sent, and on success a WalletEvent(true) is posted and the screen closes. With a
 * password, the first entry is sent as the old password; once it is accepted, the screen switches
 * to the two-entry set mode. hasPass, firstInput and secondInput carry this state between entries
 * and network callbacks.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.event.WalletEvent;
import com.jalvazo.logistics.data.factory.WalletFactory;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.PasswordInputView;
import com.jalvazo.logistics.widget.TopBarView;

import org.greenrobot.eventbus.EventBus;

public class SettingPassActivity extends BaseActivity implements PasswordInputView.OnFinishListener {
    private static final String HAS_PASS = "has_pass";
    private TopBarView mTop;
    private TextView mTvTip;
    private PasswordInputView mInputPass;
    /**
     * True while the screen asks for the old password. It turns false once that password is
     * accepted, and after that entries go through the two-step set flow.
     */
    private boolean hasPass;
    /**
     * Hold the first and confirming entries of the set flow. Each stays empty until its entry
     * arrives, and both are emptied on a mismatch.
     */
    private String firstInput = "";
    private String secondInput = "";

    public static void actionToSettingPass(Context context, boolean hasPass) {
        Intent intent = new Intent(context, SettingPassActivity.class);
        intent.putExtra(HAS_PASS, hasPass);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_setting_pass;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hasPass = getIntent().getBooleanExtra(HAS_PASS, false);
        mTop = (TopBarView) findViewById(R.id.top);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mInputPass = (PasswordInputView) findViewById(R.id.input_pass);
        mInputPass.setOnFinishListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }

    /**
     * Reads hasPass and the views, so it may run only after initView has assigned them. It is
     * called again after the old password is accepted, to switch the title and prompt to the set
     * flow.
     */
    private void initData() {
        if (!hasPass) {//第一次
            mTop.setTitle_text(getReString(R.string.setting_pass));
            mTvTip.setText(getReString(R.string.pelase_setting_pass));
        } else {
            mTop.setTitle_text(getReString(R.string.fix_pass));
            mTvTip.setText(getReString(R.string.pelase_input_old_pass));
        }
        // Half a second later, the field is clicked, made focusable, focused and given the soft
        // keyboard through SystemUtils.
        mInputPass.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputPass.performClick();
                mInputPass.setFocusable(true);
                mInputPass.setFocusableInTouchMode(true);
                mInputPass.requestFocus();
                SystemUtils.showInputmethod(mInputPass);
            }
        }, 500);
    }


    /**
     * Called with each completed entry. For example, in the set flow, entering 1234 then 1234
     * submits 1234. Entering 1234 then 5678 shows an error toast, clears both stored entries and
     * returns to the first prompt.
     */
    @Override
    public void setOnPasswordFinished(String pass) {
        if (hasPass) {
            settingPass(pass);
        } else {//设置密码
            if ("".equals(firstInput)) {//初次设置
                firstInput = pass;
                mTvTip.setText(getReString(R.string.pelase_re_setting_pass));
                mInputPass.setText("");
            } else {
                if ("".equals(secondInput)) {
                    secondInput = pass;
                }
                if (firstInput.equals(secondInput)) {//两次输入相同
                    settingPass(pass);
                } else {
                    ToastUtils.show(getReString(R.string.input_pass_error));
                    mTvTip.setText(getReString(R.string.pelase_setting_pass));
                    firstInput = "";
                    secondInput = "";
                    mInputPass.setText("");
                }
            }
        }

    }

    /**
     * Sends pass together with hasPass, so the same call either checks the old password or stores
     * a new one. Only status 200 counts as success.
     */
    private void settingPass(String pass) {
        WalletFactory.getInstance().fixPass(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    if (!hasPass) {//设置密码
                        ToastUtils.show("设置密码成功");
                        EventBus.getDefault().post(new WalletEvent(true));
                        finish();
                    } else {
                        ToastUtils.show("验证成功,请重新输入密码");
                        hasPass = false;
                        mInputPass.setText("");
                        firstInput = "";
                        secondInput = "";
                        initData();
                    }
                } else {
                    // The refused confirmation is dropped, so the next entry is checked against
                    // the first one again.
                    secondInput = "";
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int status) {
                // A failed request clears only the confirmation and shows nothing.
                secondInput = "";
            }
        }, pass, hasPass);
    }
}
