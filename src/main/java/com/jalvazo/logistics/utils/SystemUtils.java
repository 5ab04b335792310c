package com.jalvazo.logistics.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvazo.logistics.LogisticsApp;

import java.io.File;

public class SystemUtils {

    /**
     * The FileProvider declared in the manifest; res/xml/file_paths covers the files, cache and
     * external cache folders.
     */
    public static final String AUTHORITY = "com.jalvazo.logistics.provider";

    /**
     * The app's versionName, or "" when it can't be read.
     */
    public static String getVerName() {
        try {
            String name = LogisticsApp.app.getPackageManager()
                    .getPackageInfo(LogisticsApp.app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A path for a new JPEG in the images folder of the app's files folder (created if missing).
     * The file itself is not created.
     */
    public static String createImgPath() {
        File dir = new File(LogisticsApp.app.getFilesDir(), "images");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg").getAbsolutePath();
    }

    /**
     * A Uri other apps can be given for the file: a FileProvider Uri from API 24, a file Uri
     * before.
     */
    static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Hands the downloaded APK to the package installer.
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(context, file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Hides the middle four digits, e.g. 13812345678 gives 138****5678. Text shorter than seven
     * characters (such as "") is returned as it is.
     */
    public static String generatePhoneMask(String phone) {
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static void showInputmethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInputmethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Rounds to the nearest pixel, e.g. 40 dp at density 2 gives 80 px.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The sp value for setTextSize that shows as large as dp would.
     */
    public static int dp2sp(Context context, int dp) {
        return (int) (dp2px(context, dp) / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
