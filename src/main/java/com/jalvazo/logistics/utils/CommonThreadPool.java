/*
 * Process-wide holder of a cached thread pool for general tasks and of keyed single-thread
 * executors for tasks that must run one after another. Both submit overloads wrap the task in
 * MyRunnable, which captures the submitting code location and the time. When the task starts,
 * MyRunnable renames its worker thread with them, so thread dumps show where the work came from.
 */
package com.jalvazo.logistics.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonThreadPool {
    public static final String TAG = "CommonThreadPool";
    /**
     * volatile so that the unsynchronized first check in getInstance never sees a partly
     * constructed object under double-checked locking.
     */
    private static volatile CommonThreadPool instance;

    private CommonThreadPool() {
    }

    public static CommonThreadPool getInstance() {
        if (instance == null) {
            synchronized (CommonThreadPool.class) {
                if (instance == null) {
                    instance = new CommonThreadPool();
                }
            }
        }
        return instance;
    }

    private ExecutorService threadPool = Executors.newCachedThreadPool();

    public void submit(Runnable runnable) {
        MyRunnable run = new MyRunnable(runnable, ThreadUtil.getLast2ClassAndMethodName());
        threadPool.submit(run);
    }

    public void submit(Runnable runnable, String customName) {
        // customName goes before the caller location, e.g. "upload___Foo.bar():42".
        MyRunnable run = new MyRunnable(runnable, customName + "___" + ThreadUtil.getLast2ClassAndMethodName());
        threadPool.submit(run);
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }


    /**
     * Keyed by key.hashCode(), so two different keys with equal hash codes share one executor.
     */
    private SparseArray<ExecutorService> mSingleExecutorMap = new SparseArray<>();

    /**
     * Returns the same executor for the same key, so tasks given to it run in submission order on
     * one thread. Throws for a null or empty key, and when 20 keys already exist and a new one is
     * asked for.
     */
    public ExecutorService getSingleExecutor(@NonNull String key) throws Exception {
        if (TextUtils.isEmpty(key)) {
            throw new Exception("Key值不能为空字符串");
        }
        ExecutorService executorService = mSingleExecutorMap.get(key.hashCode());
        if (executorService == null) {
            if (mSingleExecutorMap.size() >= 20) {
                throw new Exception("SingleThreadExecutor数量过多，最多20，请谨慎使用");
            }
            executorService = Executors.newSingleThreadExecutor(new WorkThreadFactory("CommonSingleThreadPool", ThreadUtil.getLast2ClassAndMethodName()));
            mSingleExecutorMap.put(key.hashCode(), executorService);
        }
        return executorService;
    }


    static class MyRunnable implements Runnable {
        private Runnable mRun;
        private String mSource;

        public MyRunnable(Runnable mRun, String mSource) {
            this.mRun = mRun;
            // simpleDateFormat is static and shared, and SimpleDateFormat is not safe for
            // concurrent use, so formatting locks on it.
            synchronized (simpleDateFormat) {
                this.mSource = mSource + "_[" + simpleDateFormat.format(new Date()) + "]";
            }
        }

        static final AtomicInteger count = new AtomicInteger();
        /**
         * Six digits of local time, e.g. 14:05:09 becomes "140509".
         */
        static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss");

        @Override
        public void run() {
            // count is shared by all tasks, so the suffix is a process-wide run number;
            // setThreadName leaves the main thread's name alone.
            ThreadUtil.setThreadName(Thread.currentThread(), mSource + "_" + Thread.currentThread().getId() + "_" + count.incrementAndGet());
            long start = System.currentTimeMillis();
            mRun.run();
            long elapsed = System.currentTimeMillis() - start;
        }
    }
}
