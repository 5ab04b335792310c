/*
 * Exercises the shipper's address book against the stub server: warehouses and destinations on two
 * pager tabs, picking an address for a new shipping order, adding and editing warehouses through
 * nearby places, tips search and the map, adding destinations inside a park chosen by region, and
 * the forms' refusals of missing fields. Every test starts with a location from AddressServices.
 * Lists are read through texts(), which binds each adapter item itself, so rows off screen count
 * and the assertions do not depend on what has been laid out.
 */
package com.jalvazo.logistics.component.address;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.MapView;
import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;
import com.jalvazo.logistics.component.order.SendOrderActivity;
import com.jalvazo.logistics.data.bean.order.SendOrderDetailBean;
import com.jalvazo.logistics.services.AddressServices;
import com.jalvazo.logistics.widget.wheelview.views.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestBase {

    @Before
    public void locate() {
        // LogisticsApp starts AddressServices at launch (at People's Square, Shanghai, by default)
        Robolectric.buildService(AddressServices.class).create();
        // Every test needs a current location, so each waits until the app holds a location bean
        // before it starts.
        waitFor(() -> LogisticsApp.getLocationBean() != null);
    }

    @Test
    public void bookListsBothTabsAndAnUnlocatedPickIsEditedBeforeItReturns() {
        AddressListActivity book = book();
        ViewPager vp = (ViewPager) book.findViewById(R.id.vp_order);
        // Before the second tab is selected its list reads as empty, since texts returns nothing
        // for a page that does not exist yet or holds no rows.
        waitFor(() -> texts(vp.getChildAt(0), R.id.tv_title).size() == 3);
        assertEquals("[上海市嘉定区叶城路1288号, 上海市浦东新区富特北路456号, 上海市松江区民益路88号]",
                texts(vp.getChildAt(0), R.id.tv_title).toString());
        assertEquals("[]", texts(vp.getChildAt(1), R.id.tv_title).toString());
        vp.setCurrentItem(1);
        waitFor(() -> texts(vp.getChildAt(1), R.id.tv_title).size() == 2);
        assertEquals("[苏州相城物流园, 杭州下沙物流园]", texts(vp.getChildAt(1), R.id.tv_title).toString());

        // A minimal order with no goods is enough to open the send-order screen and reach its
        // pick-up address list.
        SendOrderDetailBean bean = JSON.parseObject("{\"volume\":\"1\",\"weight\":\"10\",\"ids\":[],\"goods\":[]}", SendOrderDetailBean.class);
        SendOrderActivity send = open(SendOrderActivity.class, new Intent().putExtra("data", bean));
        tap(send, R.id.rl_receive_address);
        ReceiveAddressListActivity list = next(ReceiveAddressListActivity.class);
        assertEquals("取货地址", ((TextView) list.findViewById(R.id.top).findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> texts(list.findViewById(R.id.rv), R.id.tv_title).size() == 3);
        // The third warehouse has no location details, so picking it shows a toast and opens its
        // edit form instead of returning to the order.
        tap(row(list.findViewById(R.id.rv), 2));
        waitForToast("该地址暂无定位详情,请编辑定位详情");
        AddReceiveAddressActivity edit = next(AddReceiveAddressActivity.class);
        waitFor(() -> "刘主管".equals(text(edit, R.id.et_link_man)));
        assertEquals("上海市松江区民益路88号", text(edit, R.id.et_address));
        tap(edit, R.id.et_location);
        // The second query replaces the first before the first tips answer arrives. The wait
        // passes only when the list holds the second query's single tip.
        type(edit, R.id.et_search, "人民");
        type(edit, R.id.et_search, "外滩");   // edited before the first tips answer
        ListView lv = (ListView) edit.findViewById(R.id.lv);
        waitFor(() -> texts(lv, R.id.tv_address).toString().equals("[外滩]"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("外滩", text(edit, R.id.et_location));
        type(edit, R.id.et_link_phone, "13855550000");
        tap(edit, R.id.tv_add);
        waitFor(edit::isFinishing);
        // After the edit, the picker's third row shows the new phone. Tapping it now returns the
        // address and phone to the order screen.
        assertEquals("13855550000", text(row(list.findViewById(R.id.rv), 2), R.id.tv_phone));
        row(list.findViewById(R.id.rv), 2).performClick();
        assertTrue(list.isFinishing());
        assertEquals("上海市松江区民益路88号", text(send, R.id.tv_receive_address));
        assertEquals("13855550000", text(send, R.id.tv_receive_phone));
    }

    @Test
    public void newWarehouseFromNearbyPlacesAndTheMap() {
        AddressListActivity book = book();
        ViewPager vp = (ViewPager) book.findViewById(R.id.vp_order);
        waitFor(() -> texts(vp.getChildAt(0), R.id.tv_title).size() == 3);
        // Row 3 comes after the three warehouses and carries the add button.
        tap(row(vp.getChildAt(0).findViewById(R.id.rv), 3), R.id.tv_add);
        AddReceiveAddressActivity add = next(AddReceiveAddressActivity.class);
        tap(add, R.id.et_location);
        ListView lv = (ListView) add.findViewById(R.id.lv);
        // Focusing the location field lists six places near the start location.
        waitFor(() -> texts(lv, R.id.tv_address).size() == 6);
        assertEquals("[人民广场, 上海博物馆, 上海大剧院, 人民公园, 来福士广场, 上海城市规划展示馆]", texts(lv, R.id.tv_address).toString());

        tap(add, R.id.tv_right);
        // The map screen is built by hand from the intent the add form started, so the test keeps
        // its controller and can destroy it later.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MapAddressActivity> controller = Robolectric.buildActivity(MapAddressActivity.class, intent).setup();
        MapAddressActivity map = controller.get();
        waitFor(() -> "人民广场".equals(text(map, R.id.tv_address)));
        assertEquals("上海市黄浦区人民大道", text(map, R.id.tv_detail));
        type(map, R.id.et_search, "上海");
        View search = map.findViewById(R.id.et_search);
        // Enter is sent as a down and up pair, as a keyboard does. The search is expected to place
        // five markers on the map.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        MapView mapView = (MapView) map.findViewById(R.id.map);
        waitFor(() -> mapView.getMap().getMapScreenMarkers().size() == 5);
        // A drag moves the map centre away from the start place, so the shown address must change.
        drag(mapView);
        waitFor(() -> !"人民广场".equals(text(map, R.id.tv_address)));
        String name = text(map, R.id.tv_address);
        tap(map, R.id.tv_confirm);
        assertTrue(map.isFinishing());
        assertEquals(name, text(add, R.id.et_location));
        // the map page's location client ends with it: no fix arrives later
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);

        type(add, R.id.et_address, "新建仓库1号");
        type(add, R.id.et_link_man, "赵经理");
        type(add, R.id.et_link_phone, "13866667777");
        tap(add, R.id.tv_add);
        waitFor(add::isFinishing);
        // The new warehouse is appended to the open book's first tab without reopening it.
        assertEquals("[上海市嘉定区叶城路1288号, 上海市浦东新区富特北路456号, 上海市松江区民益路88号, 新建仓库1号]",
                texts(vp.getChildAt(0), R.id.tv_title).toString());
    }

    @Test
    public void formsRefuseMissingFields() {
        logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        // A warehouse holding only id 33 is opened at index 2. The wait on the contact field shows
        // the form filled itself from the server, yet saving is refused for the missing location.
        SendOrderDetailBean.WarehouseBean unlocated = new SendOrderDetailBean.WarehouseBean();
        unlocated.setId("33");
        AddReceiveAddressActivity edit = open(AddReceiveAddressActivity.class, new Intent().putExtra("data", unlocated).putExtra("index", 2));
        waitFor(() -> "刘主管".equals(text(edit, R.id.et_link_man)));
        tap(edit, R.id.tv_add);
        waitForToast("请输入定位详情");
        AddReceiveAddressActivity add = open(AddReceiveAddressActivity.class, new Intent());
        // On an empty add form the checks come in a fixed order: detail address, contact, phone,
        // then location. Each toast appears only once the fields before it are filled.
        tap(add, R.id.tv_add);
        waitForToast("请输入详细地址");
        type(add, R.id.et_address, "1号");
        tap(add, R.id.tv_add);
        waitForToast("请输入联系人");
        type(add, R.id.et_link_man, "赵经理");
        tap(add, R.id.tv_add);
        waitForToast("请输入联系电话");
        type(add, R.id.et_link_phone, "13866667777");
        tap(add, R.id.tv_add);
        waitForToast("请输入定位详情");
    }

    @Test
    public void mapConfirmBeforeTheFirstFixIsRefused() {
        // The activity is only created, not started, so confirm is pressed before any fix can
        // arrive.
        MapAddressActivity map = Robolectric.buildActivity(MapAddressActivity.class).create().get();
        map.findViewById(R.id.tv_confirm).performClick();   // the fix has not arrived yet
        waitForToast("定位失败！");
        assertFalse(map.isFinishing());
    }

    @Test
    public void aFailedParkListStillSearchesAndARecreatedAddressListShowsOnce() {
        logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        // The first /park request fails; fail("/park", 200) then lets later requests answer
        // normally, and a region pick must still load its parks.
        server.fail("/park", 0);
        SelectParkActivity park = open(SelectParkActivity.class, new Intent());
        waitForToast("网络连接失败，请检查网络");
        server.fail("/park", 200);
        tap(park, R.id.tv_select);
        // The wheels are set to the same province and city positions as in the destination test,
        // which reads that region's label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wv_province)).setCurrentItem(5);
        ((WheelView) dialog.findViewById(R.id.wv_city)).setCurrentItem(2);
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> texts(park.findViewById(R.id.lv), R.id.tv).size() == 2);

        // Recreated at once after setup, the list must still hold a single child in ll rather than
        // one per creation.
        ActivityController<ReceiveAddressListActivity> list = Robolectric.buildActivity(ReceiveAddressListActivity.class).setup().recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) list.get().findViewById(R.id.ll)).getChildCount());
    }

    @Test
    public void newDestinationInAParkOfAnotherCityAndReselectingItsPark() {
        AddressListActivity book = book();
        ViewPager vp = (ViewPager) book.findViewById(R.id.vp_order);
        // Destinations are on the second tab, and row 2, after the two destinations, carries the
        // add button.
        vp.setCurrentItem(1);
        waitFor(() -> texts(vp.getChildAt(1), R.id.tv_title).size() == 2);
        tap(row(vp.getChildAt(1).findViewById(R.id.rv), 2), R.id.tv_add);
        SelectParkActivity park = next(SelectParkActivity.class);
        ListView lv = (ListView) park.findViewById(R.id.lv);
        // Three parks of the default region are listed first.
        waitFor(() -> texts(lv, R.id.tv).size() == 3);
        assertEquals("[上海西北物流园区, 上海临港物流园区, 上海松江出口加工区物流园]", texts(lv, R.id.tv).toString());
        tap(park, R.id.tv_select);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wv_province)).setCurrentItem(5);
        ((WheelView) dialog.findViewById(R.id.wv_city)).setCurrentItem(2);
        // Confirming sets the region label at once; the list then reloads with that region's two
        // parks.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("江苏省苏州市", text(park, R.id.tv_address));
        waitFor(() -> texts(lv, R.id.tv).size() == 2);
        // Picking the second park opens the destination form with that park filled in. The form
        // refuses a save for each empty field in turn: park name, phone, address.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        AddTargetAddressActivity target = next(AddTargetAddressActivity.class);
        assertEquals("苏州工业园区综合保税区", text(target, R.id.tv_park));
        tap(target, R.id.tv_add);
        waitForToast("请输入物流园");
        type(target, R.id.et_park_name, "苏州园区仓");
        tap(target, R.id.tv_add);
        waitForToast("请输入联系电话");
        type(target, R.id.et_link_phone, "0512-66660000");
        tap(target, R.id.tv_add);
        waitForToast("请输入物流地址");
        type(target, R.id.et_address, "星湖街1号");
        tap(target, R.id.tv_add);
        waitFor(target::isFinishing);
        assertEquals("[苏州相城物流园, 杭州下沙物流园, 苏州工业园区综合保税区]", texts(vp.getChildAt(1), R.id.tv_title).toString());
        // the new row is edited at once with its name and park
        tap(row(vp.getChildAt(1).findViewById(R.id.rv), 2), R.id.iv_edit);
        // Editing the newly appended row must show the name just typed, so the list row keeps the
        // saved values and not only the park.
        AddTargetAddressActivity added = next(AddTargetAddressActivity.class);
        assertEquals("苏州园区仓", text(added, R.id.et_park_name));
        tap(added, R.id.tv_add);
        waitFor(added::isFinishing);

        // Editing the first destination and choosing another park replaces its title in place in
        // the open list.
        tap(row(vp.getChildAt(1).findViewById(R.id.rv), 0), R.id.iv_edit);
        AddTargetAddressActivity edit = next(AddTargetAddressActivity.class);
        assertEquals("苏州相城物流园", text(edit, R.id.tv_park));
        assertEquals("苏州鲜达商贸", text(edit, R.id.et_park_name));
        tap(edit, R.id.tv_select);
        SelectParkActivity again = next(SelectParkActivity.class);
        ListView lv2 = (ListView) again.findViewById(R.id.lv);
        waitFor(() -> texts(lv2, R.id.tv).size() == 3);
        lv2.performItemClick(lv2.getChildAt(0), 0, 0);
        assertEquals("上海西北物流园区", text(edit, R.id.tv_park));
        tap(edit, R.id.tv_add);
        waitFor(edit::isFinishing);
        assertEquals("[上海西北物流园区, 杭州下沙物流园, 苏州工业园区综合保税区]", texts(vp.getChildAt(1), R.id.tv_title).toString());
        // reopened, the book reads the destination's new park from /company
        AddressListActivity reopened = open(AddressListActivity.class, new Intent());
        ViewPager vp2 = (ViewPager) reopened.findViewById(R.id.vp_order);
        vp2.setCurrentItem(1);
        waitFor(() -> texts(vp2.getChildAt(1), R.id.tv_title).size() == 3);
        assertEquals("[上海西北物流园区, 杭州下沙物流园, 苏州工业园区综合保税区]", texts(vp2.getChildAt(1), R.id.tv_title).toString());
    }

    /**
     * Logs in as the shipper and opens the book from the main screen's address entry.
     */
    private AddressListActivity book() {
        FaMainActivity main = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        tap(main, R.id.tv_address);
        return next(AddressListActivity.class);
    }

    /** A drag of the map from its centre, as a finger does. */
    private static void drag(View map) {
        // Five moves of 20 px each carry the finger from the centre 100 px up and left over 100
        // ms, and the lift comes at 120 ms; for example, the third move lands at (x - 60, y - 60)
        // at t + 60.
        long t = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 20, y - i * 20, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 100, y - 100, 0));
    }

    /** The row at that position, scrolled into view as the user does. */
    private static View row(View recycler, int position) {
        ((RecyclerView) recycler).scrollToPosition(position);
        // Scrolling lays the row out on a later pass, so the wait lasts until the layout manager
        // has a view at that position.
        waitFor(() -> ((RecyclerView) recycler).getLayoutManager().findViewByPosition(position) != null);
        return ((RecyclerView) recycler).getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the views with that id under the root, in order; every row of a list, also those off the (small) screen. */
    private static List<String> texts(View root, int id) {
        // ListView and RecyclerView are matched before the id and ViewGroup cases, so their
        // laid-out children are never read again alongside the adapter's views. A ListView asks
        // its adapter for a fresh view per position; a RecyclerView creates and binds one holder
        // per item and searches it. Any other view that matches the id stops the descent;
        // otherwise its children are searched in order.
        List<String> out = new ArrayList<>();
        if (root == null) {
            return out;   // a list swapped out by the loading view
        } else if (root instanceof ListView) {
            ListView lv = (ListView) root;
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                out.add(text(lv.getAdapter().getView(i, null, lv), id));
            }
        } else if (root instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) root).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) root, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                out.addAll(texts(holder.itemView, id));
            }
        } else if (root.getId() == id) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }
}
