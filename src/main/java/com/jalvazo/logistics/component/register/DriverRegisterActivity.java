/*
 * Registration screen for phone, password, verification code and invite code, used for two account
 * types chosen by a boolean intent extra. RegisterPresenter does the network work and is handed
 * this activity as its view for results. The register button is enabled when phone, password and
 * code all have text, and this is rechecked on each text change. A tap sends the data with the
 * account type after a password length check. On success a driver is taken on to
 * RegisterInfoActivity with the id from the response, and the screen then closes in both cases.
 */
package com.jalvazo.logistics.component.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.InputEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverRegisterActivity extends BaseActivity implements InputEditText.OnTextChangeListener
        , RegisterView, View.OnClickListener {

    private InputEditText mInputPhone;
    private InputEditText mInputPass;
    private InputEditText mInputCode;
    private InputEditText mInputInvite;
    private TextView mTvRegister;
    private TextView mTvRegisterAgreee;
    private static final String IS_DRIVER = "isDriver";
    private boolean isDriver;
    /**
     * isDriver selects which account type the screen registers and which parts of the layout stay
     * visible.
     */
    public static void actionToDriverRegister(Context context, boolean isDriver) {
        Intent intent = new Intent(context, DriverRegisterActivity.class);
        intent.putExtra(IS_DRIVER, isDriver);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_driver_register;
    }

    RegisterPresenter presenter;
    private ImageView mIv;
    private LinearLayout mLl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this activity as its RegisterView, and its results come back through
        // getCodeSuccess, showSuccess and showFail.
        presenter=new RegisterPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initData has to run before the views are set up, since the isDriver branch below reads
        // its value.
        initData();
        mInputPhone = (InputEditText) findViewById(R.id.input_phone);
        mInputPass = (InputEditText) findViewById(R.id.input_pass);
        mInputCode = (InputEditText) findViewById(R.id.input_code);
        mInputInvite = (InputEditText) findViewById(R.id.input_invite);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mTvRegisterAgreee = (TextView) findViewById(R.id.tv_register_agreee);
        mInputPhone.setTextChangeListener(this);
        mInputPass.setTextChangeListener(this);
        mInputCode.setTextChangeListener(this);
        mInputInvite.setTextChangeListener(this);
        mIv = (ImageView) findViewById(R.id.iv);
        mLl = (LinearLayout) findViewById(R.id.ll);
        // For the non-driver type, the image, the linear section and the invite field are hidden,
        // and the button and agreement texts are replaced with the register_now and user_agree
        // strings.
        if(!isDriver){
            mIv.setVisibility(View.GONE);
            mLl.setVisibility(View.GONE);
            mInputInvite.setVisibility(View.GONE);
            mTvRegister.setText(getResources().getString(R.string.register_now));
            mTvRegisterAgreee.setText(getResources().getString(R.string.user_agree));
        }
        mTvRegister.setOnClickListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }

    private void initData(){
        // A missing extra counts as driver, so starting the screen without it gives the full
        // driver layout.
        isDriver=getIntent().getBooleanExtra(IS_DRIVER,true);
    }

    @Override
    public void onHasText(int length) {
        // Runs on text changes in any of the four fields, including the invite field, whose
        // content does not affect the result.
        if (!"".equals(mInputPass.getInputText()) && !"".equals((mInputPhone.getInputText())) && !"".equals(mInputCode.getInputText())) {
            mTvRegister.setEnabled(true);
        } else {
            mTvRegister.setEnabled(false);
        }
    }

    @Override
    public void onTipClick(View v) {
        // The countdown and the code request start only when the phone passes judgePhone.
        if (mInputPhone.judgePhone()) {
            mInputCode.startCountTime();
            presenter.getCode(mInputPhone.getInputText());
        }
    }

    @Override
    public void getCodeSuccess() {
        ToastUtils.show(getReString(R.string.get_code_success));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showSuccess(BaseBean<String> response) {
        if(isDriver){
            try {
                // The first result string is parsed as JSON and its id field passed on; if parsing
                // fails, the stack trace is printed and the screen closes without opening the info
                // step.
                RegisterInfoActivity.actionToRegisterInfo(this, new JSONObject(response.getResult().get(0)).getString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    @Override
    public void showFail(String msg, int code) {
        ToastUtils.show(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_register:
                // A driver maps to RegisterPresenter.DRIVER and any other account to MANUFACTURER.
                int type = isDriver ? RegisterPresenter.DRIVER : RegisterPresenter.MANUFACTURER;
                // Passwords under 6 characters are stopped here with a toast, so a 5-character one
                // never reaches the presenter; phone and code are not checked again on tap.
                if(mInputPass.getInputText().length()<6){
                    ToastUtils.show("密码不能小于6位");
                }else{
                    presenter.register(mInputPhone.getInputText(),mInputPass.getInputText(),mInputCode.getInputText()
                            ,type,mInputInvite.getInputText());
                }
                break;
        }
    }
}
