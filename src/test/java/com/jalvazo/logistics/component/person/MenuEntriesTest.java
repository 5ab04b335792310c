/*
 * Exercises three entries reached from the person menus: the customer-service call popup for both
 * roles, the about page under settings, and the message list opened from the hall's right title
 * button. Popup buttons are found through Robolectric's latest popup window. Started intents are
 * read from the application's shadow, which queues them until they are taken.
 */
package com.jalvazo.logistics.component.person;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Calling customer service, about us, the message list. */
public class MenuEntriesTest extends AppTestBase {

    @Test
    public void callingCustomerServiceOpensTheDialerAfterConfirming() {
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        tap(main, R.id.tv_person);
        tap(main, R.id.tv_customer_service);
        // Cancelling has to start nothing, so the started-activity queue stays empty.
        tap(popupButton(R.id.tv_cancel));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(main, R.id.tv_customer_service);
        tap(popupButton(R.id.tv_confirm));
        assertDialer();

        // The shipper logs in within the same test, and its home page's link entry shows the same
        // confirm popup.
        FaMainActivity shipper = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        tap(shipper, R.id.tv_link);
        tap(popupButton(R.id.tv_confirm));
        assertDialer();
    }

    @Test
    public void aboutUsShowsTheVersion() {
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        tap(main, R.id.tv_person);
        tap(main, R.id.tv_setting);
        SettingActivity setting = next(SettingActivity.class);
        tap(setting, R.id.tv_about);
        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals("运输 V1.0.0", text(about, R.id.tv_version));
    }

    @Test
    public void messageListOpensFromTheHall() {
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        tap(main, R.id.tv_right);
        MessageListActivity messages = next(MessageListActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_message);
        // The test server returns a single message for this driver.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Asserts the latest popup is still showing before the lookup, so a tap on a popup that was
     * already dismissed fails here instead of passing silently.
     */
    private static View popupButton(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(true, popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /**
     * Takes the next started intent off the queue. ACTION_DIAL only fills in the dialer, and the
     * number comes from the link_phone_number resource, so the test follows that string.
     */
    private static void assertDialer() {
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + RuntimeEnvironment.getApplication().getString(R.string.link_phone_number), dial.getDataString());
    }
}
