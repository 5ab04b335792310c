/*
 * Driver version of the shared login screen. It gives the base class the driver type code and
 * decides where each button leads. The base class sends the network login and calls login() only
 * after a reply with status 200. Its launcher clears the task, so this screen replaces any screen
 * stack that is open.
 */
package com.jalvazo.logistics.component.login;

import android.content.Context;
import android.content.Intent;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.register.DriverRegisterActivity;
import com.jalvazo.logistics.utils.SPUtils;

public class DriverLoginActivity extends LoginActivity {

    /**
     * Passes an empty message, so the base class skips the re-login popup.
     */
    public static void actionToLoginLogin(Context context) {
        actionToLoginLogin(context,"");
    }

    public static void actionToLoginLogin(Context context,String msg) {
        Intent intent = new Intent(context, DriverLoginActivity.class);
        intent.putExtra(MSG,msg);
        // NEW_TASK lets a non-activity context start this screen; CLEAR_TASK removes every
        // activity already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int initType() {
        return DRIVER_TYPE;
    }

    @Override
    protected void login(String phone, String pass) {
        // Runs once the server has accepted the credentials. The driver role is set for this
        // session and also saved under "type" in preferences.
        LogisticsApp.setLoginType(LogisticsApp.DRIVER);
        MainActivity.actionToMain(this);
        SPUtils.getInstance(this).put("type", LogisticsApp.DRIVER);
        finish();
    }

    @Override
    protected void forget() {
        ForgetPassActivity.actionForgetPass(this, true);

    }

    @Override
    protected void register() {
        DriverRegisterActivity.actionToDriverRegister(this, true);
    }


    @Override
    protected void switchType() {
        // Opens the manufacturer login and closes this one, so the two screens never stack.
        ManufacturerLoginActivity.actionToLoginLogin(this);
        finish();
    }
}
