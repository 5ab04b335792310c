/*
 * Covers the personal info page for both roles and the avatar change. A tap on the head opens a
 * photo choice, and the camera or album helper answers the started intent with a solid-colour PNG.
 * crop answers the crop intent the same way, after which the page uploads the picture and shows
 * it. shows() samples the centre pixel to confirm the picture reached each ImageView. takePhoto,
 * pickFromAlbum, the colours and shows() are package-visible or public so OnlineFeedTest can reuse
 * them.
 */
package com.jalvazo.logistics.component.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.component.MainActivity;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.component.manufacturer.FaMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Personal info of both roles and a new avatar (photo → /upload → portrait endpoint → shown). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonInfoTest extends AppTestBase {

    /**
     * Plain 24-bit RGB values: java.awt's Color(int) ignores the top byte, and shows() compares
     * only the low three bytes.
     */
    static final int RED = 0xFF0000, BLUE = 0x0000FF;

    @Test
    public void driverTakesANewAvatarAndTheProfileTabFollows() throws IOException {
        MainActivity main = logIn(DriverLoginActivity.class, DRIVER, MainActivity.class);
        tap(main, R.id.tv_person);
        tap(main, R.id.iv_head);
        PersonInfoActivity info = next(PersonInfoActivity.class);
        waitFor(() -> DRIVER.equals(text(info, R.id.tv_phone)));
        assertEquals("张建国", text(info, R.id.tv_name));
        // A driver has no platform row; the shipper test checks the reverse, with the name row
        // hidden.
        assertEquals(View.GONE, info.findViewById(R.id.rl_id).getVisibility());

        tap(info, R.id.iv_head);
        takePhoto(info, RED);
        crop(info, RED);
        waitForToast("修改成功");
        waitFor(() -> shows(info.findViewById(R.id.iv_head), RED));
        // The profile tab's own head image changes too, without the tab being reopened.
        waitFor(() -> shows(main.findViewById(R.id.iv_head), RED));
    }

    @Test
    public void shipperSeesCodeAndPlatformsAndPicksAnAvatarFromTheAlbum() throws IOException {
        FaMainActivity main = logIn(ManufacturerLoginActivity.class, SHIPPER, FaMainActivity.class);
        tap(main, R.id.iv_image);
        PersonInfoActivity info = next(PersonInfoActivity.class);
        waitFor(() -> "JT2024001".equals(text(info, R.id.tv_code)));
        assertEquals(SHIPPER, text(info, R.id.tv_phone));
        assertEquals(View.GONE, info.findViewById(R.id.rl_name).getVisibility());
        LinearLayout platforms = info.findViewById(R.id.rl_id);
        // Three children, of which the test reads the platform names at positions 1 and 2.
        assertEquals(3, platforms.getChildCount());
        assertEquals("京东", ((TextView) platforms.getChildAt(1)).getText().toString());
        assertEquals("天猫", ((TextView) platforms.getChildAt(2)).getText().toString());

        tap(info, R.id.iv_head);
        pickFromAlbum(info, BLUE);
        crop(info, BLUE);
        waitForToast("修改成功");
        waitFor(() -> shows(info.findViewById(R.id.iv_head), BLUE));

        // Closing and reopening makes the page load the avatar again, so the blue check proves the
        // change was kept rather than only shown locally.
        info.finish();
        tap(main, R.id.iv_image);
        PersonInfoActivity again = next(PersonInfoActivity.class);
        waitFor(() -> shows(again.findViewById(R.id.iv_head), BLUE));
    }

    /** Taps the popup's camera entry; the camera writes its photo to the output Uri it was given. */
    static void takePhoto(Activity activity, int rgb) throws IOException {
        // getNextStartedActivityForResult takes the intent off the queue, so the crop helper's
        // call afterwards sees the crop intent that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file must exist before the result is delivered, because the activity reads it while
        // handling RESULT_OK.
        ImageIO.write(image(rgb), "png", file((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // No data intent is needed, since with EXTRA_OUTPUT the photo is delivered in the file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Taps the popup's album entry; the album answers with a content Uri of a picture. */
    static void pickFromAlbum(Activity activity, int rgb) throws IOException {
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_open).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The colour value makes the Uri distinct per picture, so BLUE (0x0000FF) gives
        // ".../media/255".
        Uri picture = Uri.parse("content://media/external/images/media/" + rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image(rgb), "png", png);
        // Registers the PNG bytes so the activity's content resolver returns them when it opens
        // this Uri.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** The crop app writes the cropped picture to its output Uri. */
    private static void crop(Activity activity, int rgb) throws IOException {
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop request is the activity started right after the camera or album result is
        // handled.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        ImageIO.write(image(rgb), "png", file((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
    }

    private static BufferedImage image(int rgb) {
        // A 16x16 image filled with one colour, so the pixel that shows() samples at the centre
        // has that colour whatever the scaling.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 16, 16);
        return image;
    }

    /** The file behind a FileProvider Uri of the "files" root (res/xml/file_paths). */
    private static File file(Uri uri) {
        assertEquals("files", uri.getPathSegments().get(0));
        // A Uri path such as "/files/a.jpg" maps to a.jpg inside the app's files directory.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), uri.getPath().substring("/files/".length()));
    }

    /**
     * Whether the view shows a picture of about that colour (the upload is a JPEG). Picasso hands
     * finished images over in batches after a delay, so the clock moves on while waiting.
     */
    public static boolean shows(View view, int rgb) {
        // Moves the main looper clock 100 ms on each poll, so a waitFor around this call keeps
        // advancing delayed work.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Drawable drawable = ((ImageView) view).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The centre pixel is an ARGB int, and its alpha byte is never compared.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Shifts 0, 8 and 16 compare blue, green and red. Each may differ by up to 16, so a JPEG
        // pixel of 0xF40307 still counts as red (differences 11, 3 and 7).
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((pixel >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 16) {
                return false;
            }
        }
        return true;
    }
}
