/*
 * Walks a shipper through rating a driver on a finished order. It builds an order with the
 * order-test helpers and moves it through the driver's steps. It confirms the order through the
 * API, then opens the evaluate screen from the finished order's detail. There it checks that an
 * empty comment is refused, sets four stars by touch, types a comment and submits. Last, it reads
 * the comment and score back on the driver score screen.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.order.OrderApi;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.order.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.jalvazo.logistics.component.order.OrderDetailTest.TO_CONFIRM;
import static com.jalvazo.logistics.component.order.OrderDetailTest.detail;
import static com.jalvazo.logistics.component.order.OrderDetailTest.driver;
import static com.jalvazo.logistics.component.order.OrderDetailTest.newOrder;
import static org.junit.Assert.assertEquals;

public class EvaluateTest extends AppTestBase {

    @Test
    public void evaluatesTheDriverWithStarsAndTextThenShowsTheComment() {
        logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        String id = newOrder(server, "105");
        driver(id, TO_CONFIRM);
        // Confirming through the API and not the UI puts the order straight into the finished
        // state that the detail screen is then awaited in.
        OrderApi.post("/maker/confirm", "token", LogisticsApp.token, "id", id);
        final OrderDetailActivity detail = detail(id, "已完成");
        assertEquals("评价司机", text(detail, R.id.tv_confirm));
        tap(detail, R.id.tv_confirm);
        EvaluateActivity evaluate = next(EvaluateActivity.class);
        assertEquals("张建国", text(evaluate, R.id.tv_name));
        tap(evaluate, R.id.tv_confirm);
        waitForToast("请输入评价内容");
        View stars = evaluate.findViewById(R.id.score_bar);
        long t = SystemClock.uptimeMillis();
        // the fourth star: 24dp stars 8dp apart
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 3 * 32 + 12, 12, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 3 * 32 + 12, 12, 0));
        assertEquals("客户评分4.0", text(evaluate, R.id.tv_score));
        type(evaluate, R.id.et_evaluate, "装卸仔细");
        // The counter shows typed characters over the 200 limit, so the four-character comment
        // reads 4/200.
        assertEquals("4/200", text(evaluate, R.id.tv_count));
        tap(evaluate, R.id.tv_confirm);
        waitFor(() -> ShadowToast.showedToast("评价成功"));
        // The detail screen behind refreshes after the submit, and its button changes label; the
        // test waits for that change before tapping it.
        waitFor(() -> "查看评价".equals(text(detail, R.id.tv_confirm)));
        tap(detail, R.id.tv_confirm);
        final DriverScoreActivity score = next(DriverScoreActivity.class);
        waitFor(() -> "装卸仔细".equals(text(score, R.id.tv_content)));
        assertEquals("客户评分4.0", text(score, R.id.tv_score));
    }
}
