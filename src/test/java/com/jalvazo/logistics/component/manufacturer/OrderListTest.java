/*
 * Checks the shipper's order list, a pager of three tabs, each a fragment whose state argument is
 * 1, 2 or 3. The first test makes one waiting order and one cancelled order. It sees one row per
 * tab, with order 201 in tab 2, then opens the waiting order and cancels it. It then waits for the
 * lists to move that order from tab 1 to tab 3. The second test makes one refresh fail and checks
 * that a later pull refreshes again.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.order.OrderApi;
import com.jalvazo.logistics.base.ReclyerBaseAdapter;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.order.OrderDetailActivity;
import com.jalvazo.logistics.data.bean.order.OrderHistoryListBean;

import org.junit.Test;

import static com.jalvazo.logistics.component.manufacturer.FaMainTest.drag;
import static com.jalvazo.logistics.component.manufacturer.FaMainTest.row;
import static com.jalvazo.logistics.component.order.OrderDetailTest.cancel;
import static com.jalvazo.logistics.component.order.OrderDetailTest.newOrder;
import static org.junit.Assert.assertEquals;

public class OrderListTest extends AppTestBase {

    @Test
    public void tabsListUnfinishedFinishedAndCancelledAndRefreshAfterACancel() {
        logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        String waiting = newOrder(server, "101");
        // The second order is cancelled through the API before the screen opens, so tab 3 starts
        // with one row.
        OrderApi.post("/maker/cancel", "token", LogisticsApp.token, "id", newOrder(server, "102"), "reason", "1");
        final OrderListActivity list = open(OrderListActivity.class, new Intent());
        ViewPager pager = (ViewPager) list.findViewById(R.id.vp);
        waitFor(() -> rows(list, 1) == 1);
        // Tabs past the first are waited on only after paging to them, since rows gives -1 until a
        // fragment with that state is found.
        pager.setCurrentItem(1);
        waitFor(() -> rows(list, 2) == 1);
        assertEquals(201, ((OrderHistoryListBean) adapter(tab(list, 2)).getmDatas().get(0)).getId());
        pager.setCurrentItem(2);
        waitFor(() -> rows(list, 3) == 1);

        pager.setCurrentItem(0);
        // Page 0 shows state 1, the waiting orders, whose only row is the order made first.
        tap(row(tab(list, 1), 0));
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitFor(() -> "待接单".equals(text(detail, R.id.tv_state)));
        assertEquals(waiting, detail.getIntent().getStringExtra("id"));
        cancel(detail, false);
        // The list updates without a manual refresh: the waiting tab empties and the cancelled tab
        // grows from one row to two.
        waitFor(() -> rows(list, 1) == 0 && rows(list, 3) == 2);
    }

    @Test
    public void aRefusedRefreshLetsTheTabRefreshAgain() {
        logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        newOrder(server, "101");
        final OrderListActivity list = open(OrderListActivity.class, new Intent());
        waitFor(() -> rows(list, 1) == 1);
        // The tab's pull-to-refresh layout is the list's parent, so the drag goes to it.
        View smart = (View) tab(list, 1).getParent();
        server.fail("/maker/orders", 500);
        // 500 fails this refresh only; the route is set back to 200 before the next pull.
        drag(smart, 60, 400);
        waitForToast("服务器繁忙");
        server.fail("/maker/orders", 200);
        drag(smart, 60, 400);
        waitFor(() -> rows(list, 1) == 1);
    }

    private static RecyclerView tab(OrderListActivity list, int state) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their state argument, not by pager position, so the lookup
            // does not depend on the order the fragments were added in.
            if (f.getArguments().getInt("state") == state) return (RecyclerView) f.getView().findViewById(R.id.rv_data);
        }
        return null;
    }

    private static ReclyerBaseAdapter adapter(RecyclerView rv) {
        return (ReclyerBaseAdapter) rv.getAdapter();
    }

    /** The orders the tab shows, -1 while it is loading. */
    private static int rows(OrderListActivity list, int state) {
        RecyclerView rv = tab(list, state);
        // -1 keeps a tab that is still loading apart from one that has loaded with no orders.
        return rv == null ? -1 : adapter(rv).getmDatas().size();
    }
}
