/*
 * Downloads an update package over HTTP into a fixed cache file. A client binds, takes the service
 * from the binder, then calls downApk. onPrepare runs on the calling thread. OkHttp's background
 * thread writes the file, and progress, completion and failure are all posted to the main looper.
 */
package com.jalvazo.logistics.component.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本的apk,进度和结果在主线程回调
 */
public class DownloadService extends Service {

    private final DownloadBinder binder = new DownloadBinder();
    /**
     * Bound to the main looper, so callbacks posted from OkHttp's thread run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public interface DownloadCallback {
        void onPrepare();

        void onProgress(int percent);

        void onComplete(File apk);

        void onFail(String msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void downApk(String url, final DownloadCallback callback) {
        callback.onPrepare();
        // External cache is preferred and internal cache is the fallback. The fixed name means
        // each download overwrites the previous file.
        final File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update.apk");
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, "下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx HTTP status is reported the same way as a network failure.
                if (!response.isSuccessful()) {
                    fail(callback, "下载失败");
                    return;
                }
                // contentLength is -1 when the length is unknown, and then every progress value is
                // 0.
                long total = response.body().contentLength();
                long read = 0;
                int last = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(apk)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        read += len;
                        // Long arithmetic avoids overflow. For example, 1,000,000 of 2,000,000
                        // bytes gives 50.
                        final int percent = total > 0 ? (int) (read * 100 / total) : 0;
                        // Posts only when the whole percent changes, so there is about one post
                        // per percent instead of one per 8 KB chunk.
                        if (percent != last) {
                            last = percent;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(percent);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    fail(callback, "下载失败");
                    return;
                }
                // Posted only after the try block has closed both streams, so the file is fully
                // written when onComplete runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(apk);
                    }
                });
            }
        });
    }

    /**
     * Shared failure path that posts onFail with the message to the main thread.
     */
    private void fail(final DownloadCallback callback, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(msg);
            }
        });
    }
}
