/*
 * Checks the login screens. A driver login reaches the main screen and leaves a token and the
 * driver login type in the app's static state. The switch link leads to the shipper login, and its
 * success opens the shipper main screen. The login button stays disabled until both phone and
 * password hold text, and a wrong password is answered with the server's message as a toast.
 */
package com.jalvazo.logistics.component.login;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void driverLogsInToTheHall() {
        logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        assertFalse("".equals(LogisticsApp.token));
        assertEquals(LogisticsApp.DRIVER, LogisticsApp.getLoginType());
    }

    @Test
    public void switchingRoleLogsInAShipper() {
        DriverLoginActivity driver = open(DriverLoginActivity.class, new Intent().putExtra("msg", ""));
        tap(driver, R.id.tv_switch);
        ManufacturerLoginActivity shipper = next(ManufacturerLoginActivity.class);
        input(shipper, R.id.input_phone, SHIPPER);
        input(shipper, R.id.input_pass, PASSWORD);
        tap(shipper, R.id.tv_login);
        next(FaMainActivity.class);
        assertEquals(LogisticsApp.MANUFACTUER, LogisticsApp.getLoginType());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsDisableLogin() {
        DriverLoginActivity activity = open(DriverLoginActivity.class, new Intent().putExtra("msg", ""));
        input(activity, R.id.input_phone, DRIVER);
        // Only the phone is filled at this point, so the button must still be disabled; typing the
        // password is what enables it.
        assertFalse(activity.findViewById(R.id.tv_login).isEnabled());
        input(activity, R.id.input_pass, "654321");
        assertTrue(activity.findViewById(R.id.tv_login).isEnabled());
        tap(activity, R.id.tv_login);
        // The password typed here is not the one the driver logs in with elsewhere, so the server
        // refuses it and its message is expected as the toast.
        waitForToast("账号或密码错误");
    }
}
