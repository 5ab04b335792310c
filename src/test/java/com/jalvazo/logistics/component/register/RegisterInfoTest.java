/*
 * Walks the driver registration wizard, a ViewPager of three pages (person, car, certificate
 * photos) that moves on only when a page's input passes. Tests reach the wizard through
 * register(), which signs up a new number. They drive the pages with passPerson, passCar and
 * takePhotos, which must run in that order since each waits for the pager to reach its next item.
 * One test subscribes this instance to EventBus to record each step's parameters. The last two
 * tests reopen the wizard from saved info, once from the profile and once with a failing load.
 */
package com.jalvazo.logistics.component.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.person.PersonFragment;
import com.jalvazo.logistics.data.event.RegisterEvent;
import com.jalvazo.logistics.widget.wheelview.views.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterInfoTest extends AppTestBase {
    private static final String PHONE = "13900000009";
    /** 17 digits and the GB 11643 check character for them. */
    private static final String ID_CARD = "44030519900101123X";
    /** A 1x1 PNG, standing in for the photo the camera writes. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /** The parameters of each step the pages hand to the wizard. */
    private final List<Map<String, String>> steps = new ArrayList<>();

    @Subscribe
    public void onStep(RegisterEvent event) {
        steps.add(event.getParams());
    }

    @Test
    public void personPageSendsTheRegionAndRefusesAWrongIdCard() {
        RegisterInfoActivity wizard = register();
        View person = page(wizard, RegisterPersonFragment.class);
        tap(person, R.id.tv_next);
        // The region is the first thing checked, before any text field.
        waitForToast("请选择对应城市");
        pickRegion(person);
        assertEquals("浙江 宁波", text(person, R.id.tv_city));
        // Differs from ID_CARD only in its check character, which the page must refuse.
        fillPerson(person, "440305199001011230");
        tap(person, R.id.tv_next);
        waitForToast("请输入正确的身份证号");
        // Runs pending looper work first, so a pager move still queued would show up before the
        // assertion.
        idle();
        assertEquals(0, pager(wizard).getCurrentItem());
        set(person, R.id.et_id, ID_CARD);
        tap(person, R.id.tv_next);
        waitFor(() -> pager(wizard).getCurrentItem() == 1);
        // The progress bar fills when the car page is reached and drops to 0 when going back to
        // the person page.
        assertEquals(100, ((ProgressBar) wizard.findViewById(R.id.progress_car_left)).getProgress());
    }

    @Test
    public void carPageTakesTheTypeFromCarTypeActivityAndBackStepsOnePage() {
        RegisterInfoActivity wizard = register();
        passPerson(wizard);
        View car = page(wizard, RegisterCarFragment.class);
        set(car, R.id.et_name, "浙B12345");
        tap(car, R.id.tv_next);
        // A plate number alone is not enough; the car type is still missing.
        waitForToast("请选择对应车辆类型");
        pickCar(car);
        assertEquals("4.2米厢式货车", text(car, R.id.tv_car_type));

        // Back steps one page instead of closing the wizard, both from page 1 and from page 2.
        tap(wizard, R.id.iv_back);
        assertEquals(0, pager(wizard).getCurrentItem());
        assertEquals(0, ((ProgressBar) wizard.findViewById(R.id.progress_car_left)).getProgress());
        // The person page keeps its inputs, so Next passes again without refilling.
        tap(page(wizard, RegisterPersonFragment.class), R.id.tv_next);
        waitFor(() -> pager(wizard).getCurrentItem() == 1);
        tap(car, R.id.tv_next);
        waitFor(() -> pager(wizard).getCurrentItem() == 2);
        tap(wizard, R.id.iv_back);
        assertEquals(1, pager(wizard).getCurrentItem());
    }

    @Test
    public void photoPageUploadsTheFiveCertificatesAndCloses() {
        RegisterInfoActivity wizard = register();
        passPerson(wizard);
        passCar(wizard);
        View pics = page(wizard, RegisteerPicFragment.class);
        tap(pics, R.id.tv_confirm);
        // Confirm is refused until all five photos exist.
        waitForToast("请上传全部证件照片");
        takePhotos(wizard);
        tap(pics, R.id.tv_confirm);
        waitForToast("资料已提交,请等待审核");
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void reopeningFromTheProfileFillsThePagesFromTheSavedInfo() {
        RegisterInfoActivity wizard = register();
        passPerson(wizard);
        passCar(wizard);
        takePhotos(wizard);
        tap(page(wizard, RegisteerPicFragment.class), R.id.tv_confirm);
        // Confirming with every step done closes the wizard.
        waitFor(wizard::isFinishing);

        // Logs in with the number just registered, whose profile then shows the review state.
        MainActivity main = logIn(DriverLoginActivity.class, PHONE, MainActivity.class);
        tap(main, R.id.tv_person);
        View profile = page(main, PersonFragment.class);
        waitFor(() -> "认证审核中".equals(text(profile, R.id.tv_name)));
        tap(profile, R.id.tv_name);
        RegisterInfoActivity again = next(RegisterInfoActivity.class);
        // The adapter is set only after the saved info has loaded, and idle() then lets the pages
        // attach.
        waitFor(() -> pager(again).getAdapter() != null);
        idle();
        // Registered only now, so just the three steps of the reopened wizard are recorded.
        EventBus.getDefault().register(this);

        View person = page(again, RegisterPersonFragment.class);
        assertEquals("浙江 宁波", text(person, R.id.tv_city));
        assertEquals("陈", text(person, R.id.et_name));
        assertEquals(ID_CARD, text(person, R.id.et_id));
        assertEquals("13700000009", text(person, R.id.et_link_phone));
        View car = page(again, RegisterCarFragment.class);
        assertEquals("浙B12345", text(car, R.id.et_name));
        assertEquals("4.2米厢式货车", text(car, R.id.tv_car_type));
        tap(person, R.id.tv_next);
        waitFor(() -> pager(again).getCurrentItem() == 1);
        tap(car, R.id.tv_next);
        waitFor(() -> pager(again).getCurrentItem() == 2);
        View pics = page(again, RegisteerPicFragment.class);
        GridView grid = (GridView) pics.findViewById(R.id.gv_pic);
        // All five certificate cells show the saved photos without anything being taken again.
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, cell(grid, i).findViewById(R.id.iv).getVisibility());
        }
        tap(pics, R.id.tv_confirm);
        waitForToast("资料已提交,请等待审核");
        // Opened without a driver id, the pages send none (the token names the driver).
        assertEquals(3, steps.size());
        for (Map<String, String> step : steps) {
            // No step may carry a null value; the id left out of the reopened wizard must not
            // appear as one.
            assertFalse(step.containsValue(null));
        }
    }

    @Test
    public void savedInfoThatCannotLoadClosesTheEmptyWizard() {
        // The saved-info request fails with code 0, and an empty id extra makes the wizard load
        // that info.
        server.fail("/register/userInfo", 0);
        RegisterInfoActivity wizard = open(RegisterInfoActivity.class, new Intent().putExtra("id", ""));
        waitFor(wizard::isFinishing);
    }

    /** Registers a new driver with the SMS code the server sent, which opens the wizard. */
    private RegisterInfoActivity register() {
        DriverRegisterActivity activity = open(DriverRegisterActivity.class, new Intent());
        // The SMS code sent to PHONE is typed into the code field before registering.
        input(activity, R.id.input_code, requestCode(activity, PHONE));
        tap(activity, R.id.tv_register);
        RegisterInfoActivity wizard = next(RegisterInfoActivity.class);
        // Lets the wizard's pages attach before the test looks them up.
        idle();
        return wizard;
    }

    /** Turns the wheels of the region dialog to 浙江 宁波 and confirms. */
    private static void pickRegion(View person) {
        tap(person, R.id.ll_city);
        // Indices 4 and 1 of the two wheels give the region the tests then expect on the page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wv_province)).setCurrentItem(4);
        ((WheelView) dialog.findViewById(R.id.wv_city)).setCurrentItem(1);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    private static void fillPerson(View person, String idCard) {
        set(person, R.id.et_name, "陈");
        set(person, R.id.et_last_name, "晓明");
        set(person, R.id.et_id, idCard);
        set(person, R.id.et_link_man, "陈芳");
        set(person, R.id.et_link_phone, "13700000009");
    }

    private static void passPerson(RegisterInfoActivity wizard) {
        View person = page(wizard, RegisterPersonFragment.class);
        pickRegion(person);
        fillPerson(person, ID_CARD);
        tap(person, R.id.tv_next);
        waitFor(() -> pager(wizard).getCurrentItem() == 1);
    }

    /** Picks the second type of the /cars list and fills its load and size. */
    private static void pickCar(View car) {
        tap(car, R.id.ll_car_type);
        CarTypeActivity types = next(CarTypeActivity.class);
        ListView list = (ListView) page(types, CarTypeFragment.class).findViewById(R.id.lv_car);
        // The car type list loads from /cars, and four types are expected.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Position 1 selects the second type.
        list.performItemClick(null, 1, 0);
        idle();
        // Choosing a type moves CarTypeActivity's own pager to its info page.
        assertEquals(1, pager(types).getCurrentItem());
        View info = page(types, CarInfoFragment.class);
        set(info, R.id.et_ton, "2");
        set(info, R.id.et_long, "4.2");
        set(info, R.id.et_width, "1.8");
        set(info, R.id.et_height, "1.9");
        tap(info, R.id.tv_next);
        // Next on the info page finishes CarTypeActivity, which hands the chosen type back to the
        // car page.
        assertTrue(types.isFinishing());
    }

    private static void passCar(RegisterInfoActivity wizard) {
        View car = page(wizard, RegisterCarFragment.class);
        set(car, R.id.et_name, "浙B12345");
        pickCar(car);
        tap(car, R.id.tv_next);
        waitFor(() -> pager(wizard).getCurrentItem() == 2);
    }

    /** Taps each cell, lets the "camera" write a PNG where asked, and hands back RESULT_OK. */
    private static void takePhotos(RegisterInfoActivity wizard) {
        GridView grid = (GridView) page(wizard, RegisteerPicFragment.class).findViewById(R.id.gv_pic);
        ShadowActivity shadow = shadowOf(wizard);
        for (int i = 0; i < 5; i++) {
            // Each cell must be empty before its photo is taken.
            assertEquals(View.GONE, cell(grid, i).findViewById(R.id.iv).getVisibility());
            grid.performItemClick(null, i, 0);
            // The tapped cell starts the camera with an output Uri that the photo must be written
            // to.
            Intent camera = shadow.getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The provider's "files" root is the app's files folder.
            File photo = new File(wizard.getFilesDir(), out.getPath().substring("/files/".length()));
            try (OutputStream stream = new FileOutputStream(photo)) {
                stream.write(PNG);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // No data intent is needed, since the photo is in the output file.
            shadow.receiveResult(camera, Activity.RESULT_OK, null);
            // Copied to a final local so the lambda can use it.
            final int index = i;
            // Waits until this cell shows its photo before tapping the next one.
            waitFor(() -> cell(grid, index).findViewById(R.id.iv).getVisibility() == View.VISIBLE);
        }
    }

    private static View cell(GridView grid, int index) {
        // A null convertView makes the adapter build a fresh view, so the result reflects the
        // adapter's current data rather than a cell on screen.
        return grid.getAdapter().getView(index, null, grid);
    }

    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of that type and fails the test when
        // none is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.vp);
    }

    private static void set(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs all work queued on the main looper that is due.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
