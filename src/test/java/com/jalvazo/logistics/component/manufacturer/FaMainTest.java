/*
 * Exercises the shipper main screen and supplies the list, row and drag helpers other tests
 * import. The first test selects goods rows and watches the selected count. It pulls up at the
 * list's end to load two more rows, then pulls down to refresh back to ten rows with the selection
 * cleared. It then opens the side drawer and checks that each menu entry starts its screen. The
 * second test makes one load-more fail and checks that a later pull still loads.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.address.AddressListActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.person.OnlineFeedActivity;
import com.jalvazo.logistics.component.person.PersonInfoActivity;
import com.jalvazo.logistics.component.person.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FaMainTest extends AppTestBase {

    @Test
    public void listsGoodsLoadsMoreCountsSelectionAndOpensTheMenu() {
        final FaMainActivity main = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        // Ten rows is the first page of goods; the adapter's count is awaited, not the number of
        // laid-out children.
        final RecyclerView rv = list(main, R.id.rv_content, 10);
        waitFor(() -> SHIPPER.equals(text(main, R.id.tv_name)));
        // A tap toggles a row's selection: rows 0 and 3 give 2, and tapping 0 again leaves 1.
        row(rv, 0).performClick();
        row(rv, 3).performClick();
        assertEquals("2", text(main, R.id.tv_order_count));
        row(rv, 0).performClick();
        assertEquals("1", text(main, R.id.tv_order_count));

        View smart = main.findViewById(R.id.smart);
        rv.scrollToPosition(9);
        // With the last row in view, an upward drag from y 300 to 60 asks for more goods; two more
        // take the count from 10 to 12.
        drag(smart, 300, 60);
        list(main, R.id.rv_content, 12);
        assertEquals("成功获取2个发货单", text(main, R.id.tv_refresh));
        rv.scrollToPosition(0);
        // At the top, a downward drag from 60 to 400 refreshes, which reloads the first page of
        // ten.
        drag(smart, 60, 400);
        list(main, R.id.rv_content, 10);
        // the selection went with the rows of the refreshed list
        assertEquals("0", text(main, R.id.tv_order_count));

        tap(main, R.id.iv_back);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // the slide runs its frames
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // computeScroll is called by hand so the drawer's scroller applies its position, and the
        // idle after it runs whatever that step posts.
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        int[] entries = {R.id.tv_order, R.id.tv_wallet, R.id.tv_address, R.id.tv_driver, R.id.tv_feed, R.id.tv_setting, R.id.iv_image};
        Class<?>[] screens = {OrderListActivity.class, WalletActivity.class, AddressListActivity.class, MyDriverActivity.class,
                OnlineFeedActivity.class, SettingActivity.class, PersonInfoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(main, entries[i]);
            // Each tap is checked right after it, so every recorded start lines up with the same
            // index in the screens array.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aRefusedLoadMoreLetsTheListLoadMoreAgain() {
        final FaMainActivity main = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        final RecyclerView rv = list(main, R.id.rv_content, 10);
        View smart = main.findViewById(R.id.smart);
        // The route answers 500 for this pull and is set back to 200 below, so only the first
        // load-more is refused.
        server.fail("/goods", 500);
        rv.scrollToPosition(9);
        drag(smart, 300, 60);
        waitForToast("服务器繁忙");
        server.fail("/goods", 200);
        drag(smart, 300, 60);
        // The refused load must not block later ones: the second drag still brings the count from
        // 10 to 12.
        list(main, R.id.rv_content, 12);
    }

    /** The list once it shows that many rows (the loading view stands in its place until then). */
    public static RecyclerView list(final Activity activity, final int id, final int rows) {
        // The null check covers the loading phase, when the list's id is not yet in the layout;
        // the cast happens only after the view exists.
        waitFor(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount() == rows);
        return (RecyclerView) activity.findViewById(id);
    }

    /** The row view at that adapter position, scrolled into view. */
    public static View row(final RecyclerView rv, final int position) {
        rv.scrollToPosition(position);
        // Scrolling only requests a layout, so the holder is polled until a layout pass has placed
        // it.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drag on the view from one height to another. */
    public static void drag(View view, float fromY, float toY) {
        // Idling first lets pending layout and posted work finish before the gesture starts.
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // Down at fromY, a move a quarter of the way, a move at toY, then up at toY; for 300 to 60
        // this gives 300, 240, 60, 60.
        float[] ys = {fromY, (fromY * 3 + toY) / 4, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All events share one down time and are 50 ms apart, at x 50.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0));
        }
        // Idling after the release runs whatever the gesture posted on the main looper.
        ShadowLooper.idleMainLooper();
    }
}
