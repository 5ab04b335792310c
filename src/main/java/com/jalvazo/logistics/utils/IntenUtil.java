package com.jalvazo.logistics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Intents for taking, picking and cropping a photo, and turning the Uris that come back into
 * file paths.
 */
public class IntenUtil {

    /**
     * Opens the camera, which writes the photo to a new file. Returns that file's path.
     */
    public static String actionPhoto(Activity activity, int requestCode) {
        String path = SystemUtils.createImgPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtils.getFileUri(activity, new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return path;
    }

    /**
     * Opens the album. The picked image comes back as the result's data Uri.
     */
    public static void actionPhotoAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Asks for a square crop of the file, written to a new file. Returns that file's Uri (a file
     * Uri, for parsePicturePath).
     */
    public static Uri cropPicture(Activity activity, File file, int requestCode) {
        File out = new File(SystemUtils.createImgPath());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(SystemUtils.getFileUri(activity, file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtils.getFileUri(activity, out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return Uri.fromFile(out);
    }

    /**
     * The path of a file Uri. Any other Uri (such as the album's content Uri) is copied into a
     * new file, whose path is returned; null if it can't be read.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = SystemUtils.createImgPath();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return path;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The path of the cropped picture's Uri.
     */
    public static String parsePicturePath(Context context, Uri uri) {
        return getRealPathFromURI(context, uri);
    }
}
