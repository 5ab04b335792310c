/*
 * Tests the driver's service tabs in MainActivity against the test server. Each test sends orders
 * through the shipper's OrderApi, logs the driver in, then grabs orders with /compete/pulls and
 * optionally marks them received with /service/receive. It then checks which tab lists each order,
 * the state and time text of a row, a refresh after a server failure, and the route screen's
 * address, map camera, markers and dial intent. Tabs and rows are reached through
 * DriverOrderTest's static helpers. tearDown calls stopLocation after every test, including the
 * one that calls runLocation.
 */
package com.jalvazo.logistics.component.service;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.order.DriverOrderDetailActivity;
import com.jalvazo.logistics.component.order.OrderApi;
import com.jalvazo.logistics.data.bean.order.ServiceOrderList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.jalvazo.logistics.component.order.DriverOrderTest.click;
import static com.jalvazo.logistics.component.order.DriverOrderTest.pullDown;
import static com.jalvazo.logistics.component.order.DriverOrderTest.row;
import static com.jalvazo.logistics.component.order.DriverOrderTest.rowView;
import static com.jalvazo.logistics.component.order.DriverOrderTest.rows;
import static com.jalvazo.logistics.component.order.DriverOrderTest.runLocation;
import static com.jalvazo.logistics.component.order.DriverOrderTest.serviceTab;
import static com.jalvazo.logistics.component.order.DriverOrderTest.stopLocation;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DriverServiceTest extends AppTestBase {
    /**
     * Built anew before each test on the shared test server.
     */
    private OrderApi api;

    @Before
    public void shipper() {
        api = new OrderApi(server);
    }

    @After
    public void tearDown() {
        stopLocation();
    }

    @Test
    public void inServiceTabsListOrdersByStateWithTheirTimesAndOpenTheDetail() throws Exception {
        // The first order is only pulled, so it stays in the first tab. The second is pulled and
        // then received, which moves it to the second tab.
        String toReceive = api.send(101), toDeliver = api.send(102);
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        // These posts carry LogisticsApp.token, which exists only after logIn, so logging in must
        // come first. A pull must also come before its receive.
        OrderApi.post("/compete/pulls", "token", LogisticsApp.token, "id", toReceive);
        OrderApi.post("/compete/pulls", "token", LogisticsApp.token, "id", toDeliver);
        OrderApi.post("/service/receive", "token", LogisticsApp.token, "id", toDeliver);

        final Fragment first = serviceTab(main, 0);
        // Only the pulled, unreceived order belongs in the first tab, so exactly one row is
        // expected.
        waitFor(() -> rows(first) == 1);
        ServiceOrderList order = (ServiceOrderList) row(first, 0);
        assertEquals(toReceive, order.getId());
        View item = rowView(first, 0);
        assertEquals("待收货", ((TextView) item.findViewById(R.id.tv_state)).getText().toString());
        // Both ends of the window are seconds: the end time is that of the order, not a 1970 hour.
        assertEquals(hm(order.getStime()) + " - " + hm(order.getEtime()) + "前", ((TextView) item.findViewById(R.id.tv_time)).getText().toString());

        final Fragment third = serviceTab(main, 2);
        // Neither order has reached the state listed in the third tab, so it stays empty.
        waitFor(() -> rows(third) == 0);
        final Fragment second = serviceTab(main, 1);
        waitFor(() -> rows(second) == 1);
        assertEquals(toDeliver, ((ServiceOrderList) row(second, 0)).getId());
        click(second, 0);
        final DriverOrderDetailActivity detail = next(DriverOrderDetailActivity.class);
        // The detail screen fills its state after loading, so the test waits for the text rather
        // than reading it at once.
        waitFor(() -> "待送达".equals(text(detail, R.id.tv_state)));
    }

    @Test
    public void aRefreshTheServerRefusesCanBePulledAgain() throws Exception {
        String id = api.send(101);
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        OrderApi.post("/compete/pulls", "token", LogisticsApp.token, "id", id);
        final Fragment first = serviceTab(main, 0);
        waitFor(() -> rows(first) == 1);
        // Every request under /service now fails with status 500, so the pull-down refresh has to
        // show the busy toast.
        server.fail("/service", 500);
        pullDown(first);
        waitForToast("服务器繁忙");
        // Setting status 200 lets the next pull-down go through, and the list must still show the
        // one order.
        server.fail("/service", 200);
        pullDown(first);
        waitFor(() -> rows(first) == 1);
    }

    @Test
    public void routeShowsTheCustomerAndTheDrivingRouteAndCallsTheCustomer() throws Exception {
        String id = api.send(101);
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        OrderApi.post("/compete/pulls", "token", LogisticsApp.token, "id", id);
        OrderApi.post("/service/receive", "token", LogisticsApp.token, "id", id);
        final Fragment first = serviceTab(main, 1);
        waitFor(() -> rows(first) == 1);
        // before the first location fix the route says so
        LogisticsApp.saveLocation(null);
        tap(rowView(first, 0), R.id.iv_route);
        next(RestRouteShowActivity.class);
        waitForToast("获取不到当前位置,请打开GPRS或检测网络连接");
        // A location fix is supplied, so the second tap on the route icon can find the driver.
        runLocation();
        tap(rowView(first, 0), R.id.iv_route);
        final RestRouteShowActivity route = next(RestRouteShowActivity.class);
        waitFor(() -> "苏州相城物流园相城区春秋路8号".equals(text(route, R.id.tv_to)));
        assertEquals("当前位置", text(route, R.id.tv_from));

        // getGeoLocation gives "lat,lng", which is split here into the driver's starting point.
        String[] start = LogisticsApp.getGeoLocation().split(",");
        // The expected camera target is the midpoint between the driver and the customer, within
        // 0.05 degrees on each axis. For a start of 31.2304,121.4737 this gives lat
        // (31.2304+31.4301)/2 = 31.33025 and lng (121.4737+120.6402)/2 = 121.05695.
        final double lat = (Double.parseDouble(start[0]) + 31.4301) / 2, lng = (Double.parseDouble(start[1]) + 120.6402) / 2;
        final MapView map = route.findViewById(R.id.map);
        // The route overlay fits the camera to the route, between the driver and the customer's park.
        waitFor(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - lat) < 0.05
                && Math.abs(map.getMap().getCameraPosition().target.longitude - lng) < 0.05);
        // Two markers are shown: one at the start of the route and one at its end.
        assertEquals(2, map.getMap().getMapScreenMarkers().size());

        tap(route, R.id.iv_call);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The call button opens the dialer with the customer's number instead of placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0512-65550001", dial.getDataString());
    }

    /**
     * Order times are Unix seconds held as strings, so they are multiplied by 1000 for Date and
     * formatted as HH:mm in the default time zone. For example, "3600" becomes 3,600,000 ms, which
     * is 01:00 in UTC.
     */
    private static String hm(String seconds) {
        return new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }
}
