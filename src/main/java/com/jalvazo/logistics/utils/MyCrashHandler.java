package com.jalvazo.logistics.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: the stack trace is appended to crash.log in the app's files
 * folder (and to logcat when debugging), then the exception goes on to the handler that was
 * there before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static MyCrashHandler sInstance = new MyCrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private boolean isDebug;

    private MyCrashHandler() {
    }

    public static MyCrashHandler instance() {
        return sInstance;
    }

    public void init(Context context, boolean isDebug) {
        mContext = context;
        this.isDebug = isDebug;
        // A second init must not make this handler its own successor.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (isDebug) {
            Log.e("MyCrashHandler", "uncaught exception in " + t.getName(), e);
        }
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true))) {
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + t.getName());
            e.printStackTrace(writer);
        } catch (Exception ignored) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            // What the thread group prints when no handler is set.
            System.err.print("Exception in thread \"" + t.getName() + "\" ");
            e.printStackTrace();
        }
    }
}
