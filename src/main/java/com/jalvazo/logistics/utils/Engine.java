package com.jalvazo.logistics.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks an image before upload: decoded at a power-of-two scale so the longer side is at most
 * MAX_SIDE pixels, then written as a JPEG.
 */
public class Engine {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private String srcPath;
    private File out;

    public Engine(String srcPath, File out) {
        this.srcPath = srcPath;
        this.out = out;
    }

    /**
     * Returns the out file. Throws IOException when the source is not a readable image.
     */
    public File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        while (side / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
