/*
 * A Dialog in the loading_dialog style; its factory inflates loading_layout and starts the loading
 * frame animation on its image before returning. The caller still has to call show().
 */
package com.jalvazo.logistics.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.jalvazo.logistics.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
    }


    public static LoadingDialog createAnimationDialog(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setContentView(R.layout.loading_layout);
        ImageView iv_load = (ImageView) loadingDialog.findViewById(R.id.iv_load);
        iv_load.setImageResource(R.drawable.loading);
        // The cast requires R.drawable.loading to be an animation-list drawable; otherwise a
        // ClassCastException is thrown here.
        AnimationDrawable refreshingAnim = (AnimationDrawable) iv_load.getDrawable();
        refreshingAnim.start();
        return loadingDialog;

    }
}
