/*
 * Robolectric tests of the shipper's order detail screen: the shipper logs in through the app,
 * orders are created with signed posts carrying the app's token, and a driver's progress is
 * simulated by posting the driver steps under a separate driver login. Assertions read the state
 * text, addresses, settlement, goods rows, info rows and map marker snippets; the cancel helper
 * drives the reason dialog. The static helpers texts and markers are also used by DriverOrderTest.
 */
package com.jalvazo.logistics.component.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;
import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;
import com.jalvazo.logistics.data.event.OrderDetailEvent;
import com.jalvazo.logistics.widget.DetailMapView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderDetailTest extends AppTestBase {
    /** The driver app's steps from grabbing to the receipt (→ 7). */
    public static final String[] TO_CONFIRM = {"/compete/pulls", "/service/receive", "/service/arrival", "/service/receiptSn", "/service/receipt"};

    @Test
    public void detailShowsTheOrderAndTheDriverAndCancelsUntilPickup() {
        logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        // Two goods give two goods rows below.
        String waiting = newOrder(server, "101,102");
        OrderDetailActivity detail = detail(waiting, "待接单");
        assertEquals("上海市嘉定区叶城路1288号", text(detail, R.id.tv_receive_address));
        assertEquals("苏州相城物流园相城区春秋路8号", text(detail, R.id.tv_target_address));
        // The settlement adds the price 100 and the tip 5 that newOrder posts, 105 in all.
        assertEquals("¥100+¥5(小费)=105元", text(detail, R.id.tv_settlement));
        assertEquals(2, texts(detail.findViewById(R.id.ll_goods_info), R.id.tv_vloume).size());
        // With no driver yet the driver row is hidden and the map has only the start and end
        // markers.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_driver_info).getVisibility());
        assertEquals("[起点, 终点]", markers(detail).toString());
        // true first tries to confirm without a reason, which must show the tip text.
        cancel(detail, true);
        waitFor(() -> "已取消".equals(text(detail, R.id.tv_state)));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_confirm).getVisibility());
        // the reload after the cancel shows the goods and the markers once
        assertEquals(2, texts(detail.findViewById(R.id.ll_goods_info), R.id.tv_vloume).size());
        assertEquals("[起点, 终点]", markers(detail).toString());

        String grabbed = newOrder(server, "103");
        // Only the grab step is posted, so the order waits for pickup and the driver's name, plate
        // and marker appear.
        driver(grabbed, TO_CONFIRM[0]);
        OrderDetailActivity second = detail(grabbed, "待收货");
        assertEquals("张建国", text(second, R.id.tv_driver_name));
        assertEquals("沪A12345", text(second, R.id.tv_car_number));
        assertEquals("[结算金额, 接单时间]", texts(second.findViewById(R.id.ll_info), R.id.tv_single).toString());
        assertEquals("[司机, 起点, 终点]", markers(second).toString());
        // After the receive step the cancel is refused with a toast.
        driver(grabbed, TO_CONFIRM[1]);
        cancel(second, false);
        waitFor(() -> ShadowToast.showedToast("司机已收货,订单不能取消"));
    }

    @Test
    public void deliveredOrderIsConfirmedByTheShipper() {
        logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        String id = newOrder(server, "104");
        // After grab, receive and arrival the state is arrived and confirm stays disabled until
        // the receipt is in.
        driver(id, TO_CONFIRM[0], TO_CONFIRM[1], TO_CONFIRM[2]);
        OrderDetailActivity detail = detail(id, "已抵达");
        assertFalse(detail.findViewById(R.id.tv_confirm).isEnabled());
        // The receipt number shown later is the one the driver helper sends with every step.
        driver(id, TO_CONFIRM[3], TO_CONFIRM[4]);
        // reloaded on an order-detail event, the open screen lets the shipper confirm
        EventBus.getDefault().post(new OrderDetailEvent());
        waitFor(() -> "待确认".equals(text(detail, R.id.tv_state)));
        assertTrue(detail.findViewById(R.id.tv_confirm).isEnabled());
        assertEquals("苏州鲜达商贸: SF20240601", text(detail, R.id.tv_receipt_sn));
        assertEquals("确认无误", text(detail, R.id.tv_confirm));
        tap(detail, R.id.tv_confirm);
        waitFor(() -> "已完成".equals(text(detail, R.id.tv_state)));
        // A completed order shows five info rows.
        assertEquals(5, texts(detail.findViewById(R.id.ll_info), R.id.tv_single).size());
        assertEquals("评价司机", text(detail, R.id.tv_confirm));
    }

    /** Cancels from the detail with the second reason of the dialog. */
    public static void cancel(Activity detail, boolean tryWithoutReason) {
        // Precondition: the confirm button reads as cancel only while the order can be cancelled.
        assertEquals("取消订单", text(detail, R.id.tv_confirm));
        tap(detail, R.id.tv_confirm);
        // Waits for a showing dialog that holds the reason list, since the latest dialog may be
        // another one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_reason) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (tryWithoutReason) {
            dialog.findViewById(R.id.tv_confirm).performClick();
            assertEquals("请选择取消原因", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        }
        ((ListView) dialog.findViewById(R.id.lv_reason)).performItemClick(null, 1, 1);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    public static OrderDetailActivity detail(String id, final String state) {
        // Opens the detail with only the order id in the intent.
        final OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> state.equals(text(detail, R.id.tv_state)));
        return detail;
    }

    public static List<String> markers(Activity detail) {
        List<String> out = new ArrayList<>();
        // Snippets are collected in the order the map returns its markers, and the tests compare
        // that order.
        for (Marker m : ((DetailMapView) detail.findViewById(R.id.map)).getMap().getMapScreenMarkers()) out.add(m.getSnippet());
        return out;
    }

    /** The texts of the views with that id under the view. */
    public static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        // Depth-first and self first; a matching view must be a TextView or the cast fails.
        if (view.getId() == id) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    /** A waiting order of the logged-in shipper for those goods (31 → 41, ¥100 + ¥5), paid in and paid as the app pays. */
    public static String newOrder(StubServer server, String goods) {
        // The credit is exactly price plus tip, 100 + 5 = 105.
        server.credit(SHIPPER, 105);
        // The checkPay value from this call is passed on to deliver.
        String check = OrderApi.post("/goods/checkPay", "token", LogisticsApp.token, "price", "100", "service", "5").getString("checkPay");
        long now = System.currentTimeMillis() / 1000;
        // Times are in seconds: pickup from one hour after now, arrival two hours after now.
        return OrderApi.post("/goods/deliver", "token", LogisticsApp.token, "ids", goods, "warehouse", "31", "company", "41", "sdate", "" + (now + 3600),
                "edate", "" + (now + 7200), "remark", "", "price", "100", "service", "5", "checkPay", check, "password", PASSWORD).getString("id");
    }

    /** Posts the driver app's steps for the order as driver 13900000001. */
    public static void driver(String id, String... steps) {
        // Logs in again on each call, with type 1 where the shipper uses type 2.
        String token = OrderApi.post("/login", "mobile", DRIVER, "password", PASSWORD, "type", "1").getString("token");
        // Every step carries the same id, receipt number and receipt path.
        for (String step : steps) OrderApi.post(step, "token", token, "id", id, "receiptSn", "SF20240601", "receipt", "receipt/seed1.png");
    }
}
