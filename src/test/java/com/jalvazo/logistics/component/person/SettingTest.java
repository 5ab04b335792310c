/*
 * Covers the settings actions: logout for both roles, which clears LogisticsApp.token and returns
 * to that role's login screen, and the version check run by UpdateService against three server
 * answers (newer, same, refused). Robolectric records started services without running them, so
 * the tests take the recorded start intents, build the services themselves and call their
 * lifecycle methods. The update test also connects bindService to a DownloadService instance by
 * hand.
 */
package com.jalvazo.logistics.component.person;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;
import com.jalvazo.logistics.component.update.DownloadService;
import com.jalvazo.logistics.component.update.UpdateActivity;
import com.jalvazo.logistics.component.update.UpdateService;
import com.jalvazo.logistics.services.LocationServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestBase {

    @Test
    public void bothRolesLogOutAndTheDriversLocationUploadStops() {
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        // Built from the start intent the login recorded; only created, which is enough for its
        // shadow to record the stopSelf that logout causes.
        LocationServices location = Robolectric.buildService(LocationServices.class, startedService(LocationServices.class)).create().get();
        tap(main, R.id.tv_person);
        // The profile tab's request answers before the session ends.
        waitFor(() -> !"".equals(text(main, R.id.tv_name)));
        tap(main, R.id.tv_setting);
        logOut(next(SettingActivity.class));
        next(DriverLoginActivity.class);
        // The location service must stop itself once the driver logs out.
        assertTrue(shadowOf(location).isStoppedBySelf());
        assertEquals("", LogisticsApp.token);

        // The shipper logs in within the same test after the driver's logout.
        FaMainActivity shipper = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        tap(shipper, R.id.tv_setting);
        logOut(next(SettingActivity.class));
        next(ManufacturerLoginActivity.class);
        assertEquals("", LogisticsApp.token);
    }

    @Test
    public void aNewerVersionDownloadsWithProgressAndStartsTheInstaller() {
        // The server now advertises 1.1.0, which is newer than the app's 1.0.0 that the about page
        // shows.
        server.setLatestVersion("1.1.0");
        // Settings is opened directly, without a login, since the version check is the only action
        // used.
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.tv_update);
        runUpdateService();
        UpdateActivity dialog = next(UpdateActivity.class);
        assertEquals("发现新版本 V1.1.0", text(dialog, R.id.tv_title));
        // The system joins the presenter's bindService to the running DownloadService.
        Application app = RuntimeEnvironment.getApplication();
        DownloadService download = Robolectric.buildService(DownloadService.class).create().get();
        // After this, a bindService for DownloadService's component receives this instance's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), download.onBind(null));
        tap(dialog, R.id.btn_update);
        // Polled, since the installer is started only after the download has run to its end.
        Intent install = startedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(".apk"));
        // The progress views are checked after the install intent, by which point they show 100.
        assertEquals("100%", text(dialog, R.id.tv_update_progress));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress_update)).getProgress());
    }

    @Test
    public void theManualCheckSaysWhenTheVersionIsLatest() {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.tv_update);
        runUpdateService();
        waitForToast("已是最新版本");
        // On the latest version nothing is started, so no update dialog opens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRefusedCheckShowsTheServersMessage() {
        // The check endpoint answers with status 500, and the toast carries the server's message.
        server.fail("/comm/checkUpgrade", 500);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.tv_update);
        runUpdateService();
        waitForToast("服务器繁忙");
    }

    /**
     * Taps logout, then confirms in the popup it shows.
     */
    private static void logOut(Activity settings) {
        tap(settings, R.id.tv_off);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), R.id.tv_confirm);
    }

    /** The last start of that service (the app's own start also runs the daily update check). */
    private static Intent startedService(Class<?> type) {
        Intent intent, last = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                last = intent;
            }
        }
        // Fails with the service's simple name when no start of it was recorded.
        assertNotNull(type.getSimpleName() + " not started", last);
        return last;
    }

    /**
     * Runs the started check: the system hands the service its create and its start one after the other, before
     * the answer to the request made in onCreate is handled (the controller's create() would handle it first).
     */
    private static void runUpdateService() {
        Intent intent = startedService(UpdateService.class);
        final UpdateService service = Robolectric.buildService(UpdateService.class, intent).get();
        // Calls onCreate and onStartCommand back to back, like the system, so the request sent in
        // onCreate is answered only after the start has run.
        service.onCreate();
        service.onStartCommand(intent, 0, 1);
        // The service stopping itself marks the end of the check, whichever of the three answers
        // came back.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    private static Intent startedActivity() {
        final Intent[] intent = new Intent[1];
        // The assignment inside the condition keeps the intent that was found, because each call
        // removes it from the queue.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }
}
