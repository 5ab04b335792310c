/*
 * Creates background-priority threads whose names combine the pool name, the thread id, the
 * creation time as HHmmss and a source string. The source defaults to whatever
 * ThreadUtil.getLast2ClassAndMethodName() returns when the factory is constructed.
 */
package com.jalvazo.logistics.utils;

import android.os.Process;
import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadFactory;

public class WorkThreadFactory implements ThreadFactory {
    private String mName;
    private String mSource;
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss");

    public WorkThreadFactory(String name) {
        mName = name;
        mSource = ThreadUtil.getLast2ClassAndMethodName();
    }

    public WorkThreadFactory(String name, String source) {
        mName = name;
        mSource = source;
    }

    @NonNull
    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new WorkThread(r, mSource);
        // SimpleDateFormat is not thread-safe and this instance is static, so formatting is
        // synchronized on it across all factories.
        synchronized (simpleDateFormat) {
            thread.setName("[" + mName + "_" + thread.getId() + "]_[" + simpleDateFormat.format(new Date()) + "]" + mSource);
        }
        return thread;
    }

    private static class WorkThread extends Thread {
        private String mSource;

        public WorkThread(Runnable r, String source) {
            super(r);
            mSource = source;
        }

        @Override
        public void run() {
            // Priority is lowered inside run(), so it applies to the new thread itself rather than
            // to the thread that created it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            long nowTime = System.currentTimeMillis();
            super.run();
            nowTime = System.currentTimeMillis() - nowTime;
            //用于检测是否有长时间操作
        }
    }
}
