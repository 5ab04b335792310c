/*
 * Chooses the first screen from the stored session, starts it and closes itself without ever
 * setting a layout.
 */
package com.jalvazo.logistics.component;

import android.app.Activity;
import android.os.Bundle;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;

/**
 * 启动页: routes by the stored token and login type to the main screen or the login screen.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once and used in both branches; any login type other than DRIVER is treated as
        // manufacturer.
        boolean driver = LogisticsApp.getLoginType() == LogisticsApp.DRIVER;
        // Only an exactly empty token counts as logged out, which matches the value judgeLogin
        // stores on status 301 or 302.
        if ("".equals(LogisticsApp.token)) {
            if (driver) {
                DriverLoginActivity.actionToLoginLogin(this);
            } else {
                ManufacturerLoginActivity.actionToLoginLogin(this);
            }
        } else if (driver) {
            MainActivity.actionToMain(this);
        } else {
            FaMainActivity.actionManuFactuer(this);
        }
        // Finished at once so that pressing back on the next screen does not return here.
        finish();
    }
}
