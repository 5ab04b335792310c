/*
 * Static helpers for thread diagnostics: checking for the main thread via the main Looper,
 * describing frames of the current stack at fixed depths as text, renaming worker threads, dumping
 * every live thread, and checking whether the app's process is in the foreground. The depth
 * helpers read Thread.currentThread().getStackTrace(), so the frame they pick shifts by one for
 * each call placed between the code of interest and the helper.
 */
package com.jalvazo.logistics.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThreadUtil {
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }


    @NonNull
    public static String getCurrentMethodName() {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // Depth 3 is the same frame getLastMethodName reads, printed without file and line.
        return toClassAndMethod((st.length >= 3 ? st[3] : null));
    }

    // 当前应用进程是否处于前台
    public static boolean isAppTop(@NonNull Context context) {
        boolean ret = false;
        // Only a process named exactly like the package counts, so a process whose name adds a ":"
        // suffix is ignored, and it must report IMPORTANCE_FOREGROUND.
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (context.getPackageName().equals(appProcessInfo.processName)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    @NonNull
    public static String getLast2MethodName() {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        return toString((st.length >= 4 ? st[4] : null));
    }

    @NonNull
    public static String getLast2ClassAndMethodName() {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // One frame further out than getLastMethodName; CommonThreadPool uses this text as a
        // task's origin label.
        return toShortClassMethodAndLine((st.length >= 4 ? st[4] : null));
    }

    @NonNull
    public static String getLast3ClassAndMethodName() {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // Two frames further out than getLastMethodName.
        return toShortClassMethodAndLine((st.length >= 5 ? st[5] : null));
    }

    @NonNull
    public static String getLastMethodName() {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        return toString((st.length >= 3 ? st[3] : null));
    }

    @NonNull
    private static String toString(@Nullable StackTraceElement current) {
        if (current == null) {
            return "-----------";
        }
        return current.getClassName() + "." + current.getMethodName() + "()  (" + current.getFileName() + ":" + current.getLineNumber() + ")";
    }

    @NonNull
    private static String toClassAndMethod(@Nullable StackTraceElement current) {
        return current != null ? current.getClassName() + "." + current.getMethodName() + "()" : "-";
    }

    @NonNull
    private static String toShortClassMethodAndLine(@Nullable StackTraceElement current) {
        String ret = "-";
        if (current != null) {
            String clsName = current.getClassName();
            if (clsName.contains(".")) {
                clsName = clsName.substring(clsName.lastIndexOf('.') + 1);
            }
            ret = clsName + "." + current.getMethodName() + "():" + current.getLineNumber();
        }
        return ret;
    }

    public static void setThreadName(@NonNull Thread t, String name) {
        // The main thread keeps its name; any other thread is renamed.
        if (Looper.getMainLooper().getThread() != t) {
            t.setName(name);
        }
    }

    public static String getAllThreadInfo() {
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        Set<Thread> threads = allStackTraces.keySet();
        StringBuilder sb = new StringBuilder();
        for (Thread t : threads) {
            // Each thread's stack is read again here rather than taken from the map, so it
            // reflects the moment of this call.
            StackTraceElement[] stackTrace = t.getStackTrace();
            sb.append("\n");
            // Each thread block starts with a blank line, then the name and state, then one
            // tab-indented line per frame.
            sb.append("\n" + t.getName() + " 【" + t.getState() + "】");
            for (StackTraceElement st : stackTrace) {
                sb.append("\n\tat " + st);
            }
        }
        return sb.toString();
    }

    public static Map<String, Thread.State> getAllThreadState() {
        Map<String, Thread.State> map = new HashMap<>();
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        Set<Thread> threads = allStackTraces.keySet();
        for (Thread t : threads) {
            // Keyed by name, so threads that share a name collapse into one entry.
            map.put(t.getName(), t.getState());
        }
        return map;
    }
}
