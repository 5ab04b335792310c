/*
 * Manufacturer version of the shared login screen. It returns the manufacturer type code and
 * routes the forget, register and switch actions for that role. After the base class gets a
 * successful login, it opens the manufacturer main screen and records the role. Like the driver
 * launcher, it clears the task before starting.
 */
package com.jalvazo.logistics.component.login;

import android.content.Context;
import android.content.Intent;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;
import com.jalvazo.logistics.component.register.DriverRegisterActivity;
import com.jalvazo.logistics.utils.SPUtils;

/**
 * 制造商登录页面
 */
public class ManufacturerLoginActivity extends LoginActivity {


    public static void actionToLoginLogin(Context context) {
        actionToLoginLogin(context,"");
    }
    /**
     * A non-empty msg makes the base class show the re-login popup once the screen opens.
     */
    public static void actionToLoginLogin(Context context,String msg) {
        Intent intent = new Intent(context, ManufacturerLoginActivity.class);
        intent.putExtra(MSG,msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int initType() {
        return MANUFACTUTER_TYPE;
    }

    @Override
    protected void login(String phone, String pass) {
        // Sets the manufacturer role for this session and saves it under "type", following the
        // same steps as the driver flow.
        LogisticsApp.setLoginType(LogisticsApp.MANUFACTUER);
        FaMainActivity.actionManuFactuer(this);
        SPUtils.getInstance(this).put("type",LogisticsApp.MANUFACTUER);
        finish();
    }

    @Override
    protected void forget() {
        ForgetPassActivity.actionForgetPass(this, false);
    }

    @Override
    protected void register() {
        // Opens the same registration screen drivers reach, but passes false as its flag.
        DriverRegisterActivity.actionToDriverRegister(this,false);
    }
    @Override
    protected void switchType() {
        // Starts the driver login, which clears the task, and finishes this screen.
        DriverLoginActivity.actionToLoginLogin(this);
        finish();
    }
}
