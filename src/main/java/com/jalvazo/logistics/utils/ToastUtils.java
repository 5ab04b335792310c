/*
 * Shows short text messages by posting a Runnable to LogisticsApp.main, choosing in show(msg,
 * duration) between a system Toast and a view added directly to the WindowManager. The public
 * methods differ only in where the text comes from and how long it stays. showMsgLimit also drops
 * calls that arrive too soon after the last accepted one, using the shared lastShowTime. Custom
 * toasts record the one on screen in oldToastRunnable, so each new one removes its predecessor,
 * and removeToasts() clears it on demand.
 */
package com.jalvazo.logistics.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;

public class ToastUtils {
    /**
     * Milliseconds: 3000 for long and 1500 for short. The custom toast stays exactly this long,
     * while AndroidToastRunnable only compares against LENGTH_LONG.
     */
    private static final int LENGTH_LONG = 3 * 1000;
    private static final int LENGTH_SHORT = 3 * 500;
    /**
     * Starts at 0, so the first showMsgLimit call sees the whole epoch time as elapsed and is
     * never throttled.
     */
    private static long lastShowTime = 0;
    private static CustomToastRunnable oldToastRunnable;

    //show toast switch
    private static boolean DEBUG = true;

    public static void init(boolean isDebug) {
        DEBUG = isDebug;
    }


    public static void showMsgLimit(String msg) {
        if (!showFastTime()) {
            show(msg);
        }
    }

    public static void showMsgLimit(String msg, int time) {
        if (!showFastTime(time)) {
            show(msg);
        }
    }

    public static void showDebug(String msg) {
        if (DEBUG) {
            show(msg, LENGTH_SHORT);
        }
    }

    public static void show(String msg) {
        show(msg, LENGTH_LONG);
    }

    public static void showShort(String msg) {
        show(msg, LENGTH_SHORT);
    }

    public static void showShort(@StringRes int msg) {
        show(LogisticsApp.app.getResources().getString(msg), LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, LENGTH_LONG);
    }

    public static void showLong(@StringRes int msg) {
        show(LogisticsApp.app.getResources().getString(msg), LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // The custom window view is used only below API 24 and when the manufacturer matches none
        // of the three names, compared ignoring case; every other device gets a system Toast.
        if (Build.VERSION.SDK_INT < 24 && !"XIAOMI".equalsIgnoreCase(android.os.Build.MANUFACTURER) &&
                !"MEIZU".equalsIgnoreCase(android.os.Build.MANUFACTURER) &&
                !"VIVO".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            LogisticsApp.main.post(new CustomToastRunnable(msg, duration));
        } else {
            LogisticsApp.main.post(new AndroidToastRunnable(msg, duration));
        }
    }

    public static void showNetWorkError() {
        show(LogisticsApp.app.getResources().getString(R.string.network_error), LENGTH_SHORT);
    }

    /**
     * remove callback and toast
     */
    public static void removeToasts() {
        if (oldToastRunnable != null) {
            // Detaching first marks the runnable removed, so a later run() adds nothing;
            // removeCallbacks drops any queued copy.
            oldToastRunnable.removeToast();
            LogisticsApp.main.removeCallbacks(oldToastRunnable);
        }
    }

    private static boolean showFastTime() {
        return showFastTime(2000);
    }

    /**
     * Returns true if called again within the given interval since the last accepted call.
     */
    private static boolean showFastTime(int time) {
        boolean isFastTime = false;
        long now = System.currentTimeMillis();
        long elapsed = now - lastShowTime;
        // With time 2000, an accepted call at t=1000 sets lastShowTime. A call at 2500 (elapsed
        // 1500) is throttled without moving lastShowTime, so one at 3100 (elapsed 2100) is
        // accepted. An elapsed time of 0 or less counts as not fast.
        if (0 < elapsed && elapsed < time) {
            isFastTime = true;
        } else {
            lastShowTime = now;
        }
        return isFastTime;
    }


    /**
     * Shows a toast view directly through the WindowManager.
     */
    private static class CustomToastRunnable implements Runnable {
        /**
         * Set by removeToast(); run() checks it so a toast removed before showing never adds its
         * view.
         */
        private boolean isRemove = false;
        private long duration;
        private final Context context;
        @Nullable
        private View mToastView;
        @Nullable
        private TextView mToastTextView;
        @Nullable
        private WindowManager wm;

        CustomToastRunnable(String msg, long duration) {
            this.duration = duration;
            context = LogisticsApp.app.getApplicationContext();
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final LayoutInflater inflate = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mToastView = inflate.inflate(R.layout.transient_notification, null);
            mToastTextView = (TextView) mToastView.findViewById(R.id.message);
            mToastTextView.setText(msg);
        }

        @Override
        public void run() {
            if (!isRemove) {
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                // Not touchable and not focusable, so touches and key input reach the window
                // beneath.
                params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.format = PixelFormat.TRANSLUCENT;
                params.y = dip2px(context, 80F);
                if (Build.VERSION.SDK_INT >= 24) {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                // removeToasts() must run after addView and before oldToastRunnable is reassigned,
                // so that it removes the previous custom toast; swapping the next two lines would
                // remove the view just added.
                wm.addView(mToastView, params);
                removeToasts();
                oldToastRunnable = this;
                // new Handler() binds to the looper of the thread executing run(), and it removes
                // this toast after duration milliseconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeToast();
                    }
                }, duration);
            }
        }

        public void removeToast() {
            isRemove = true;
            if (mToastView != null && wm != null) {
                mToastView.setBackground(null);
                mToastTextView.setText("");
                // removeView throws if the view is not attached, for example when run() never
                // added it; that case is ignored.
                try {
                    wm.removeView(mToastView);
                } catch (Exception e) {
                }
                // Nulling the references turns later calls into no-ops, since the delayed removal
                // and removeToasts() may both reach this instance.
                mToastView = null;
                mToastTextView = null;
                wm = null;
            }
        }
    }

    private static class AndroidToastRunnable implements Runnable {
        private String text;
        private int duration;

        AndroidToastRunnable(String text, long duration) {
            // Any duration below 3000 ms maps to Toast.LENGTH_SHORT, so LENGTH_SHORT gives a short
            // system toast and LENGTH_LONG a long one.
            this.duration = duration < LENGTH_LONG ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
            this.text = text;
        }

        @Override
        public void run() {
            Toast.makeText(LogisticsApp.app, text, duration).show();
        }
    }

    private static int dip2px(@NonNull Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
        // 22.5, plus 0.5 gives 23.
        return (int) (dpValue * scale + 0.5f);
    }
}
