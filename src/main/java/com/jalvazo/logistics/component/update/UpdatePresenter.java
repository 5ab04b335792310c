/*
 * Connects update views to the network check and to DownloadService. checkUpdate sends
 * PublicFactory's update request; showUpdate is called only when the status is 200 and the first
 * result has info entries, and every other outcome goes to showFail. downApk binds
 * DownloadService, and on connection starts the download and forwards progress, completion and
 * failure to the view. The connection is kept in a field so unbind releases the same binding,
 * which means unbind needs downApk to have run first.
 */
package com.jalvazo.logistics.component.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.publiv.UpdateBean;
import com.jalvazo.logistics.data.factory.PublicFactory;
import com.jalvazo.logistics.utils.LogUtils;

import java.io.File;

public class UpdatePresenter implements UpdateContract.Presenter {

    private UpdateContract.View view;

    private ServiceConnection conn;

    public UpdatePresenter(UpdateContract.View view) {
        this.view = view;
    }

    @Override
    public void checkUpdate(String version) {

        PublicFactory.getInstance().update(new BaseNetWorkFactory.Listener<BaseBean<UpdateBean>>() {
            @Override
            public void onSuccess(BaseBean<UpdateBean> response) {
                // The result is a list; only its first UpdateBean is read.
                if (200 == response.getStatus()) {
                    LogUtils.i(response.getResult().toString());
                    UpdateBean bean = response.getResult().get(0);

                    // A successful reply with no info entries is treated as nothing to update and
                    // reported as a failure with the server message.
                    if (bean.getInfo() != null && bean.getInfo().size() > 0) {
                        view.showUpdate(bean);
                    } else {
                        view.showFail(response.getMsg());
                    }

                } else {
                    view.showFail(response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                // Transport failures reach the view with an empty message, so any toast shown for
                // them carries no text.
                view.showFail("");
            }
        });
    }

    @Override
    public void setIgnore(String version) {

    }

    @Override
    public void downApk(Context context, final String url) {
        // The connection is built on the first call and reused afterwards, so later binds and
        // unbind all refer to one object.
        if (conn == null)
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The download starts only once binding completes, not when downApk returns;
                    // this cast expects the binder to be a DownloadService.DownloadBinder.
                    DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                    DownloadService myService = binder.getService();
                    myService.downApk(url, new DownloadService.DownloadCallback() {
                        @Override
                        public void onPrepare() {

                        }

                        @Override
                        public void onProgress(int percent) {
                            view.showProgress(percent);
                        }

                        @Override
                        public void onComplete(File file) {
                            view.showComplete(file);
                        }

                        @Override
                        public void onFail(String msg) {
                            view.showFail(msg);

                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };

        Intent intent = new Intent(context, DownloadService.class);
        // BIND_AUTO_CREATE creates DownloadService if it is not already running.
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbind(Context context) {
        context.unbindService(conn);
    }
}
