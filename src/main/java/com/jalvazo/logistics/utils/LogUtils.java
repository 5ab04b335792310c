/*
 * Wraps android Log.e and Log.i. The one-argument forms use the shared TAG, which init replaces
 * with the package name.
 */
package com.jalvazo.logistics.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logcat output, written only when init was called with isDebug true.
 */
public class LogUtils {

    private static String TAG = "logistics";
    /**
     * False until init, so every call made before init logs nothing.
     */
    private static boolean DEBUG = false;

    public static void init(Context context, boolean isDebug) {
        // Until init runs, TAG keeps its literal default.
        TAG = context.getPackageName();
        DEBUG = isDebug;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
}
