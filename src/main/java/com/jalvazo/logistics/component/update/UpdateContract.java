/*
 * Splits the update flow into a View that receives the check result, download progress, failures
 * and the finished file, and a Presenter that starts the check and download and releases the
 * binding.
 */
package com.jalvazo.logistics.component.update;

import android.content.Context;

import com.jalvazo.logistics.data.bean.publiv.UpdateBean;

import java.io.File;

public interface UpdateContract {
    interface View {
        void showUpdate(UpdateBean version);

        void showProgress(int progress);

        void showFail(String msg);

        void showComplete(File file);
    }


    interface Presenter {
        void checkUpdate(String version);

        void setIgnore(String version);

        void downApk(Context context, String url);

        void unbind(Context context);

    }
}
