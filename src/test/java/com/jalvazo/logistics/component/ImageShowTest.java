/*
 * As the shipper, opens order 201's detail, waits until the receipt view carries a tag, and taps
 * it. Through PersonInfoTest.shows it then checks that the full-screen view displays the given
 * colour, and that a tap on it finishes the activity. Native graphics mode gives the drawn image
 * real pixels to check.
 */
package com.jalvazo.logistics.component;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;
import com.jalvazo.logistics.component.order.OrderDetailActivity;
import com.jalvazo.logistics.component.person.PersonInfoTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/** C12: a receipt image opens full screen; a tap closes it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageShowTest extends AppTestBase {

    @Test
    public void receiptImageOpensFullScreenAndATapClosesIt() {
        FaMainActivity main = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        OrderDetailActivity.actionToDetail(main, "201");
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.iv_receipt_sn).getTag() != null);
        tap(detail, R.id.iv_receipt_sn);
        ImageShowActivity image = next(ImageShowActivity.class);
        waitFor(() -> PersonInfoTest.shows(image.findViewById(R.id.iv), 0xFFC107));
        // A tap anywhere on the full-screen image is expected to close it.
        tap(image, R.id.iv);
        assertTrue(image.isFinishing());
    }
}
