/*
 * Covers the shipper wallet: balance and records, the recharge screen's checks, and setting,
 * changing and resetting the pay password. It also covers a paid send that uses the reset
 * password, and the my-drivers list. Most tests log in through openWallet, which keeps the main
 * screen in a field so later steps such as sendFirstGoods can pick goods from it. openManager goes
 * on to the wallet manager once the balance text is filled. Pay-password screens take input
 * through enter, which types and then idles the main looper so the screen reacts to each full
 * entry.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.order.OrderDetailActivity;
import com.jalvazo.logistics.component.order.SendOrderActivity;
import com.jalvazo.logistics.component.register.DriverRegisterActivity;
import com.jalvazo.logistics.data.bean.info.AddressListBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletAndDriversTest extends AppTestBase {
    /**
     * Matches a recharge row as rows builds it: title, space, +300, space, then a date and a time
     * to the minute.
     */
    private static final String RECHARGE = "账户充值 \\+300 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";

    @Test
    public void walletShowsBalanceIncomeAndRechargeRecords() {
        // The 300 is credited on the test server before login, so the income text is expected to
        // read 300.
        server.credit(SHIPPER, 300);
        WalletActivity wallet = openWallet(SHIPPER);
        waitFor(() -> "300".equals(text(wallet, R.id.tv_income)));
        // all records, newest first: the recharge, then the payment of the seeded order 201, dated
        // as its order number
        List<String> all = rows(page(wallet, 0));
        assertEquals(2, all.size());
        assertTrue(all.get(0), all.get(0).matches(RECHARGE));
        // The three groups capture year, month and day from the order number, and the
        // back-references require the row's date to equal them.
        assertTrue(all.get(1), all.get(1).matches("运费支付\\(订单(\\d{4})(\\d\\d)(\\d\\d)201\\) -[\\d.]+ \\1-\\2-\\3 \\d\\d:\\d\\d"));
        ((TabLayout) wallet.findViewById(R.id.tab)).getTabAt(1).select();
        List<String> recharges = rows(page(wallet, 1));
        assertEquals(1, recharges.size());
        assertTrue(recharges.get(0), recharges.get(0).matches(RECHARGE));
    }

    @Test
    public void rechargeNeedsAmountAndChannelAndLeavesTheBalanceUnpaid() {
        WalletActivity wallet = openWallet(SHIPPER);
        tap(wallet, R.id.tv_recharge);
        ReChargeActivity recharge = next(ReChargeActivity.class);
        tap(recharge, R.id.tv_charge);
        waitForToast("请选择充值价格");
        GridView amounts = (GridView) recharge.findViewById(R.id.gv_money);
        // A null view and position 2 pick the third amount without needing its cell to be laid
        // out.
        amounts.performItemClick(null, 2, 0);
        tap(recharge, R.id.tv_charge);
        waitForToast("请选择充值方式");
        // choosing Alipay after WeChat leaves only Alipay chosen; choosing WeChat twice clears it
        tap(recharge, R.id.rl_wx);
        tap(recharge, R.id.rl_ali);
        tap(recharge, R.id.tv_charge);
        waitForToast("跳转支付宝充值");
        // Two WeChat taps turn the channel on and then off, so no channel is chosen and the same
        // prompt comes back.
        tap(recharge, R.id.rl_wx);
        tap(recharge, R.id.rl_wx);
        tap(recharge, R.id.tv_charge);
        waitForToast("请选择充值方式");
        // A fresh wallet still shows 0, so none of the recharge attempts reached the balance.
        WalletActivity again = open(WalletActivity.class, new Intent());
        waitFor(() -> "0".equals(text(again, R.id.tv_income)));
    }

    @Test
    public void newShipperSetsAPayPasswordEnteredTwice() {
        // A newly registered shipper has no pay password, so the manager offers to set one.
        WalletManagerActivity manager = openManager(registerShipper());
        assertEquals(manager.getString(R.string.setting_pass), text(manager, R.id.tv));
        tap(manager, R.id.tv);
        SettingPassActivity setting = next(SettingPassActivity.class);
        // The first entry is taken as the new password, and the tip switches to asking for it
        // again.
        enter(setting, "111111");
        assertEquals(setting.getString(R.string.pelase_re_setting_pass), text(setting, R.id.tv_tip));
        enter(setting, "222222");
        // A second entry that differs is refused with the mismatch message.
        waitForToast(setting.getString(R.string.input_pass_error));
        // after a mismatch both entries start over
        enter(setting, "333333");
        enter(setting, "333333");
        waitForToast("设置密码成功");
        assertTrue(setting.isFinishing());
        assertEquals(manager.getString(R.string.fix_pass), text(manager, R.id.tv));
        tap(manager, R.id.tv);
        // With a password now set, the same entry opens the screen on the old-password step.
        assertEquals(manager.getString(R.string.pelase_input_old_pass), text(next(SettingPassActivity.class), R.id.tv_tip));
    }

    @Test
    public void changingThePayPasswordChecksTheOldOneFirst() {
        WalletManagerActivity manager = openManager(SHIPPER);
        assertEquals(manager.getString(R.string.fix_pass), text(manager, R.id.tv));
        tap(manager, R.id.tv);
        SettingPassActivity setting = next(SettingPassActivity.class);
        // A wrong old password is refused by the server; PASSWORD, accepted just after, is the one
        // this shipper starts with.
        enter(setting, "654321");
        waitForToast("支付密码错误");
        enter(setting, PASSWORD);
        waitForToast("验证成功,请重新输入密码");
        assertEquals(setting.getString(R.string.pelase_setting_pass), text(setting, R.id.tv_tip));
        enter(setting, "246810");
        enter(setting, "246810");
        waitForToast("设置密码成功");
        assertTrue(setting.isFinishing());
        assertEquals(manager.getString(R.string.fix_pass), text(manager, R.id.tv));
    }

    @Test
    public void aNewPasswordTheServerRefusedIsConfirmedAgain() {
        WalletManagerActivity manager = openManager(SHIPPER);
        tap(manager, R.id.tv);
        SettingPassActivity setting = next(SettingPassActivity.class);
        enter(setting, PASSWORD);
        waitForToast("验证成功,请重新输入密码");
        enter(setting, "246810");
        // The save is made to fail only for the confirming entry; the route is set back to 200
        // right after.
        server.fail("/maker/savePaypwd", 500);
        enter(setting, "246810");
        waitForToast("服务器繁忙");
        server.fail("/maker/savePaypwd", 200);
        // a different value after the refusal is a mismatch, not a new password
        enter(setting, "135791");
        waitForToast(setting.getString(R.string.input_pass_error));
    }

    @Test
    public void theWalletManagerOpensOnlyOnceTheBalanceHasLoaded() {
        // Status 0 is used here so the balance never loads, and the test expects the
        // network-failure toast.
        server.fail("/maker/wallet", 0);
        WalletActivity wallet = openWallet(SHIPPER);
        waitForToast("网络连接失败，请检查网络");
        tap(wallet, R.id.tv_right);
        // Nothing may start while the balance is missing, which is why openManager waits for the
        // income text first.
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void forgottenPayPasswordIsResetWithAnSmsCodeAndThenPays() {
        WalletManagerActivity manager = openManager(SHIPPER);
        tap(manager, R.id.tv_1);
        ForgetPayPassActivity forget = next(ForgetPayPassActivity.class);
        // The tip shows the shipper's number with its middle digits masked.
        assertEquals("我们将发送验证码到138****0001,请输入验证码以验证身份", text(forget, R.id.tip));
        tap(forget, R.id.tv_confirm);
        // Confirming with no code shows the inline tip; typing any code hides it again.
        assertEquals(View.VISIBLE, forget.findViewById(R.id.tv_tip1).getVisibility());
        tap(forget.findViewById(R.id.input_code), R.id.tip_text);
        waitForToast("验证码已发送，请注意查收");
        String code = server.lastCode(SHIPPER);
        // This always differs from the real code: 111111 if the real code is 000000, otherwise
        // 000000.
        input(forget, R.id.input_code, code.equals("000000") ? "111111" : "000000");
        assertEquals(View.GONE, forget.findViewById(R.id.tv_tip1).getVisibility());
        tap(forget, R.id.tv_confirm);
        waitForToast("验证码错误");
        input(forget, R.id.input_code, code);
        tap(forget, R.id.tv_confirm);
        SettingPassActivity setting = next(SettingPassActivity.class);
        // A verified code leads straight to setting a new password and skips the old-password
        // step.
        assertEquals(setting.getString(R.string.pelase_setting_pass), text(setting, R.id.tv_tip));
        enter(setting, "135790");
        enter(setting, "135790");
        waitForToast("设置密码成功");

        // the send screen's payment takes the new password and no longer the old one
        server.credit(SHIPPER, 1000);
        SendOrderActivity send = sendFirstGoods();
        tap(send, R.id.tv_confirm);
        payWith("123456");
        waitForToast("支付密码错误");
        // After the refusal the send screen stays open, so confirming again brings back the pay
        // dialog.
        tap(send, R.id.tv_confirm);
        payWith("135790");
        next(OrderDetailActivity.class);
    }

    @Test
    public void myDriversListsWhoServedThisShipperAndNoneForANewOne() {
        tap(logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class), R.id.tv_driver);
        // The row's texts in layout order, each prefixed with a bar: name, plate and truck,
        // service count, then score.
        assertEquals("|张建国|沪A12345 4.2米厢式货车|已为我服务1次|5分", driverRow(next(MyDriverActivity.class)));

        // A newly registered shipper has had no driver, so the list holds a single empty-state
        // row.
        tap(logIn(ManufacturerLoginActivity.class, registerShipper(), FaMainActivity.class), R.id.tv_driver);
        assertEquals("|暂无司机", driverRow(next(MyDriverActivity.class)));
    }

    // ---- helpers ----

    /** Registers a new shipper through the app's register screen; returns the mobile. */
    private String registerShipper() {
        // The mobile is fixed, and its SMS code is fetched through requestCode on the register
        // screen.
        final String mobile = "13812345678";
        // isDriver false asks the register screen for a shipper account.
        DriverRegisterActivity register = open(DriverRegisterActivity.class, new Intent().putExtra("isDriver", false));
        input(register, R.id.input_code, requestCode(register, mobile));
        tap(register, R.id.tv_register);
        // The screen finishing is taken as the registration having succeeded.
        waitFor(register::isFinishing);
        return mobile;
    }

    /**
     * Set by openWallet and read by sendFirstGoods, so sendFirstGoods needs an earlier openWallet
     * or openManager in the same test.
     */
    private FaMainActivity main;

    private WalletActivity openWallet(String mobile) {
        main = logIn(ManufacturerLoginActivity.class, mobile, FaMainActivity.class);
        tap(main, R.id.tv_wallet);
        return next(WalletActivity.class);
    }

    private WalletManagerActivity openManager(String mobile) {
        final WalletActivity wallet = openWallet(mobile);
        // The income text stays empty until the balance loads, and the wallet manager will not
        // open before that, so this wait comes before the tap.
        waitFor(() -> !"".equals(text(wallet, R.id.tv_income)));
        tap(wallet, R.id.tv_right);
        return next(WalletManagerActivity.class);
    }

    private static void enter(Activity activity, String pass) {
        type(activity, R.id.input_pass, pass);
        // Idling lets the screen act on the full entry before the next call types over it.
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the driver list's one row once it has loaded (the list replaces the loading view then). */
    private static String driverRow(final MyDriverActivity drivers) {
        // Exactly one child is awaited, because both the one-driver case and the empty case render
        // a single row.
        waitFor(() -> drivers.findViewById(R.id.rv) != null && ((RecyclerView) drivers.findViewById(R.id.rv)).getChildCount() == 1);
        return texts(((RecyclerView) drivers.findViewById(R.id.rv)).getChildAt(0));
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText();
        }
        String out = "";
        // Children are walked depth first in order; views that are neither TextViews nor groups
        // add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += texts(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    private static RecyclerView page(WalletActivity wallet, int index) {
        // Fragments are taken by their index in the manager's list, so index 0 must be the
        // all-records page and index 1 the recharge page.
        Fragment fragment = wallet.getSupportFragmentManager().getFragments().get(index);
        return (RecyclerView) fragment.getView().findViewById(R.id.rv);
    }

    /** "title money time" of each shown row, once the page has loaded. */
    private static List<String> rows(final RecyclerView rv) {
        // Waits until every adapter item has a child, so each child read below is a row; an empty
        // page never satisfies this.
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() == rv.getAdapter().getItemCount());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tv_order_number)).getText() + " " + ((TextView) row.findViewById(R.id.tv_money)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tv_time)).getText());
        }
        return out;
    }

    private SendOrderActivity sendFirstGoods() {
        final RecyclerView goods = (RecyclerView) main.findViewById(R.id.rv_content);
        waitFor(() -> goods.getChildCount() > 0);
        // Tapping the first goods row selects it, and the call button then opens the send screen
        // for that selection.
        goods.getChildAt(0).performClick();
        tap(main, R.id.tv_call);
        SendOrderActivity send = next(SendOrderActivity.class);
        // the pickup picker's answer (warehouse 31 of goods 101) brings the quote
        AddressListBean pickup = new AddressListBean();
        pickup.setReceive(true);
        pickup.setId("31");
        // Posting the bean on the default EventBus delivers it as the pickup picker's reply.
        EventBus.getDefault().post(pickup);
        // The price text fills only once the quote for that pickup has come back.
        waitFor(() -> !"".equals(text(send, R.id.tv_price)));
        for (int field : new int[]{R.id.et_use_car_time, R.id.et_arrive_time}) {
            tap(send, field);
            // Each time field opens a picker dialog, and its confirm button is pressed without
            // changing the choice.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        }
        return send;
    }

    private static void payWith(String pass) {
        // The pay dialog is taken as the latest dialog, once it is showing and holds the password
        // field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_pass) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_pass)).setText(pass);
        // No button is pressed: the idle lets the dialog act on the filled field, and the caller
        // checks the outcome through the next toast or screen.
        ShadowLooper.idleMainLooper();
    }
}
