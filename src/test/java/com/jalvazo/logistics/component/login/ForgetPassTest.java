/*
 * Runs the forgotten-password flow end to end: from the driver login screen it opens the reset
 * screen and has the test server send an SMS code. It sets a new password with that code, then
 * logs in with the new password on the still-open login screen and expects the main screen next.
 */
package com.jalvazo.logistics.component.login;

import android.content.Intent;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ForgetPassTest extends AppTestBase {

    @Test
    public void aNewPasswordSetWithTheSmsCodeLogsIn() {
        DriverLoginActivity login = open(DriverLoginActivity.class, new Intent().putExtra("msg", ""));
        tap(login, R.id.tv_forget);
        ForgetPassActivity forget = next(ForgetPassActivity.class);
        input(forget, R.id.input_phone, DRIVER);
        // The send-code control sits inside the code field's own view, so it is looked up through
        // that view and not through the activity.
        forget.findViewById(R.id.input_code).findViewById(R.id.tip_text).performClick();
        // The code exists only once the server has recorded it, so the test polls for it before
        // typing it.
        waitFor(() -> server.lastCode(DRIVER) != null);
        input(forget, R.id.input_code, server.lastCode(DRIVER));
        input(forget, R.id.input_new_pass, "654321");
        tap(forget, R.id.tv_login);
        waitForToast("密码修改成功");
        assertTrue(forget.isFinishing());
        input(login, R.id.input_phone, DRIVER);
        input(login, R.id.input_pass, "654321");
        tap(login, R.id.tv_login);
        next(MainActivity.class);
    }
}
