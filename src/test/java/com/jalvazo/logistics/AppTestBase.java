package com.jalvazo.logistics;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.component.login.LoginActivity;
import com.jalvazo.logistics.widget.InputEditText;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub backend on 127.0.0.1, started afresh from its
 * seed for every test on one port per run (NetworkConstants reads the port once).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String SHIPPER = "13800000001";
    public static final String DRIVER = "13900000001";
    public static final String PASSWORD = "123456";
    private static final int PORT = freePort();

    static {
        System.setProperty("logistics.base_url", "http://127.0.0.1:" + PORT);
    }

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(PORT);
        // FileProvider caches the roots of the first test's data folder; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Robolectric destroys no finished screen: a fresh EventBus keeps earlier tests' screens from answering.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Idles the main looper until the condition holds (requests answer on the app's thread pool). A condition
     * that throws reads a view that is not there yet (a loading view stands in its place): it is tried again
     * until the bound, which reports the last error.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                last = null;
            } catch (Exception e) {
                last = e;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time", last);
    }

    protected static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Builds and shows the activity that the step just taken started, checking its class. */
    protected static <T extends Activity> T next(Class<T> type) {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return open(type, intent[0]);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(View parent, int id) {
        tap(parent.findViewById(id));
    }

    /**
     * Taps the view as a step: the screens started before it are forgotten first (Robolectric keeps every
     * started intent, the camera's and the dialer's too), so that next() waits for what this tap starts.
     */
    protected static void tap(View view) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void input(Activity activity, int id, String text) {
        ((InputEditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the role's login screen and returns the main screen it opens. */
    protected static <T extends Activity> T logIn(Class<? extends LoginActivity> login, String phone, Class<T> main) {
        LoginActivity activity = open(login, new Intent().putExtra("msg", ""));
        input(activity, R.id.input_phone, phone);
        input(activity, R.id.input_pass, PASSWORD);
        tap(activity, R.id.tv_login);
        return next(main);
    }

    /** Fills phone and password on the register screen, asks for the SMS code and returns the code the server sent. */
    protected String requestCode(Activity register, String phone) {
        input(register, R.id.input_phone, phone);
        input(register, R.id.input_pass, PASSWORD);
        register.findViewById(R.id.input_code).findViewById(R.id.tip_text).performClick();
        waitForToast("验证码已发送");
        return server.lastCode(phone);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
