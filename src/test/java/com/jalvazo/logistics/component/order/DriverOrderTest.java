/*
 * Robolectric tests of the driver side of the app against the stub server: goods are sent as the
 * shipper through OrderApi, the driver logs in, and each test walks the hall list, the detail
 * screen, the in-service tabs or the order history while polling row counts and view texts with
 * waitFor. The static helpers find fragments among MainActivity's fragments, read the data lists
 * of their RecyclerView adapters, and build touch gestures on views they lay out themselves,
 * idling the main looper afterwards. The location service controller is a static field shared by
 * runLocation and stopLocation, and tearDown destroys it after each test.
 */
package com.jalvazo.logistics.component.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.ReclyerBaseAdapter;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.service.RestRouteShowActivity;
import com.jalvazo.logistics.component.service.ServiceFragment;
import com.jalvazo.logistics.data.bean.order.GrabListBean;
import com.jalvazo.logistics.data.bean.order.ServiceOrderList;
import com.jalvazo.logistics.services.LocationServices;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static com.jalvazo.logistics.component.order.OrderDetailTest.markers;
import static com.jalvazo.logistics.component.order.OrderDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriverOrderTest extends AppTestBase {
    /**
     * Created anew for each test from the inherited stub server, so a test sees only the shipper
     * token it obtained itself.
     */
    private OrderApi api;
    /**
     * Static so other tests can call the static helpers; null whenever no service has been
     * created.
     */
    private static ServiceController<LocationServices> location;

    /** Runs the location service MainActivity starts (Robolectric runs no started service by itself). */
    public static void runLocation() {
        // Only the create step is run; waitFor then blocks until the app holds a geo location, so
        // screens that need a position find one.
        location = Robolectric.buildService(LocationServices.class).create();
        waitFor(() -> LogisticsApp.getGeoLocation() != null);
    }

    @Before
    public void shipper() {
        api = new OrderApi(server);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a service created by runLocation does not outlive its
        // test.
        stopLocation();
    }

    public static void stopLocation() {
        // The null check makes this a no-op for tests that never ran the service and lets it be
        // called twice.
        if (location != null) {
            location.destroy();
            location = null;
        }
    }

    @Test
    public void hallListsSentOrdersWithPullToRefreshAndLoadMore() throws Exception {
        // Eleven orders are sent, goods 101 to 111; the first one sent is kept to find it at the
        // end of the list.
        String first = api.send(101);
        for (int goods = 102; goods <= 111; goods++) {
            api.send(goods);
        }
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        final Fragment list = hall(main);
        // With eleven orders waiting, the first page stops at ten rows.
        waitFor(() -> rows(list) == 10);
        // The list is scrolled to its last loaded row before the upward drag (y 700 to 300), which
        // triggers the next page; that page adds one row, so the first order sent lands at
        // position 10.
        list(list).scrollToPosition(9);
        swipe(list.getView().findViewById(R.id.smart), 480, 800, 200, 700, 200, 300);
        waitFor(() -> rows(list) == 11);
        assertEquals(first, ((GrabListBean) row(list, 10)).getId());
        // The refresh header reports how many orders the last load fetched, here one.
        assertEquals("成功获取1个订单", ((TextView) list.getView().findViewById(R.id.tv_refresh)).getText().toString());

        // After goods 112 is sent, a pull-down reloads the first page: the count falls back to ten
        // and the newest order is row 0, so the reload replaces the rows rather than appending.
        final String newest = api.send(112);
        list(list).scrollToPosition(0);
        pullDown(list);
        waitFor(() -> rows(list) == 10 && newest.equals(((GrabListBean) row(list, 0)).getId()));
    }

    @Test
    public void aRefreshTheServerRefusesCanBePulledAgain() throws Exception {
        api.send(101);
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        final Fragment list = hall(main);
        waitFor(() -> rows(list) == 1);
        // The stub server answers the hall's path with status 500, so the pull-down shows the busy
        // toast; setting 200 restores normal replies and the second pull must load the row again.
        server.fail("/compete", 500);
        pullDown(list);
        waitForToast("服务器繁忙");
        server.fail("/compete", 200);
        pullDown(list);
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void grabFromTheHallMovesTheOrderToTheServiceTabAndOffersTheRoute() throws Exception {
        String id = api.send(101);
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        final Fragment list = hall(main);
        waitFor(() -> rows(list) == 1);
        click(list, 0);
        final DriverOrderDetailActivity detail = next(DriverOrderDetailActivity.class);
        // The detail loads asynchronously; tapping confirm before the content is visible would act
        // on an empty screen.
        waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        tap(detail, R.id.tv_confirm);
        waitFor(() -> "抢单成功，是否立即前往取货地点？".equals(popupText(R.id.tv_title)));
        // The grabbed order leaves the hall list at once, without a reload.
        assertEquals(0, rows(list));
        final Fragment toReceive = serviceTab(main, 0);
        waitFor(() -> rows(toReceive) == 1);
        assertEquals(id, ((ServiceOrderList) row(toReceive, 0)).getId());
        // The service is started just before the popup is confirmed, because that confirmation
        // opens the route screen.
        runLocation();
        tap(popup().getContentView(), R.id.tv_confirm);
        // Before pickup the route leads to the warehouse of goods 101.
        final RestRouteShowActivity route = next(RestRouteShowActivity.class);
        waitFor(() -> "上海市嘉定区叶城路1288号".equals(text(route, R.id.tv_to)));
    }

    @Test
    public void grabbingAnOrderTakenMeanwhileFailsAndLeavesTheHall() throws Exception {
        String id = api.send(101);
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        final Fragment list = hall(main);
        waitFor(() -> rows(list) == 1);
        click(list, 0);
        final DriverOrderDetailActivity detail = next(DriverOrderDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // The same driver grabs the order through the API, so the app's own grab that follows
        // finds it already taken.
        OrderApi.post("/compete/pulls", "token", LogisticsApp.token, "id", id);
        tap(detail, R.id.tv_confirm);
        waitFor(() -> "抢单失败，该订单已被抢走".equals(popupText(R.id.tv_msg)));
        assertEquals(0, rows(list));
        // Confirming the failure popup finishes the detail screen synchronously, which the next
        // assertion checks.
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void hallDetailOfACancelledOrderSaysCancelled() throws Exception {
        String id = api.send(101);
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        final Fragment list = hall(main);
        waitFor(() -> rows(list) == 1);
        // The shipper cancels after the hall has loaded, so the hall still shows a stale row whose
        // detail must report the cancellation, disable its button and drop the row.
        api.cancel(id);
        click(list, 0);
        final DriverOrderDetailActivity detail = next(DriverOrderDetailActivity.class);
        waitFor(() -> "订单已取消".equals(text(detail, R.id.tv_confirm)));
        assertFalse(detail.findViewById(R.id.tv_confirm).isEnabled());
        assertEquals(0, rows(list));
    }

    @Test
    public void receiveArriveWaybillAndReceiptBringTheOrderToConfirmation() throws Exception {
        final String id = api.send(101);
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        // The grab goes through the API, so the app learns of the order only from its in-service
        // list.
        OrderApi.post("/compete/pulls", "token", LogisticsApp.token, "id", id);
        final Fragment toReceive = serviceTab(main, 0);
        waitFor(() -> rows(toReceive) == 1);
        click(toReceive, 0);
        final DriverOrderDetailActivity detail = next(DriverOrderDetailActivity.class);
        waitFor(() -> "待收货".equals(text(detail, R.id.tv_state)));
        // Each slide advances the order one step; after the first the state text changes and the
        // popup offers the way to the receiving address.
        slide(detail);
        waitFor(() -> "待送达".equals(text(detail, R.id.tv_state)));
        assertEquals("已取货，是否立即前往收货地点？", popupText(R.id.tv_title));
        assertEquals("货物已送达", text(detail, R.id.tv_slide));
        slide(detail);
        waitFor(() -> "已抵达".equals(text(detail, R.id.tv_state)));
        assertEquals("货物已送达，请填写物流单号并上传回单照片", popupText(R.id.tv_title));

        // The logistics number dialog fills its field and its confirm posts it; the detail then
        // shows the company name before the number.
        tap(detail, R.id.ll_input_logistics_number);
        Dialog sn = ShadowDialog.getLatestDialog();
        ((TextView) sn.findViewById(R.id.et_order_sn)).setText("SF900100");
        sn.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "苏州鲜达商贸: SF900100".equals(text(detail, R.id.tv_logistics_number)));

        tap(detail, R.id.ll_input_logistics_img);
        // The open action of the receipt dialog starts an activity for a picture, and the next
        // line answers that request with RESULT_OK and the uri of a temporary file.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open).performClick();
        File photo = File.createTempFile("receipt", ".png");
        // A few bytes are enough for the test file.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Once the receipt is uploaded the state moves on and the receipt image row becomes
        // visible.
        waitFor(() -> "待确认".equals(text(detail, R.id.tv_state)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_load_img).getVisibility());
        // after four reloads the goods and the markers still show once
        assertEquals(1, texts(detail.findViewById(R.id.ll_goods_info), R.id.tv_vloume).size());
        assertEquals("[司机, 起点, 终点]", markers(detail).toString());
        // Page 2 of the in-service tab lists the orders waiting for the shipper's confirmation.
        final Fragment toConfirm = serviceTab(main, 2);
        waitFor(() -> rows(toConfirm) == 1 && id.equals(((ServiceOrderList) row(toConfirm, 0)).getId()));

        // Opened from the hall (as a stale entry or a push), an order waiting for confirmation is taken, not cancelled.
        final DriverOrderDetailActivity fromHall = open(DriverOrderDetailActivity.class, new Intent()
                .putExtra("id", id).putExtra("index", -1).putExtra("from_grab_list", true));
        waitFor(() -> "订单已被抢".equals(text(fromHall, R.id.tv_confirm)));
    }

    @Test
    public void cancelWhileWaitingForPickupReturnsTheOrderToTheHall() throws Exception {
        final String id = api.send(101);
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        OrderApi.post("/compete/pulls", "token", LogisticsApp.token, "id", id);
        final Fragment toReceive = serviceTab(main, 0);
        waitFor(() -> rows(toReceive) == 1);
        click(toReceive, 0);
        final DriverOrderDetailActivity detail = next(DriverOrderDetailActivity.class);
        waitFor(() -> "待收货".equals(text(detail, R.id.tv_state)));
        // The right action of the top bar cancels the grab from the driver side; the state returns
        // to waiting and the row leaves the pickup list.
        detail.findViewById(R.id.top).findViewById(R.id.tv_right).performClick();
        waitFor(() -> "待接单".equals(text(detail, R.id.tv_state)) && rows(toReceive) == 0);
        // The hall shows the returned order only after a pull-down reload; hall(main) is looked up
        // again each time.
        pullDown(hall(main));
        waitFor(() -> rows(hall(main)) == 1);
    }

    @Test
    public void historyTabsShowTotalsListOrdersAndOpenTheirDetail() throws Exception {
        String id = api.send(101);
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        OrderApi.post("/compete/pulls", "token", LogisticsApp.token, "id", id);
        api.cancel(id);
        tap(main, R.id.tv_person);
        tap(main, R.id.ll_order_his);
        final OrderHistoryActivity history = next(OrderHistoryActivity.class);
        final TabLayout tabs = history.findViewById(R.id.tab);
        // Waits until both tabs exist; their titles carry the totals of finished and cancelled
        // orders, one each here.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("已完成1", tabs.getTabAt(0).getText().toString());
        assertEquals("已取消1", tabs.getTabAt(1).getText().toString());
        final ViewPager pager = history.findViewById(R.id.vp_order);
        // The pager adapter returns the page fragment at position 0, whose list is then polled.
        final Fragment finished = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        waitFor(() -> rows(finished) == 1);
        click(finished, 0);
        final DriverOrderDetailActivity done = next(DriverOrderDetailActivity.class);
        waitFor(() -> "已完成".equals(text(done, R.id.tv_state)));

        // Tab 1 is selected before its page is fetched, so that page is the one shown.
        tabs.getTabAt(1).select();
        final Fragment cancelled = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        waitFor(() -> rows(cancelled) == 1);
        click(cancelled, 0);
        final DriverOrderDetailActivity gone = next(DriverOrderDetailActivity.class);
        waitFor(() -> "已取消".equals(text(gone, R.id.tv_state)));
    }

    /** Shows the in-service tab of the main screen, selects page i and returns its list. */
    public static Fragment serviceTab(MainActivity main, int i) {
        // Tapping the service button first puts the ServiceFragment among the activity's
        // fragments; if none is found the test fails with an AssertionError.
        tap(main, R.id.tv_service);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceFragment) {
                ViewPager pager = f.getView().findViewById(R.id.vp);
                ((SmartTabLayout) f.getView().findViewById(R.id.tab)).getTabAt(i).performClick();
                // Runs the work the tab click posted, so the pager has switched before the page
                // fragment is returned.
                ShadowLooper.idleMainLooper();
                return (Fragment) pager.getAdapter().instantiateItem(pager, i);
            }
        }
        throw new AssertionError("no service tab");
    }

    /** Lays the list out and taps row i. */
    public static void click(Fragment f, int i) {
        tap(rowView(f, i));
    }

    public static View rowView(Fragment f, int i) {
        RecyclerView list = list(f);
        // A RecyclerView creates view holders only when laid out; at 480 x 800 only rows that fit
        // get a holder, and findViewHolderForAdapterPosition returns null for the others.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static PopupWindow popup() {
        // The most recent popup window of the whole app, which may already be dismissed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String popupText(int id) {
        // Null when no popup was shown or the latest one is dismissed, so a waitFor on the text
        // keeps polling.
        return popup() == null || !popup().isShowing() ? null : ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }

    public static Fragment hall(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first OrderFragment among the main activity's fragments, or fails the
            // test.
            if (f instanceof OrderFragment) return f;
        }
        throw new AssertionError("no hall");
    }

    /** The fragment's list, looked up each time: the load view helper takes it out while loading. */
    public static RecyclerView list(Fragment f) {
        RecyclerView list = f.getView().findViewById(R.id.rv_order);
        // Falls back to rv_data; when neither list is present this returns null.
        return list != null ? list : (RecyclerView) f.getView().findViewById(R.id.rv_data);
    }

    public static int rows(Fragment f) {
        RecyclerView list = list(f);
        // Counts the adapter's data list and gives -1 while no list is attached, so a wait for a
        // count never matches during loading.
        return list == null ? -1 : ((ReclyerBaseAdapter<?>) list.getAdapter()).getmDatas().size();
    }

    public static Object row(Fragment f, int i) {
        // No null or range check: call only once rows(f) exceeds i.
        return ((ReclyerBaseAdapter<?>) list(f).getAdapter()).getmDatas().get(i);
    }

    /** Lays the view out at w x h and drags a finger from (x0, y0) to (x1, y1). */
    static void swipe(View view, int w, int h, float x0, float y0, float x1, float y1) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        // All events share the down time t; each event is 10 ms after the last.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            // Five evenly spaced moves: for pullDown's drag from y 100 to 500 the moves are at y
            // 180, 260, 340, 420 and 500.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        // The finger lifts at t + 60, after the last move at t + 50.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs the main-thread work the gesture queued before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /** Drags the slider's thumb from the left end to the right end. */
    static void slide(Activity activity) {
        // The slider is laid out 600 wide and 60 high; the finger moves along y 30 from x 30 to
        // the right edge at x 600.
        swipe(activity.findViewById(R.id.slide), 600, 60, 30, 30, 600, 30);
    }

    public static void pullDown(Fragment f) {
        // A downward drag from y 100 to 500 at x 200, the opposite direction of the load-more
        // swipe.
        swipe(f.getView().findViewById(R.id.smart), 480, 800, 200, 100, 200, 500);
    }
}
