/*
 * Lets the user reset their payment password by proving they own the stored phone number. initView
 * reads the phone number saved under the preference key "phone" and writes a masked copy into the
 * prompt. A tap on the input's tip asks PublicFactory to text a code to that number. The confirm
 * button checks that a code was typed and then submits it through WalletFactory. On status 200 the
 * screen opens SettingPassActivity and closes itself.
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
import com.jalvazo.logistics.data.factory.PublicFactory;
import com.jalvazo.logistics.data.factory.WalletFactory;
import com.jalvazo.logistics.utils.SPUtils;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.InputEditText;

public class ForgetPayPassActivity extends BaseActivity implements InputEditText.OnTextChangeListener, View.OnClickListener {


    /**
     * Static launcher; no extras are passed because the phone number comes from preferences and
     * not from the intent.
     */
    public static void actionToFoget(Context context) {
        Intent intent = new Intent(context, ForgetPayPassActivity.class);
        context.startActivity(intent);
    }


    private TextView mTip;
    private TextView mTvTip1;
    private InputEditText mInputCode;
    /**
     * The {phone} placeholder is replaced in initView with the masked number.
     */
    private String text = "我们将发送验证码到{phone},请输入验证码以验证身份";
    private String phone;
    private TextView mTvConfirm;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_forget_pay_pass;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The same unmasked number is later sent to getCode, so initView must run before any tip
        // click.
        phone = SPUtils.getInstance(this).getString("phone");
        mTip = (TextView) findViewById(R.id.tip);
        mInputCode = (InputEditText) findViewById(R.id.input_code);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mInputCode.setTextChangeListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvTip1 = (TextView) findViewById(R.id.tv_tip1);
        // This warning stays hidden until confirm is pressed with an empty code.
        mTvTip1.setVisibility(View.GONE);
        mTip.setText(text.replace("{phone}", SystemUtils.generatePhoneMask(phone)));
    }

    @Override
    protected View setContent() {
        return null;
    }

    /**
     * Any text change hides the empty-code warning again, so it only shows until the user starts
     * typing.
     */
    @Override
    public void onHasText(int length) {
        mTvTip1.setVisibility(View.GONE);
    }

    /**
     * The countdown on the input starts only when the server answers 200; any other status goes to
     * toastError and no countdown runs.
     */
    @Override
    public void onTipClick(View v) {
        PublicFactory.getInstance().getCode(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    ToastUtils.show("验证码已发送，请注意查收");
                    mInputCode.startCountTime();
                } else {
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
            }
        }, phone);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Only an exactly empty string counts as missing; a code of spaces is still
                // submitted.
                if("".equals(mInputCode.getInputText())){
                    mTvTip1.setVisibility(View.VISIBLE);
                }else{
                    sendPayForget();
                }
                break;
        }
    }

    /**
     * Sends the typed code. On status 200 it opens the password-setting screen with false and
     * calls finish(), so Back from there skips this screen.
     */
    private void sendPayForget() {
        WalletFactory.getInstance().sendPayForget(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    SettingPassActivity.actionToSettingPass(ForgetPayPassActivity.this,false);
                    finish();
                } else {
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        }, mInputCode.getInputText());
    }
}
