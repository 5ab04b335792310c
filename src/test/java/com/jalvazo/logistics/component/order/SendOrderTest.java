/*
 * Robolectric tests of sending goods from the shipper's main list through SendOrderActivity:
 * choosing rows, picking addresses and times, waiting for the quoted price, adding a tip and
 * paying with the password, plus a refused quote, a balance too small for the total and a shipper
 * without a pay password. The balance is set with server.credit before login, prices are awaited
 * as tv_price text, and dialogs and popups are read through Robolectric shadows. List and row
 * helpers come from FaMainTest, texts from OrderDetailTest.
 */
package com.jalvazo.logistics.component.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.address.ReceiveAddressListActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;
import com.jalvazo.logistics.component.manufacturer.ReChargeActivity;
import com.jalvazo.logistics.component.manufacturer.WalletManagerActivity;
import com.jalvazo.logistics.data.bean.order.SendOrderDetailBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.jalvazo.logistics.component.manufacturer.FaMainTest.list;
import static com.jalvazo.logistics.component.manufacturer.FaMainTest.row;
import static com.jalvazo.logistics.component.order.OrderDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SendOrderTest extends AppTestBase {

    @Test
    public void sendsTwoGoodsToTheChosenAddressesAndPays() {
        // A balance of 1000, shown later in the pay dialog.
        server.credit(SHIPPER, 1000);
        final FaMainActivity main = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        RecyclerView rv = list(main, R.id.rv_content, 10);
        // goods 101 go from warehouse 31 to 41, goods 108 from 32 to 42: the user picks both addresses
        row(rv, 0).performClick();
        row(rv, 7).performClick();
        tap(main, R.id.tv_call);
        final SendOrderActivity send = next(SendOrderActivity.class);
        assertEquals("[东北大米10kg, 办公椅]", texts(send.findViewById(R.id.ll_goods), R.id.tv_good_name).toString());
        // The volume shown is that of both selected goods together.
        assertEquals("2.18方", text(send, R.id.tv_volume));
        // Advancing the clock by 300 ms lets the popup asking for the pickup address appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("请选择取货地址", popupText(R.id.tv_msg));

        // Position 1 is picked in both address lists.
        pick(send, R.id.rl_receive_address, 1);
        pick(send, R.id.rl_target_address, 1);
        // The price is quoted only once both addresses are set.
        waitFor(() -> "619.9".equals(text(send, R.id.tv_price)));
        times(send);
        tap(send, R.id.tv_add_tip);
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_five).performClick();
        tip.findViewById(R.id.tv_confirm).performClick();
        // The pay dialog below totals the quote and the tip: 619.9 + 5 = 624.9.
        assertEquals("+5.0", text(send, R.id.tv_tip_money));

        Dialog pay = payDialog(send);
        assertEquals("订单金额¥624.9", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1000元", ((TextView) pay.findViewById(R.id.tv_blance)).getText().toString());
        ((EditText) pay.findViewById(R.id.et_pass)).setText("123456");
        // No confirm is tapped: entering the six-digit password is enough for the order detail to
        // open.
        next(OrderDetailActivity.class);
        // The two sent goods leave the list, so 10 rows become 8.
        assertEquals(8, rv.getAdapter().getItemCount());
        assertEquals("0", text(main, R.id.tv_order_count));
    }

    @Test
    public void knownAddressesAreQuotedOnOpenAndTooLittleBalanceAsksForARecharge() {
        server.credit(SHIPPER, 300);
        final FaMainActivity main = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        RecyclerView rv = list(main, R.id.rv_content, 10);
        row(rv, 0).performClick();
        row(rv, 1).performClick();
        tap(main, R.id.tv_call);
        final SendOrderActivity send = next(SendOrderActivity.class);
        // Here the quote arrives on opening, without picking addresses.
        waitFor(() -> "285.1".equals(text(send, R.id.tv_price)));
        times(send);
        Dialog pay = payDialog(send);
        assertEquals("订单金额¥285.1", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        // Closing the pay dialog keeps the send screen open for the next attempt.
        pay.findViewById(R.id.iv_close).performClick();

        tap(send, R.id.tv_add_tip);
        Dialog tip = ShadowDialog.getLatestDialog();
        ((EditText) tip.findViewById(R.id.et_else)).setText("9999");
        // With a tip of 9999 the total of 285.1 + 9999 exceeds the balance of 300, so confirm
        // brings up the recharge popup.
        tip.findViewById(R.id.tv_confirm).performClick();
        tap(send, R.id.tv_confirm);
        waitFor(() -> "余额不足，请先充值".equals(popupText(R.id.tv_title)));
        tap(popup().getContentView(), R.id.tv_confirm);
        // Confirming that popup starts ReChargeActivity.
        assertEquals(ReChargeActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQuoteTheServerRefusedIsAskedAgainOnConfirm() {
        final FaMainActivity main = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        RecyclerView rv = list(main, R.id.rv_content, 10);
        row(rv, 0).performClick();
        // The quote fails as the screen opens; after 200 is restored, confirm must ask for the
        // price again.
        server.fail("/goods/predict", 500);
        tap(main, R.id.tv_call);
        final SendOrderActivity send = next(SendOrderActivity.class);
        waitForToast("服务器繁忙");
        server.fail("/goods/predict", 200);
        times(send);
        tap(send, R.id.tv_confirm);
        waitFor(() -> !"".equals(text(send, R.id.tv_price)));
    }

    @Test
    public void aShipperWithoutPayPasswordIsAskedToSetOne() {
        String mobile = "13800000077";
        // A fresh shipper is registered with the code the stub server recorded for that mobile.
        OrderApi.post("/send", "mobile", mobile);
        OrderApi.post("/register", "mobile", mobile, "password", PASSWORD, "code", server.lastCode(mobile), "type", "2");
        logIn(ManufacturerLoginActivity.class, mobile, FaMainActivity.class);
        String warehouse = OrderApi.post("/warehouse/save", "token", LogisticsApp.token, "location", "嘉定", "title", "李经理", "address", "叶城路1号",
                "phone", "13812345678", "lng", "121.2", "lat", "31.3").getString("id");
        String company = OrderApi.post("/company/save", "token", LogisticsApp.token, "title", "苏州仓", "address", "春秋路1号", "phone", "13812345679",
                "park_id", "4").getString("id");
        // The send screen gets its data straight from a bean naming the new warehouse and company,
        // with no goods, bypassing the main list.
        SendOrderDetailBean bean = JSON.parseObject("{\"warehouse\":{\"id\":\"" + warehouse + "\"},\"company\":{\"id\":\"" + company
                + "\"},\"volume\":\"1\",\"weight\":\"10\",\"ids\":[],\"goods\":[]}", SendOrderDetailBean.class);
        final SendOrderActivity send = open(SendOrderActivity.class, new Intent().putExtra("data", bean));
        waitFor(() -> !"".equals(text(send, R.id.tv_price)));
        times(send);
        tap(send, R.id.tv_confirm);
        // A shipper without a pay password is sent to WalletManagerActivity instead of the pay
        // dialog.
        waitFor(() -> "您还未设置支付密码，请先设置".equals(popupText(R.id.tv_title)));
        tap(popup().getContentView(), R.id.tv_confirm);
        assertEquals(WalletManagerActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the address list from that row and picks the address at that position. */
    private static void pick(SendOrderActivity send, int rowId, int position) {
        tap(send, rowId);
        final ReceiveAddressListActivity addresses = next(ReceiveAddressListActivity.class);
        // Waits for more than position + 1 items, so position 1 needs at least 3.
        waitFor(() -> addresses.findViewById(R.id.rv) != null && ((RecyclerView) addresses.findViewById(R.id.rv)).getAdapter().getItemCount() > position + 1);
        row((RecyclerView) addresses.findViewById(R.id.rv), position).performClick();
    }

    /** Picks the preselected pickup time and the arrival half an hour later. */
    private static void times(SendOrderActivity send) {
        tap(send, R.id.ll_select_car_time);
        // Each time dialog is confirmed with the values it offers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        tap(send, R.id.ll_arrive_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    private static Dialog payDialog(SendOrderActivity send) {
        tap(send, R.id.tv_confirm);
        // The latest dialog counts only once it has the password field.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_pass) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String popupText(int id) {
        PopupWindow popup = popup();
        // Null when no popup was shown or the latest one is dismissed.
        return popup == null || !popup.isShowing() ? null : ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }
}
