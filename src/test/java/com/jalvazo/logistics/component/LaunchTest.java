/*
 * Checks what the app does at start. The launch screen routes to a login or main screen from the
 * stored role and token, and the application reports the device once per version and runs a quiet
 * update check at most once a day. restart() imitates a new process by emptying the token,
 * resetting the role and calling the application's onCreate again, so each launch sees only what
 * was persisted.
 */
package com.jalvazo.logistics.component;

import android.app.Application;
import android.content.Intent;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;
import com.jalvazo.logistics.component.update.UpdateService;
import com.jalvazo.logistics.utils.SPUtils;
import com.jalvazo.logistics.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherRoutesByTheStoredRoleAndToken() {
        // With nothing stored the launcher opens the driver login. After a shipper login it opens
        // the shipper main screen, and once the token is emptied it opens the shipper login, so
        // the stored role outlives the token.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        next(DriverLoginActivity.class);
        logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        restart();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        next(FaMainActivity.class);
        LogisticsApp.setToken("");
        restart();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        next(ManufacturerLoginActivity.class);
    }

    @Test
    public void startReportsTheDeviceOncePerVersionAndChecksForUpdatesOnceADay() {
        // Runs the work posted at start before the stored values are read.
        ShadowLooper.idleMainLooper();
        final String device = LogisticsApp.deviceId;
        assertFalse("".equals(device));
        assertEquals(device, prefs().getString("device"));
        // The report counts as done once the server holds the device and the stored version marker
        // reads 1.0.0.
        waitFor(() -> server.devices().containsKey(device) && "1.0.0".equals(prefs().getString("devices")));
        runUpdateCheck();
        assertEquals(TimeUtils.getCreatedYMD(System.currentTimeMillis() + ""), prefs().getString("update_time"));

        // Next start, same version, same day: no report, no check.
        int port = server.port();
        // A new server on the same port starts with no reported devices, so any later report would
        // show in server.devices().
        server.stop();
        server = StubServer.start(port);
        restart();
        ShadowLooper.idleMainLooper();
        assertNull(startedService(UpdateService.class));
        // A day later the check runs again; the device is still not reported again.
        prefs().put("update_time", "2000-01-01");
        restart();
        ShadowLooper.idleMainLooper();
        runUpdateCheck();
        assertEquals(Collections.emptyMap(), server.devices());
    }

    /** The next launch: the process lost its static state, the application starts again. */
    private static void restart() {
        LogisticsApp.token = "";
        LogisticsApp.setLoginType(LogisticsApp.DRIVER);
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static SPUtils prefs() {
        return SPUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Consumes started-service intents in order until one of that class turns up, so a later call
     * sees only services started after the match. Returns null once the queue is empty.
     */
    private static Intent startedService(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the started quiet update check as the system would, until it stops itself. */
    private static void runUpdateCheck() {
        // The check must run with show false. The service gets one start command, the test waits
        // until it stops itself, and no activity may have been started by then.
        Intent intent = startedService(UpdateService.class);
        assertFalse(intent.getBooleanExtra("show", true));
        final UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
