/*
 * Shared login screen for both roles. Subclasses supply the role code and the navigation for
 * forget, register, switch and post-login steps. initView wires the inputs, labels them for the
 * role and fills in the phone and password saved at the last successful login. It also shows a
 * popup when the launching intent carries a message. On success the token and credentials are
 * stored, and the subclass's login() runs unless the returned state is 8.
 */
package com.jalvazo.logistics.component.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.login.LoginBean;
import com.jalvazo.logistics.utils.SPUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.InputEditText;
import com.jalvazo.logistics.widget.poupwindow.ExitPopup;

public abstract class LoginActivity extends BaseActivity implements View.OnClickListener, InputEditText.OnTextChangeListener, LoginView {


    /**
     * Intent extra key for the message that triggers the re-login popup.
     */
    protected static final String MSG = "msg";
    protected LoginPresenter presenter;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_login;
    }

    private InputEditText mInputPass;
    private InputEditText mInputPhone;
    private TextView mTvForget;
    private TextView mTvLogin;
    private TextView mTvRegister;
    private TextView mTvSwitch;
    private TextView mTvSwitchTitle;
    private TextView mTvTip;


    /**
     * Role codes sent to the server as the login type. Each subclass returns one of them from
     * initType.
     */
    public static final int DRIVER_TYPE = 1;
    public static final int MANUFACTUTER_TYPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter(this);
    }

    @Override
    protected boolean canScrollFinish() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvSwitchTitle = (TextView) findViewById(R.id.tv_switch_title);
        mInputPhone = (InputEditText) findViewById(R.id.input_phone);
        mInputPass = (InputEditText) findViewById(R.id.input_pass);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
        mTvForget = (TextView) findViewById(R.id.tv_forget);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mTvSwitch = (TextView) findViewById(R.id.tv_switch);
        mInputPass.setTextChangeListener(this);
        mInputPhone.setTextChangeListener(this);
        mTvSwitch.setOnClickListener(this);
        // setViewText assigns the type field that every login request sends, so it must run before
        // any click can reach the presenter.
        setViewText();

        mTvRegister.setOnClickListener(this);
        mTvForget.setOnClickListener(this);

        // Fills the fields from the preferences that showSuccess writes, so a returning user sees
        // their last credentials.
        getSavePw();
        // msg has to be read before judgeReLogin, which decides from it whether to show the popup.
        msg = getIntent().getStringExtra(MSG);
        judgeReLogin();
    }

    private void judgeReLogin() {
        // Only a message other than "" opens the popup. The one-argument launchers pass "" to skip
        // it.
        if (!"".equals(msg)) {
            final ExitPopup exitPopup = new ExitPopup(this);
            // The cancel callback opens password reset, and the confirm callback retries login
            // with the fields' current text and this screen's type.
            exitPopup.setContent(msg, getReString(R.string.fing_pass), getReString(R.string.login_right_know));
            exitPopup.setCancelListener(new ExitPopup.CancelListener() {
                @Override
                public void cancel() {
                    // The role comes from the type stored in LogisticsApp, not from this screen's
                    // type field.
                    boolean isDriver = LogisticsApp.getLoginType() == LogisticsApp.DRIVER;
                    ForgetPassActivity.actionForgetPass(mContext, isDriver);
                }
            });
            exitPopup.setListener(new ExitPopup.ConfirmListener() {
                @Override
                public void onConfirm() {
                    presenter.login(mInputPhone.getInputText(), mInputPass.getInputText(), type);
                }
            });
            // The popup is shown 1000 ms later, anchored on the forget link, once the screen has
            // had time to lay out.
            mTvForget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPopup.onShow(mTvForget);
                }
            }, 1000);
        }
    }

    protected String msg;

    @Override
    protected View setContent() {
        return null;
    }

    private void getSavePw() {
        mInputPhone.setText(SPUtils.getInstance(this).getString("phone"));
        mInputPass.setText(SPUtils.getInstance(this).getString("pwd"));
    }

    private int type;

    /**
     * Sets type from the subclass, then labels the title, switch link and register link. A value
     * other than 1 or 2 leaves the layout's own text.
     */
    private void setViewText() {

        type = initType();
        switch (type) {
            case DRIVER_TYPE:
                mTvSwitchTitle.setText(getResources().getString(R.string.driver_type));
                mTvSwitch.setText(getResources().getString(R.string.i_manufacturer));
                mTvRegister.setText(getResources().getString(R.string.register_driver));
                break;
            case MANUFACTUTER_TYPE:
                mTvSwitchTitle.setText(getResources().getString(R.string.manu_type));
                mTvSwitch.setText(getResources().getString(R.string.i_driver));
                mTvRegister.setText(getResources().getString(R.string.register_manu));
                break;
        }
    }


    protected abstract int initType();

    protected abstract void forget();

    protected abstract void login(String phone, String pass);

    protected abstract void register();

    protected abstract void switchType();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                forget();
                break;
            case R.id.tv_login:
                // Sends the type cached by setViewText rather than calling initType again.
                presenter.login(mInputPhone.getInputText(), mInputPass.getInputText(),type);
                break;
            case R.id.tv_register:
                register();
                break;
            case R.id.tv_switch:
                switchType();
                break;
        }
    }

    @Override
    public void onHasText(int length) {
        if (!"".equals(mInputPass.getInputText()) && !"".equals(mInputPhone.getInputText())) {
            mTvLogin.setEnabled(true);
        } else {
            mTvLogin.setEnabled(false);
        }
    }

    @Override
    public void onTipClick(View v) {

    }

    @Override
    public void showLoading() {
        showLoadDialog();
    }

    @Override
    public void showSuccess(BaseBean<LoginBean> response) {
        missDialog();
        // The login data is the first element of the response's result list.
        LoginBean loginBean = response.getResult().get(0);
        // State, phone and password go into preferences and the token into LogisticsApp before any
        // navigation. This is what lets getSavePw prefill the fields on the next visit.
        SPUtils.getInstance(this).put("state", loginBean.getState());
        SPUtils.getInstance(this).put("phone", mInputPhone.getInputText());
        SPUtils.getInstance(this).put("pwd", mInputPass.getInputText());
        LogisticsApp.setToken(loginBean.getToken());

        ToastUtils.show(response.getMsg());
        // With state 8 the screen stays open after the toast, and no role screen is opened. Any
        // other state moves on to the subclass's login().
        if (loginBean.getState() != 8) {
            login(mInputPhone.getInputText(), mInputPass.getInputText());
        }
    }

    @Override
    public void showFail(String msg, int code) {
        toastError(code, msg);
    }
}
