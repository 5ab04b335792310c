/*
 * Drives the shipper's online feedback page. Its photo grid starts with only the add tile and
 * gains a tile for each photo, taken or picked with PersonInfoTest's camera and album helpers. It
 * stops offering the add choice at three. Submitting is then refused with empty text and accepted
 * after typing, which finishes the activity. Native graphics mode lets the written pictures decode
 * to real bitmaps.
 */
package com.jalvazo.logistics.component.person;

import android.view.View;
import android.widget.GridView;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Online feedback with up to three photos; empty text is refused. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineFeedTest extends AppTestBase {

    @Test
    public void feedbackWithThreePhotosIsSentAndEmptyTextRefused() throws IOException {
        FaMainActivity main = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        tap(main, R.id.tv_feed);
        OnlineFeedActivity feed = next(OnlineFeedActivity.class);
        GridView grid = feed.findViewById(R.id.gv_photo);
        // One item means only the add tile is shown.
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        PersonInfoTest.takePhoto(feed, PersonInfoTest.RED);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1);
        PersonInfoTest.pickFromAlbum(feed, PersonInfoTest.BLUE);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 2, 2);
        PersonInfoTest.pickFromAlbum(feed, 0x00FF00);
        // After the third photo the count stays at 3, so the wait watches the third tile's rl view
        // disappear instead of a growing count.
        waitFor(() -> grid.getAdapter().getView(2, null, grid).findViewById(R.id.rl).getVisibility() == View.GONE);
        // Three photos leave no add tile: a tap on the last one opens no photo choice.
        grid.performItemClick(null, 2, 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tap(feed, R.id.push);
        waitForToast("请输入反馈内容");
        // A refused submit must leave the page open.
        assertFalse(feed.isFinishing());
        type(feed, R.id.et_feed, "回单照片上传很方便");
        // The counter reads 191 once the 9 characters above have been typed.
        assertEquals("191", text(feed, R.id.tv_input_num));
        tap(feed, R.id.push);
        waitForToast("提交反馈成功");
        assertTrue(feed.isFinishing());
    }
}
