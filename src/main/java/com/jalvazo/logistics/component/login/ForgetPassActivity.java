/*
 * Password reset screen where the user enters a phone number, a verification code and a new
 * password. Tapping the code field's tip requests a code for a valid phone number. The submit
 * button sends the reset along with a role code taken from the launching intent. A reply with
 * status 200 shows a toast and closes the screen.
 */
package com.jalvazo.logistics.component.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.InputEditText;

public class ForgetPassActivity extends BaseActivity implements InputEditText.OnTextChangeListener, View.OnClickListener, ForGetPassView {
    private static final String IS_DRIVER = "isDriver";
    private boolean isDriver;
    /**
     * isDriver picks the role code sent with the reset: true for drivers, false for manufacturers.
     */
    public static void actionForgetPass(Context context, boolean isDriver) {
        Intent intent = new Intent(context, ForgetPassActivity.class);
        intent.putExtra(IS_DRIVER, isDriver);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_forget_pass;
    }

    private InputEditText mInputPhone;
    private InputEditText mInputNewPass;
    private InputEditText mInputCode;
    private TextView mTvLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps this activity as its view and reports both requests back through it.
        presenter = new ForgetPassPresenter(this);
        // If the extra is missing, the screen defaults to the driver role.
        isDriver = getIntent().getBooleanExtra(IS_DRIVER, true);
    }

    ForgetPassPresenter presenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mInputPhone = (InputEditText) findViewById(R.id.input_phone);
        mInputNewPass = (InputEditText) findViewById(R.id.input_new_pass);
        mInputCode = (InputEditText) findViewById(R.id.input_code);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mInputCode.setTextChangeListener(this);
        mInputNewPass.setTextChangeListener(this);
        mInputPhone.setTextChangeListener(this);
        mTvLogin.setOnClickListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }


    @Override
    public void onHasText(int length) {
        // Runs on every text change in any of the three inputs. The button is enabled only when
        // none of them equals the empty string.
        if (!"".equals(mInputCode.getInputText()) && !"".equals(mInputNewPass.getInputText()) && !"".equals(mInputPhone.getInputText())) {
            mTvLogin.setEnabled(true);
        } else {
            mTvLogin.setEnabled(false);
        }
    }

    @Override
    public void onTipClick(View v) {
        // The phone must pass judgePhone first. The countdown then starts before the server
        // answers the code request.
        if (mInputPhone.judgePhone()) {
            mInputCode.startCountTime();
            presenter.getCode(mInputPhone.getInputText());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                findPassWord();
                break;
        }
    }

    private void findPassWord() {
        // The enable rule does not check length, so a 5-character password still enables the
        // button. It is stopped here with a toast, and no request is sent.
        if (mInputNewPass.getInputText().length() < 6) {
            ToastUtils.show("密码不能小于6位");
            return;
        }

        // Maps to the presenter's role codes: 1 for driver, 2 for manufacturer.
        int type = isDriver ? ForgetPassPresenter.DRIVER : ForgetPassPresenter.MANUFACTURER;
        presenter.forget(mInputPhone.getInputText(), mInputNewPass.getInputText(), mInputCode.getInputText(), type);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void showSuccess(BaseBean<String> stringBaseBean) {
        ToastUtils.show("密码修改成功");
        finish();
    }

    @Override
    public void showFail(String msg, int code) {
        ToastUtils.showDebug(msg);
    }

    @Override
    public void getCodeSuccess() {

    }
}
