/*
 * Runs registration through the screens, starting from each login screen. A driver first types a
 * wrong code, which is refused, then the right one, and goes on to the info wizard. A shipper's
 * registration closes the register screen without starting another one, and the new account then
 * logs in from the shipper login screen that is still open. The code has to be requested for the
 * phone number before it can be typed.
 */
package com.jalvazo.logistics.component.register;

import android.content.Intent;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {

    @Test
    public void aDriverGoesOnToTheInfoWizardAfterAWrongCodeIsRefused() {
        DriverLoginActivity login = open(DriverLoginActivity.class, new Intent().putExtra("msg", ""));
        tap(login, R.id.tv_register);
        DriverRegisterActivity register = next(DriverRegisterActivity.class);
        String code = requestCode(register, "13900000009");
        // The wrong code can never match the issued one: if the issued code is "000000", "111111"
        // is typed, and otherwise "000000" is typed (for example, an issued "482913" gets
        // "000000").
        input(register, R.id.input_code, "000000".equals(code) ? "111111" : "000000");
        tap(register, R.id.tv_register);
        waitForToast("验证码错误");
        // After a refusal the register screen stays open, so the same activity takes the correct
        // code next.
        assertFalse(register.isFinishing());
        input(register, R.id.input_code, code);
        tap(register, R.id.tv_register);
        RegisterInfoActivity info = next(RegisterInfoActivity.class);
        // The wizard is handed the new account in its "id" extra.
        assertFalse("".equals(info.getIntent().getStringExtra("id")));
        assertTrue(register.isFinishing());
    }

    @Test
    public void aShipperReturnsToLoginAndLogsInWithTheNewAccount() {
        ManufacturerLoginActivity login = open(ManufacturerLoginActivity.class, new Intent().putExtra("msg", ""));
        tap(login, R.id.tv_register);
        DriverRegisterActivity register = next(DriverRegisterActivity.class);
        input(register, R.id.input_code, requestCode(register, "13800000009"));
        tap(register, R.id.tv_register);
        // The shipper path ends by finishing the register screen rather than by starting a new
        // one.
        waitFor(register::isFinishing);
        // next already took the register screen's start, so null here means nothing else was
        // started and the login screen underneath is in front again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        input(login, R.id.input_phone, "13800000009");
        input(login, R.id.input_pass, PASSWORD);
        tap(login, R.id.tv_login);
        next(FaMainActivity.class);
    }
}
