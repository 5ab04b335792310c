/*
 * Base for the app's fragments. On view creation it inflates the subclass layout, lets the
 * subclass bind its views, wraps the content view in a LoadViewHelper whose retry button calls
 * reloadData, and then starts the first load. A separate hook, canLoadData, runs once, the first
 * time the fragment becomes visible to the user. Server replies go through judgeLogin, which turns
 * statuses 301 and 302 into a logout and a jump to the matching login screen; toastError shows the
 * message only for other statuses. showLoadDialog and missDialog share one LoadingDialog that
 * onCreate creates.
 */
package com.jalvazo.logistics.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.component.login.DriverLoginActivity;
import com.jalvazo.logistics.component.login.ManufacturerLoginActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.LoadingDialog;
import com.jalvazo.logistics.widget.TopBarView;
import com.helper.loadviewhelper.help.OnLoadViewListener;
import com.helper.loadviewhelper.load.LoadViewHelper;

public abstract class BaseFragment extends Fragment implements TopBarView.TopBarClick {

    /**
     * Built in onCreateView around the view from initContentView and null before that, which is
     * why initHelper checks it.
     */
    protected LoadViewHelper helper;
    private View view;

    /**
     * Starts true and is cleared once canLoadData has run, so that hook fires once per fragment
     * instance.
     */
    protected boolean isFirst = true;
    private boolean isInflaterFinish = false;
    protected LoadingDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = LoadingDialog.createAnimationDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The steps run in this order for a reason: initView binds views first, so initContentView
        // can return a view found there; the helper must exist before initHelper attaches the
        // retry listener; initLoadData comes last.
        view = inflater.inflate(initLayoutId(), null);
        initView(view);
        helper = new LoadViewHelper(initContentView());
        initHelper();
        initLoadData();
        return view;
    }

    protected abstract void initView(View view);

    protected abstract void initLoadData();

    protected abstract int initLayoutId();

    protected abstract View initContentView();

    protected void initHelper() {
        if (helper != null) {
            helper.setListener(new OnLoadViewListener() {
                @Override
                public void onRetryClick() {
                    reloadData();
                }
            });
        }
    }

    protected void reloadData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a pager shows this fragment twice. The first true hint calls canLoadData and
        // clears isFirst, and the second true hint does nothing.
        if (isVisibleToUser && isFirst) {
            canLoadData();
            isFirst = false;
        }
    }

    public void canLoadData() {

    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * 判断登录状态
     */
    public boolean judgeLogin(int status,String msg){
        // Status 301 shows a toast asking the user to log in again, clears the token, opens the
        // driver or manufacturer login according to LogisticsApp's login type, closes the host
        // activity and returns false. Status 302 does the same without the toast and passes msg to
        // the login screen. Any other status returns true.
        boolean isTrue = true;
        if (status == 301) {
            ToastUtils.show("请重新登录");
            LogisticsApp.setToken("");
            if (LogisticsApp.getLoginType() == LogisticsApp.DRIVER) {
                DriverLoginActivity.actionToLoginLogin(getContext());
            } else {
                ManufacturerLoginActivity.actionToLoginLogin(getContext());
            }
            getActivity().finish();
            isTrue = false;
        }
        if (status == 302) {
            LogisticsApp.setToken("");
            if (LogisticsApp.getLoginType() == LogisticsApp.DRIVER) {
                DriverLoginActivity.actionToLoginLogin(getContext(),msg);
            } else {
                ManufacturerLoginActivity.actionToLoginLogin(getContext(),msg);
            }
            getActivity().finish();
            isTrue = false;
        }
        return isTrue;
    }

    /**
     * The message is shown only when judgeLogin returns true; for 301 and 302 the user has already
     * been sent to the login screen.
     */
    public void toastError(int status,String msg){
        if (judgeLogin(status,msg)) {
            ToastUtils.show(msg);
        }
    }

    public void toastError(BaseBean baseBean){
        if(judgeLogin(baseBean.getStatus(),baseBean.getMsg())) {
            ToastUtils.show(baseBean.getMsg());
        }
    }

    public int getReColor(int id) {
        return getContext().getResources().getColor(id);
    }

    public String getReString(int id) {
        return getContext().getResources().getString(id);
    }

    public void showLoadDialog() {
        // The guards make a call while the dialog is already showing, or already hidden, do
        // nothing, and skip both cases if onCreate has not built the dialog yet.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void missDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
