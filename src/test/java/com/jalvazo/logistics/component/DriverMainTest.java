/*
 * Logs in as the driver and checks that each bottom tab shows only its own fragment. It then runs
 * the location service with fixes supplied through a system property, and checks that each fix is
 * saved locally and uploaded as the driver's position on order 201. The service is built from the
 * intent the app itself started, and the property is cleared in a finally block so no later test
 * sees a fixed location.
 */
package com.jalvazo.logistics.component;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.order.OrderApi;
import com.jalvazo.logistics.component.order.OrderFragment;
import com.jalvazo.logistics.component.person.PersonFragment;
import com.jalvazo.logistics.component.service.ServiceFragment;
import com.jalvazo.logistics.services.LocationServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriverMainTest extends AppTestBase {

    @Test
    public void tabsSwitchAndEveryLocationFixIsUploaded() throws Exception {
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        assertShown(main, OrderFragment.class);
        tap(main, R.id.tv_service);
        assertShown(main, ServiceFragment.class);
        // The tab just selected is expected to be disabled while its fragment shows.
        assertFalse(main.findViewById(R.id.tv_service).isEnabled());
        tap(main, R.id.tv_person);
        assertShown(main, PersonFragment.class);
        tap(main, R.id.tv_order);
        assertShown(main, OrderFragment.class);

        Intent started;
        // Drains started services in order until the location service appears; if it never does,
        // the queue runs out, started is null and the test fails there.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!LocationServices.class.getName().equals(started.getComponent().getClassName()));
        System.setProperty("logistics.location", "31.3203,120.7601");
        ServiceController<LocationServices> service = Robolectric.buildService(LocationServices.class, started).create();
        try {
            waitForGeo("31.3203,120.7601", "120.7601,31.3203");
            // A second, different fix must also reach both places, so the test covers more than
            // the first upload.
            System.setProperty("logistics.location", "30.3101,120.3502");
            waitForGeo("30.3101,120.3502", "120.3502,30.3101");
        } finally {
            service.destroy();
            System.clearProperty("logistics.location");
        }
    }

    /**
     * The fix saved for the route screen ("lat,lng") and the driver's position on the server ("lng,lat"),
     * letting one location interval pass per try (a fix that comes while an upload is pending is skipped).
     */
    private static void waitForGeo(final String saved, final String uploaded) {
        // Each try idles the main looper for three seconds of simulated time. It then compares the
        // stored fix with the saved form and asks the server for order 201's driver position,
        // which must hold the same coordinates with longitude first.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return saved.equals(LogisticsApp.getGeoLocation())
                    && uploaded.equals(OrderApi.post("/orders/details", "token", LogisticsApp.token, "id", "201")
                    .getJSONObject("driver").getString("geo"));
        });
    }

    /**
     * Every fragment must be added and not hidden exactly when it is of the expected type, so both
     * a wrong tab and two visible tabs fail. The size check keeps an empty manager from passing
     * vacuously.
     */
    private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getClass().getSimpleName(), type.isInstance(f), f.isAdded() && !f.isHidden());
        }
        assertTrue(main.getSupportFragmentManager().getFragments().size() > 0);
    }
}
