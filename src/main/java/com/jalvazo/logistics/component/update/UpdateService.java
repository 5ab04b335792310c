/*
 * Runs a background update check when started. onCreate builds a presenter, starts checkUpdate and
 * records today's date under "update_time" through SPUtils. onStartCommand reads the SHOW extra,
 * which decides whether failures are toasted. A found update is passed to UpdateActivity, and
 * success and failure both end with stopSelf.
 */
package com.jalvazo.logistics.component.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.jalvazo.logistics.data.bean.publiv.UpdateBean;
import com.jalvazo.logistics.utils.SPUtils;
import com.jalvazo.logistics.utils.TimeUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.poupwindow.UpdateDialog;

import java.io.File;

public class UpdateService extends Service implements UpdateContract.View, UpdateDialog.UpdateListener {


    private UpdatePresenter presenter;

    private UpdateDialog updateDialog;
    private UpdateBean version;
    private static final String SHOW = "show";

    private boolean show;

    /**
     * showMsg turns on failure toasts, for example when the user asked for the check rather than
     * it running silently.
     */
    public static void actionUpdateService(Context context,boolean showMsg) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(SHOW,showMsg);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart of the service, counts as false; Android calls
        // onCreate before this, so show keeps its default false until the first start command
        // arrives.
        show=intent != null && intent.getBooleanExtra(SHOW,false);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = new UpdatePresenter(this);
        presenter.checkUpdate("");
        // The date is saved as soon as the check is sent, whatever its outcome.
        SPUtils.getInstance(this).put("update_time", TimeUtils.getCreatedYMD("" + System.currentTimeMillis()));
    }

    @Override
    public void showUpdate(UpdateBean version) {
        this.version = version;
        // The service itself is the launch context, which is why actionUpdate adds
        // FLAG_ACTIVITY_NEW_TASK.
        UpdateActivity.actionUpdate(version,this);
        stopSelf();
    }

    @Override
    public void showProgress(int progress) {

    }

    @Override
    public void showFail(String msg) {
        if (show){
            ToastUtils.show(msg);
        }
        stopSelf();
    }

    @Override
    public void showComplete(File file) {


    }


    @Override
    public void onUpdate() {

    }
}
