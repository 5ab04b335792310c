/*
 * Tests the driver's income screens against the stub server. It covers the totals, the income and
 * withdrawal record tabs with paging and refresh, binding and unbinding an Alipay account with an
 * SMS code, and withdrawing with a code. Setup logs in as the driver and opens the income screen,
 * waiting until the income is no longer zero. Some state is arranged straight through CashFactory
 * and PublicFactory: ok() returns a listener that asserts status 200 and sets done, which waitFor
 * polls.
 */
package com.jalvazo.logistics.component.cash;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.factory.CashFactory;
import com.jalvazo.logistics.data.factory.PublicFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.jalvazo.logistics.component.manufacturer.FaMainTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriverMoneyTest extends AppTestBase {
    /**
     * Set by openIncome before each test.
     */
    private InComeActivity income;

    /** The verified driver, who has the finished order 201, on his income screen. */
    @Before
    public void openIncome() {
        logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        income = open(InComeActivity.class, new Intent());
        // The income reads 0.00 until the server's figures arrive.
        waitFor(() -> !"0.00".equals(text(income, R.id.tv_income)));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(InComeDetailsActivity records, int tab) {
        // Tab 0 holds income records and tab 1 withdrawals; the fragment's view must already
        // exist.
        return (RecyclerView) records.fragments.get(tab).getView().findViewById(R.id.rv_data);
    }

    /** The text of each row of a record list ("暂无记录" for the empty placeholder). */
    private static String rows(RecyclerView list) {
        // Only laid-out children are read, so unlike a full adapter scan, rows off screen are left
        // out. A row without a money field is the empty placeholder.
        StringBuilder out = new StringBuilder();
        if (list == null) {
            return "";   // swapped out by the loading view
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.append(row.findViewById(R.id.tv_money) == null ? "暂无记录"
                    : text(row, R.id.tv_order_number) + " " + text(row, R.id.tv_money)).append(';');
        }
        return out.toString();
    }

    private static CashTypeFragment page(CashTypeActivity activity, boolean unbind) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The bind page has argument fix false and the unbind page fix true; the first
            // fragment whose flag matches is returned.
            if (f.getArguments().getBoolean("fix") == unbind) return (CashTypeFragment) f;
        }
        throw new AssertionError("no page");
    }

    /** Pulls the list up past its bottom, as a user asks for more. */
    private static void pullUp(View layout) {
        // Starts 10 px above the bottom and moves 30, then 300 px up over four events 10 ms apart.
        // It then idles the looper so any work the gesture posted runs.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y - 30, y - 300, y - 300};
        for (int i = 0; i < actions.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * A one-element array lets the anonymous listener set it. ok() clears it, so each call must be
     * awaited before the next call to ok().
     */
    private final boolean[] done = new boolean[1];

    /** Calls the backend through the app's own factory as setup, expecting status 200. */
    private BaseNetWorkFactory.Listener<BaseBean<String>> ok() {
        done[0] = false;
        return new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                // The server's message becomes the assertion message, so a refused call shows its
                // reason.
                assertEquals(response.getMsg(), 200, response.getStatus());
                done[0] = true;
            }

            @Override
            public void onFailure(Exception e, int code) {
                throw new AssertionError(e);
            }
        };
    }

    private void bindAlipay() {
        CashFactory.getInstance().bindAliPay(ok(), "driver@alipay.com", "张建国");
        waitFor(() -> done[0]);
    }

    private void withdraw(String money) {
        // A withdrawal needs a fresh code: one is requested for DRIVER, then the stub server's
        // last issued code is sent with the amount.
        PublicFactory.getInstance().getCode(ok(), DRIVER);
        waitFor(() -> done[0]);
        CashFactory.getInstance().pushCash(ok(), server.lastCode(DRIVER), money);
        waitFor(() -> done[0]);
    }

    @Test
    public void incomeShowsTotalWithdrawableAndWithdrawnAndTheIncomeRecord() {
        String total = text(income, R.id.tv_total_income);
        // Before any withdrawal the total equals the income figure with its unit added, all of it
        // is withdrawable and 0.0 has been withdrawn.
        assertEquals(text(income, R.id.tv_income) + "元", total);
        assertEquals(total, text(income, R.id.tv_can_cash));
        assertEquals("0.0元", text(income, R.id.tv_is_cashed));
        tap(income, R.id.ll_total_income);
        final InComeDetailsActivity records = next(InComeDetailsActivity.class);
        waitFor(() -> rows(list(records, 0)).startsWith("订单收入("));
        assertEquals(1, list(records, 0).getAdapter().getItemCount());
        // The greedy pattern drops everything up to the last space and the separator goes, leaving
        // the amount: a row "X(n) +12.50;" yields "+12.50", which must be the total signed
        // positive.
        assertEquals("+" + total.replace("元", ""), rows(list(records, 0)).replaceAll(".* ", "").replace(";", ""));
    }

    @Test
    public void recordsOpenOnTheWithdrawalTabAndLoadMore() {
        bindAlipay();
        // Eleven withdrawals of 1 are one more than the first page: ten rows load, and the pull-up
        // brings the eleventh.
        for (int i = 0; i < 11; i++) withdraw("1");
        tap(income, R.id.ll_is_cashed);
        final InComeDetailsActivity records = next(InComeDetailsActivity.class);
        waitFor(() -> list(records, 1).getAdapter().getItemCount() == 10);
        // Opening from the withdrawn total must select the withdrawal tab.
        assertEquals(1, ((ViewPager) records.findViewById(R.id.vp_order)).getCurrentItem());
        assertTrue(rows(list(records, 1)).startsWith("提现到支付宝(driver@alipay.com) "));
        // Scrolling to the last loaded row first puts the list at its bottom, where a pull-up asks
        // for more.
        list(records, 1).scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        pullUp(records.fragments.get(1).getView().findViewById(R.id.smart));
        waitFor(() -> list(records, 1).getAdapter().getItemCount() == 11);
        // The withdrawals stay out of the income tab.
        waitFor(() -> rows(list(records, 0)).startsWith("订单收入("));
        assertEquals(1, list(records, 0).getAdapter().getItemCount());
    }

    @Test
    public void aRefusedRefreshLetsTheRecordsRefreshAgain() {
        tap(income, R.id.ll_total_income);
        final InComeDetailsActivity records = next(InComeDetailsActivity.class);
        waitFor(() -> rows(list(records, 0)).startsWith("订单收入("));
        View smart = records.fragments.get(0).getView().findViewById(R.id.smart);
        // The refresh is made to answer 500. After status 200 is restored, a second pull must load
        // again, so the failed refresh must not block later ones.
        server.fail("/driver/incexp", 500);
        drag(smart, 60, 400);
        waitForToast("服务器繁忙");
        server.fail("/driver/incexp", 200);
        drag(smart, 60, 400);
        waitFor(() -> rows(list(records, 0)).startsWith("订单收入("));
    }

    @Test
    public void bindAlipayThenUnbindWithSmsCode() {
        tap(income, R.id.ll_cash_type);
        // The cash-type screen is built by hand from the started intent so it can be destroyed
        // before a second instance opens.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CashTypeActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CashTypeActivity> first = Robolectric.buildActivity(CashTypeActivity.class, started).setup();
        final CashTypeActivity type = first.get();
        waitFor(() -> !type.getSupportFragmentManager().getFragments().isEmpty());
        // The bind page; the first click, with the real-name field still empty, is refused.
        View bind = page(type, false).getView();
        ((TextView) bind.findViewById(R.id.et_ali_number)).setText("driver@alipay.com");
        bind.findViewById(R.id.btn).performClick();
        waitForToast("请输入真实姓名");
        ((TextView) bind.findViewById(R.id.et_real_name)).setText("张建国");
        bind.findViewById(R.id.btn).performClick();
        waitForToast("绑定成功");
        first.pause().stop().destroy();

        // The bound account can arrive before the pager has built its pages.
        ActivityController<CashTypeActivity> second = Robolectric.buildActivity(CashTypeActivity.class, new Intent()).create();
        // Created but not started: the test waits for the pager's adapter, while the bound account
        // may already be loading, before it starts and resumes the screen.
        waitFor(() -> ((ViewPager) second.get().findViewById(R.id.vp)).getAdapter() != null);
        final CashTypeActivity again = second.start().resume().visible().get();
        waitFor(() -> !again.getSupportFragmentManager().getFragments().isEmpty());
        final View bound = page(again, false).getView();
        waitFor(() -> "driver@alipay.com".equals(text(bound, R.id.et_ali_number)));
        assertEquals("张建国", text(bound, R.id.et_real_name));
        // A bound account locks the number field, and the button then moves the pager to the
        // unbind page at index 1.
        assertFalse(bound.findViewById(R.id.et_ali_number).isEnabled());
        bound.findViewById(R.id.btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.vp)).getCurrentItem());
        View unbind = page(again, true).getView();
        unbind.findViewById(R.id.tip_text).performClick();
        waitForToast("验证码已发送，请注意查收");
        ((TextView) unbind.findViewById(R.id.input_code).findViewById(R.id.et_pass)).setText("000000".equals(server.lastCode(DRIVER)) ? "111111" : "000000");
        // The code just typed always differs from the last issued one, 111111 when that was 000000
        // and 000000 otherwise, so the wrong-code toast must follow.
        unbind.findViewById(R.id.btn).performClick();
        waitForToast("验证码错误");
        ((TextView) unbind.findViewById(R.id.input_code).findViewById(R.id.et_pass)).setText(server.lastCode(DRIVER));
        unbind.findViewById(R.id.btn).performClick();
        waitForToast("解绑成功");
        // After unbinding, the pager returns to the bind page, whose field is cleared and editable
        // again.
        assertEquals(0, ((ViewPager) again.findViewById(R.id.vp)).getCurrentItem());
        assertEquals("", text(bound, R.id.et_ali_number));
        assertTrue(bound.findViewById(R.id.et_ali_number).isEnabled());
    }

    @Test
    public void withdrawWithTheSmsCodeThenRecordsAndIncomeFollow() {
        bindAlipay();
        String can = text(income, R.id.tv_income);
        tap(income, R.id.ll_can_cash);
        final WillCashActivity cash = next(WillCashActivity.class);
        assertEquals("最多可提现" + can + "元", text(cash, R.id.tv_can_cash));
        // Waits until the latest dialog has closed before typing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // One cent over the maximum is refused, and the all button fills in exactly the maximum.
        type(cash, R.id.et_price, String.valueOf(Double.parseDouble(can) + 0.01));
        tap(cash, R.id.tv_cash);
        waitForToast("提现金额超出可提现金额");
        tap(cash, R.id.tv_can_all);
        assertEquals(can, text(cash, R.id.et_price));
        type(cash, R.id.et_price, "100");
        // The SMS step opens a dialog whose title shows the masked phone; the stub server's last
        // code confirms it.
        tap(cash, R.id.tv_cash);
        waitForToast("验证码已发送至您的手机");
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> dialog.isShowing() && dialog.findViewById(R.id.et_pass) != null);
        assertEquals("已发送验证码到手机139****0001", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        ((TextView) dialog.findViewById(R.id.et_pass)).setText(server.lastCode(DRIVER));
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitForToast("提现成功");

        // A new income screen reloads its figures. Withdrawn reads 100.0元, the income drops by 100
        // as a Double string (for example 250.50 becomes "150.5"), and the total stays the same.
        final InComeActivity after = open(InComeActivity.class, new Intent());
        waitFor(() -> "100.0元".equals(text(after, R.id.tv_is_cashed)));
        assertEquals(String.valueOf(Double.parseDouble(can) - 100), text(after, R.id.tv_income));
        assertEquals(text(income, R.id.tv_total_income), text(after, R.id.tv_total_income));
        tap(after, R.id.ll_is_cashed);
        final InComeDetailsActivity records = next(InComeDetailsActivity.class);
        waitFor(() -> rows(list(records, 1)).startsWith("提现到支付宝(driver@alipay.com) "));
        assertEquals(1, list(records, 1).getAdapter().getItemCount());
        // The withdrawal shows only on tab 1, and the income tab keeps its single record.
        waitFor(() -> rows(list(records, 0)).startsWith("订单收入("));
        assertEquals(1, list(records, 0).getAdapter().getItemCount());
    }

    @Test
    public void withdrawingWithoutABoundAccountIsRefused() {
        // Without a bound account, asking for the whole amount is refused with a toast.
        tap(income, R.id.ll_can_cash);
        final WillCashActivity cash = next(WillCashActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(cash, R.id.tv_can_all);
        tap(cash, R.id.tv_cash);
        waitForToast("无可提现金额");
    }
}
