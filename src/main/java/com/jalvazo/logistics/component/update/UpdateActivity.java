/*
 * Shows a dialog-styled screen offering an app update from the UpdateBean passed in the launching
 * intent, and runs the download through UpdatePresenter. Tapping update swaps the button for
 * progress views and asks the presenter to download the first info entry's url. Presenter
 * callbacks then fill the percent label and bar, toast failures, or hand the finished file to
 * SystemUtils.installApk. A forced entry blocks the back key, and close then ends every activity
 * tracked by ActivityContainer and kills the process. The activity registers with
 * ActivityContainer in onCreate and removes itself in onDestroy.
 */
package com.jalvazo.logistics.component.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.ActivityContainer;
import com.jalvazo.logistics.data.bean.publiv.UpdateBean;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.ToastUtils;

import java.io.File;

public class UpdateActivity extends AppCompatActivity implements View.OnClickListener, UpdateContract.View {

    private ImageView mIvClose;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mBtnUpdate;
    private TextView mTvUpdateProgress;
    private ProgressBar mProgressUpdate;
    private UpdatePresenter presenter;
    private static final String DATA = "data";
    private UpdateBean data;
    private UpdateBean.InfoBean bean;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as UpdateService start this screen;
     * the bean travels as a Serializable extra under DATA.
     */
    public static void actionUpdate(UpdateBean data, Context context) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DATA, data);

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainer.getInstance().addActivity(this);
        // Window features have to be requested before setContentView adds content, so this call
        // comes before the layout is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        presenter = new UpdatePresenter(this);

        setContentView(R.layout.dialog_update);
        initView();
        initData();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mBtnUpdate = (TextView) findViewById(R.id.btn_update);
        mTvUpdateProgress = (TextView) findViewById(R.id.tv_update_progress);
        mProgressUpdate = (ProgressBar) findViewById(R.id.progress_update);

        mBtnUpdate.setOnClickListener(this);
    }

    private void initData() {
        // Only the first info entry is used; if the list is null or empty, bean stays null, update
        // taps do nothing and close just finishes.
        data = (UpdateBean) getIntent().getSerializableExtra(DATA);
        if (data.getInfo() != null && data.getInfo().size() >= 1) {
            bean = data.getInfo().get(0);
            mTvTitle.setText(bean.getTitle());
            mTvContent.setText(bean.getContent());

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update: //启动下载
                // Hiding the button after the first tap keeps a second tap from starting another
                // download.
                if (bean != null) {
                    mBtnUpdate.setVisibility(View.INVISIBLE);
                    mTvUpdateProgress.setVisibility(View.VISIBLE);
                    mProgressUpdate.setVisibility(View.VISIBLE);
                    presenter.downApk(this, bean.getUrl());
                }
                break;
            case R.id.iv_close: //关闭更新

                // For a forced update, declining is not allowed to leave the app running: every
                // tracked activity is finished and the process is killed.
                if (bean != null && bean.getIs_force() == UpdateBean.FORCE) {
                    ActivityContainer.getInstance().finishAllActivity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    finish();
                    // The fade replaces the default exit animation for a dialog-like close.
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
                break;

        }
    }



    @Override
    public void showUpdate(UpdateBean version) {

    }

    @Override
    public void showProgress(int progress) {
        // For example, progress 42 sets the label to "42%" and the bar position to 42.
        mTvUpdateProgress.setText(progress+"%");
        mProgressUpdate.setProgress(progress);
    }

    @Override
    public void showFail(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showComplete(File file) {
        // The downloaded file goes straight to installation; the screen stays open beneath it.
        SystemUtils.installApk(this, file);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so a forced update cannot be dismissed this
            // way.
            if (bean != null && bean.getIs_force() == UpdateBean.FORCE)
                return true;
            else
                return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityContainer.getInstance().removeActivity(this);
    }
}
