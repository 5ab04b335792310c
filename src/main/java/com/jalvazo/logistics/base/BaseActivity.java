package com.jalvazo.logistics.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.LoadingDialog;
import com.helper.loadviewhelper.help.OnLoadViewListener;
import com.helper.loadviewhelper.load.LoadViewHelper;

/**
 * Base for activities: a template for building the view, a loading dialog, the load/error/empty
 * helper for the view returned by setContent, and handling of server status codes that end the
 * session.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected LoadViewHelper helper;
    protected LoadingDialog dialog;
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityContainer.getInstance().addActivity(this);
        // Built before initView, which may already show it.
        dialog = LoadingDialog.createAnimationDialog(this);
        // Order matters. initView runs first so setContent can return a view it found. The
        // helper must exist before initHelper sets the retry listener.
        setContentView(initLayoutId());
        initView(savedInstanceState);
        View content = setContent();
        if (content != null) {
            helper = new LoadViewHelper(content);
        }
        initHelper();
    }

    protected abstract int initLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * The view the helper swaps with the loading, error and empty views, or null for none.
     */
    protected abstract View setContent();

    protected void initHelper() {
        if (helper != null) {
            helper.setListener(new OnLoadViewListener() {
                @Override
                public void onRetryClick() {
                    reLoadData();
                }
            });
        }
    }

    protected void reLoadData() {

    }

    /**
     * Screens with maps, pagers or drawers answer false: a sideways swipe there must not close
     * the screen. No swipe-to-close is wired to it here.
     */
    protected boolean canScrollFinish() {
        return true;
    }

    /**
     * Bound by android:onClick="back" on the top bar's back icon.
     */
    public void back(View view) {
        finish();
    }

    /**
     * 判断登录状态
     */
    public boolean judgeLogin(int status, String msg) {
        boolean isTrue = true;
        if (status == 301) {
            ToastUtils.show("请重新登录");
            LogisticsApp.setToken("");
            if (LogisticsApp.getLoginType() == LogisticsApp.DRIVER) {
                DriverLoginActivity.actionToLoginLogin(this);
            } else {
                ManufacturerLoginActivity.actionToLoginLogin(this);
            }
            finish();
            isTrue = false;
        }
        if (status == 302) {
            LogisticsApp.setToken("");
            if (LogisticsApp.getLoginType() == LogisticsApp.DRIVER) {
                DriverLoginActivity.actionToLoginLogin(this, msg);
            } else {
                ManufacturerLoginActivity.actionToLoginLogin(this, msg);
            }
            finish();
            isTrue = false;
        }
        return isTrue;
    }

    /**
     * msg is shown only when the status did not send the user back to login.
     */
    public void toastError(int status, String msg) {
        if (judgeLogin(status, msg)) {
            ToastUtils.show(msg);
        }
    }

    public void toastError(BaseBean baseBean) {
        if (judgeLogin(baseBean.getStatus(), baseBean.getMsg())) {
            ToastUtils.show(baseBean.getMsg());
        }
    }

    public int getReColor(int id) {
        return getResources().getColor(id);
    }

    public String getReString(int id) {
        return getResources().getString(id);
    }

    public void showLoadDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void missDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Dark (true) or light (false) status bar icons.
     */
    public void setDarkModerIfMiuiorFlyme(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityContainer.getInstance().removeActivity(this);
    }
}
