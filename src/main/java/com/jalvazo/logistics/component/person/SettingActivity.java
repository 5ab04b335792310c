/*
 * Settings screen with three actions: about, check for updates, and log out. Logging out goes
 * through ExitPopup: its confirm calls presenter.loginOff, and on success showSuccess clears the
 * token and opens the login screen for the current login type before closing. The update action
 * starts UpdateService directly; the update callback only shows the server message.
 */
package com.jalvazo.logistics.component.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.update.UpdateService;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.publiv.UpdateBean;
import com.jalvazo.logistics.data.event.StopLocationEvent;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.poupwindow.ExitPopup;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener, SettingView, ExitPopup.ConfirmListener {

    private TextView mTvAbout;
    private TextView mTvUpdate;
    private TextView mTvOff;
    private ExitPopup exitPopup;
    SettingPresenter presenter;

    public static void actionSetting(Context mContext) {
        Intent intent = new Intent(mContext, SettingActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so onConfirm always has a presenter when the popup is confirmed.
        presenter = new SettingPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvAbout = (TextView) findViewById(R.id.tv_about);
        mTvAbout.setOnClickListener(this);
        mTvUpdate = (TextView) findViewById(R.id.tv_update);
        mTvUpdate.setOnClickListener(this);
        mTvOff = (TextView) findViewById(R.id.tv_off);
        mTvOff.setOnClickListener(this);
        exitPopup = new ExitPopup(this);
        // The activity registers itself so that confirming the popup calls onConfirm.
        exitPopup.setListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about://关于
                AboutUsActivity.actionToAbout(this);
                break;
            case R.id.tv_update://检查更新
                // Starts the update service with its flag set to true.
                UpdateService.actionUpdateService(this, true);
                break;
            case R.id.tv_off://退出登录
                exitPopup.onShow(v);
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showSuccess(BaseBean<String> response) {
        // The token is emptied before going to a login screen, so the stored session is gone by
        // then.
        LogisticsApp.setToken("");
        if (LogisticsApp.getLoginType() == LogisticsApp.DRIVER) {
            // Drivers also post StopLocationEvent so location subscribers can stop before the
            // driver login screen opens.
            EventBus.getDefault().post(new StopLocationEvent());
            DriverLoginActivity.actionToLoginLogin(this);
        } else {
            ManufacturerLoginActivity.actionToLoginLogin(this);
        }
        // Closes settings so going back from the login screen does not return here.
        finish();
    }

    @Override
    public void showFail(String msg, int code) {
        toastError(code, msg);
    }

    @Override
    public void update(BaseBean<UpdateBean> response) {
        ToastUtils.show(response.getMsg());
    }

    @Override
    public void onConfirm() {
        presenter.loginOff();
    }
}
