/*
 * Checks the driver's "me" tab for three server states of a driver: verified, failed verification,
 * and newly registered and under review. Each test logs in with the AppTestBase helpers and opens
 * the tab through profile(). It then reads TextViews and enabled flags. The verified case also
 * follows the car info and score entries into their activities. The third test first requests an
 * SMS code and registers over the data factories, blocking on a shared flag, so the new account
 * exists before the login.
 */
package com.jalvazo.logistics.component.person;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.register.RegisterInfoActivity;
import com.jalvazo.logistics.component.register.RegisterPresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.factory.PublicFactory;
import com.jalvazo.logistics.data.factory.RegisterFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DriverProfileTest extends AppTestBase {

    /** Logs the driver in, opens the "me" tab and waits until /driver has filled the name. */
    private static View profile(String phone) {
        MainActivity main = logIn(DriverLoginActivity.class, phone, MainActivity.class);
        tap(main, R.id.tv_person);
        // A one-element array lets the lambda store the view it finds, since a local captured by a
        // lambda must be effectively final.
        final View[] view = new View[1];
        waitFor(() -> {
            // The fragment list is scanned again on every poll because the PersonFragment may
            // attach only after the tab switch has been handled.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PersonFragment) view[0] = f.getView();
            }
            // An empty name means the profile request has not answered yet, and returning earlier
            // would let the callers assert on blank fields.
            return view[0] != null && !"".equals(text(view[0], R.id.tv_name));
        });
        return view[0];
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void verifiedDriverSeesFiguresAndOpensCarAndScore() {
        View me = profile(DRIVER);
        assertEquals("张建国", text(me, R.id.tv_name));
        // Polled rather than asserted, since the name being filled does not prove the order count
        // has been filled too.
        waitFor(() -> "1".equals(text(me, R.id.tv_order_number)));
        assertEquals("5", text(me, R.id.tv_score));
        // Only rules out "0", which is the figure the failed-verification driver sees further
        // down.
        assertFalse("0".equals(text(me, R.id.tv_income)));
        assertTrue(me.findViewById(R.id.ll_income).isEnabled());
        // For a verified driver the name is not tappable; in the failed case it is, and a tap
        // reopens registration.
        assertFalse(me.findViewById(R.id.tv_name).isEnabled());

        tap(me, R.id.tv_car_info);
        final CarInfoActivity car = next(CarInfoActivity.class);
        waitFor(() -> text(car, R.id.tv_car_number).contains("沪A12345"));
        assertEquals("车辆类型:4.2米厢式货车", text(car, R.id.tv_type));
        assertEquals("载重2吨\n长*宽*高4.2米*1.8米*1.8米", text(car, R.id.tv_size));

        tap(me, R.id.ll_score);
        final ScoreActivity score = next(ScoreActivity.class);
        waitFor(() -> "5".equals(text(score, R.id.tv_score)));
        assertEquals("1人", text(score, R.id.tv_five_score));
        assertEquals("0人", text(score, R.id.tv_one_score));
    }

    @Test
    public void failedDriverSeesTheFailureAndTheNameReopensRegistration() {
        // The expected texts below show that the test server answers this number as a driver whose
        // verification failed.
        View me = profile("13900000002");
        assertEquals("认证失败，点击重新提交", text(me, R.id.tv_name));
        assertFalse(me.findViewById(R.id.ll_income).isEnabled());
        assertFalse(me.findViewById(R.id.ll_order_his).isEnabled());
        assertEquals("0", text(me, R.id.tv_income));
        assertTrue(me.findViewById(R.id.tv_name).isEnabled());
        tap(me, R.id.tv_name);
        assertNotNull(next(RegisterInfoActivity.class));
    }

    @Test
    public void newlyRegisteredDriverIsBeingVerified() {
        final String phone = "13900000077";
        final boolean[] done = new boolean[1];
        PublicFactory.getInstance().getCode(listener(done), phone);
        waitFor(() -> done[0]);
        // Cleared between the two calls so the next wait cannot pass on the code request's answer.
        done[0] = false;
        // The register call needs the SMS code, which is read back from what the test server sent
        // to this number.
        RegisterFactory.getInstance().register(listener(done), phone, PASSWORD, server.lastCode(phone), RegisterPresenter.DRIVER, "");
        waitFor(() -> done[0]);
        View me = profile(phone);
        assertEquals("认证审核中", text(me, R.id.tv_name));
        assertFalse(me.findViewById(R.id.ll_score).isEnabled());
    }

    /**
     * The listener sets done[0], which waitFor polls, only for a 200 status; any failure callback
     * is turned into an AssertionError.
     */
    private static BaseNetWorkFactory.Listener<BaseBean<String>> listener(final boolean[] done) {
        return new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                assertEquals(200, response.getStatus());
                done[0] = true;
            }

            @Override
            public void onFailure(Exception e, int code) {
                throw new AssertionError(e);
            }
        };
    }
}
