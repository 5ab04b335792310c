/*
 * Shows a version-update dialog with the title and content of the first info entry in an
 * UpdateBean. Tapping update swaps the button for a progress bar and label and notifies
 * UpdateListener. The caller then reports download progress through setProgress. setData must come
 * before the first show, since onCreate reads it.
 */
package com.jalvazo.logistics.widget.poupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.data.bean.publiv.UpdateBean;

/**
 * 版本更新弹框
 */

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mBtnUpdate;
    private UpdateListener listener;
    private UpdateBean data;
    private  ProgressBar progressBarUpdate;
    private TextView mTvUpdateProgress;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
    }

    public void setData(UpdateBean data) {
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(R.layout.dialog_update);
        initView();
        initData();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mBtnUpdate = (TextView) findViewById(R.id.btn_update);
        mTvUpdateProgress=(TextView) findViewById(R.id.tv_update_progress);
        progressBarUpdate = (ProgressBar) findViewById(R.id.progress_update);
        mIvClose.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);
    }

    private void initData() {
        // Only the first info entry is used; with an empty info list, get(0) throws
        // IndexOutOfBoundsException.
        UpdateBean.InfoBean bean=data.getInfo().get(0);
        mTvTitle.setText(bean.getTitle());
        mTvContent.setText(bean.getContent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_update:
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift while progress shows, and the hidden button takes no further taps.
                mBtnUpdate.setVisibility(View.INVISIBLE);
                mTvUpdateProgress.setVisibility(View.VISIBLE);
                progressBarUpdate.setVisibility(View.VISIBLE);
                update();
                break;
        }
    }

    private void update() {
        // Without a listener, the progress views appear but nothing is started.
        if (listener!=null) {
            listener.onUpdate();
        }
    }

    public void setProgress(int progress) {
        // Expects a percentage: 42 shows "42%" and moves the bar to 42. Works only after the
        // dialog has been created.
        mTvUpdateProgress.setText((progress)+"%");
        progressBarUpdate.setProgress(progress);
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public interface UpdateListener{
        void onUpdate();
    }
}
