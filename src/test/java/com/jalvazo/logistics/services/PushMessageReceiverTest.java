/*
 * Delivers the push channel's broadcasts to the app's own package and checks the logged-in main
 * screen. Each MESSAGE_RECEIVED broadcast adds to the count on the refresh banner. A
 * NOTIFICATION_OPENED broadcast whose extraMap holds an order id under "ext" opens that order's
 * detail screen, for a driver or a shipper. The broadcast helper idles the main looper, so
 * receivers have run before each assert.
 */
package com.jalvazo.logistics.services;

import android.content.Intent;
import android.view.View;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;
import com.jalvazo.logistics.component.order.DriverOrderDetailActivity;
import com.jalvazo.logistics.component.order.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** A pushed message shows the new-order banner; an opened notification opens the order. */
public class PushMessageReceiverTest extends AppTestBase {

    @Test
    public void driverHallShowsTheBannerAndANotificationOpensTheOrder() {
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        // The banner stays hidden until a message arrives.
        assertEquals(View.GONE, main.findViewById(R.id.tv_refresh).getVisibility());
        message();
        message();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_refresh).getVisibility());
        // Two messages give a count of 2, so the banner adds up messages rather than only being
        // shown.
        assertEquals("刷新获取2个订单", text(main, R.id.tv_refresh));
        opened("201");
        DriverOrderDetailActivity detail = next(DriverOrderDetailActivity.class);
        // The detail screen loads the order, so the test waits until the shown order number ends
        // with the id that was pushed.
        waitFor(() -> text(detail, R.id.tv_order_number).endsWith("201"));
    }

    @Test
    public void shipperMainScreenShowsTheBannerAndANotificationOpensTheOrder() {
        FaMainActivity main = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        message();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_refresh).getVisibility());
        // The shipper's banner counts shipping orders, here one after a single message.
        assertEquals("刷新获取1个发货单", text(main, R.id.tv_refresh));
        opened("201");
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_order_number).endsWith("201"));
    }

    /**
     * Only the "title" and "content" extras of a message are read.
     */
    private static void message() {
        broadcast(new Intent("com.alibaba.push2.action.MESSAGE_RECEIVED")
                .putExtra("title", "新订单").putExtra("content", "您有新的订单"));
    }

    /**
     * extraMap is a JSON object; the order id to open travels under "ext" beside a notification
     * id.
     */
    private static void opened(String orderId) {
        broadcast(new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED")
                .putExtra("title", "新订单").putExtra("summary", "您有新的订单")
                .putExtra("extraMap", "{\"_ALIYUN_NOTIFICATION_ID_\":\"1\",\"ext\":\"" + orderId + "\"}"));
    }

    private static void broadcast(Intent intent) {
        // setPackage restricts delivery to this app's receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // Idling runs the work queued on the main looper, so the receiver has handled the
        // broadcast by the time the call returns.
        ShadowLooper.idleMainLooper();
    }
}
