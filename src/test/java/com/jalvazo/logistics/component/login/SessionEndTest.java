/*
 * Covers the two ways the server ends a session. With a token the server never issued, the driver
 * main screen sends the app back to driver login with the token cleared and an empty message.
 * Logging the same shipper in twice leaves the first token replaced. Reopening the shipper main
 * screen with that old token clears it, opens shipper login once per request and shows the
 * server's message in a popup. Confirming that popup must lead back into the shipper main screen.
 */
package com.jalvazo.logistics.component.login;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;
import com.jalvazo.logistics.utils.CommonThreadPool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SessionEndTest extends AppTestBase {

    @Test
    public void anExpiredTokenSendsTheDriverBackToLogin() {
        // The server never issued this token, so the main screen's first request with it ends the
        // session.
        LogisticsApp.setToken("0123456789abcdef0123456789abcdef");
        open(MainActivity.class, new Intent());
        DriverLoginActivity login = next(DriverLoginActivity.class);
        waitForToast("请重新登录");
        assertEquals("", LogisticsApp.token);
        // This path opens login with an empty message, unlike the login-elsewhere case below,
        // whose message comes in a popup.
        assertEquals("", login.getIntent().getStringExtra("msg"));
    }

    @Test
    public void aLoginElsewhereShowsTheServersMessageAndReLoginWorks() {
        // Each login waits for its screen's requests to finish, so none of them is still in flight
        // when the token is swapped below.
        loaded(logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class));
        // The second login replaces this token on the server, which makes it the session another
        // device has taken over.
        String replaced = LogisticsApp.token;
        loaded(logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class));
        LogisticsApp.setToken(replaced);
        open(FaMainActivity.class, new Intent());
        next(ManufacturerLoginActivity.class);
        assertEquals("", LogisticsApp.token);
        // Every request of the screen has answered (the app sends them on its pool) before its login screens are counted.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) CommonThreadPool.getInstance().getThreadPool();
        waitFor(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
        // Idling the main looper lets the popup posted by those answers show before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("您的账号已在其他设备登录,如非本人操作请及时修改密码",
                ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString());
        // Each of the screen's requests answered 302 and opened the login screen (it clears the task).
        for (Intent more; (more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Every queued start is checked, so no request of the screen opened anything but the
            // shipper login.
            assertEquals(ManufacturerLoginActivity.class.getName(), more.getComponent().getClassName());
        }
        // Confirming the popup must end in the shipper main screen, which is the re-login the
        // test's name refers to.
        tap(popup.getContentView(), R.id.tv_confirm);
        next(FaMainActivity.class);
    }

    /** Waits until the main screen's goods and header have loaded, so no request of it is left in flight. */
    private static void loaded(FaMainActivity main) {
        // Both conditions are needed: the header name and the bottom bar each appear only after
        // their own load.
        waitFor(() -> SHIPPER.equals(text(main, R.id.tv_name)) && main.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
    }
}
