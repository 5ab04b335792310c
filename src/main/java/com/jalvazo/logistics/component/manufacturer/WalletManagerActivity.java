/*
 * Offers two actions on the pay password: setting or changing it, and recovering a forgotten one.
 * It reads a BlanceBean from the intent to learn whether a password exists and labels the first
 * action to match. That action opens SettingPassActivity with the flag; the other opens
 * ForgetPayPassActivity. A WalletEvent received while registered updates the flag and relabels the
 * action, so after a password is set the same button leads to the change flow.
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
import com.jalvazo.logistics.data.bean.wallet.BlanceBean;
import com.jalvazo.logistics.data.event.WalletEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletManagerActivity extends BaseActivity implements View.OnClickListener {
    private static final String DATA = "data";
    private boolean hasPass;
    private BlanceBean data;
    private TextView mTv;
    private TextView mTv1;

    /**
     * The bean travels as an extra and is read back with getSerializableExtra in initView.
     */
    public static void actionToWalletManager(Context context, BlanceBean result) {
        Intent intent = new Intent(context, WalletManagerActivity.class);
        intent.putExtra(DATA, result);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_wallet_manager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads hasPass and the two views, so it must follow initView. Registration comes
        // after it and lasts until onDestroy.
        initData();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.data = (BlanceBean) getIntent().getSerializableExtra(DATA);
        hasPass = data.getIsPaypwd() == BlanceBean.HAS_PASS;
        mTv = (TextView) findViewById(R.id.tv);
        mTv.setOnClickListener(this);
        mTv1 = (TextView) findViewById(R.id.tv_1);
        mTv1.setOnClickListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }

    private void initData() {
        if (hasPass) {
            mTv.setText(getReString(R.string.fix_pass));
        } else {
            mTv.setText(getReString(R.string.setting_pass));
        }
        mTv1.setText(getReString(R.string.forget_pay_pass));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv:
                SettingPassActivity.actionToSettingPass(this, hasPass);
                break;
            case R.id.tv_1:
                ForgetPayPassActivity.actionToFoget(this);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletEvent(WalletEvent event) {
        // Only hasPass changes; data keeps the flag it arrived with from the intent.
        this.hasPass = event.isHasPass();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
