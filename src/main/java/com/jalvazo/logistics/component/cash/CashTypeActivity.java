/*
 * Screen for the Alipay withdrawal account, with two CashTypeFragment pages in a pager that cannot
 * be swiped: page 0 binds an account or shows the bound one, page 1 unbinds with an SMS code.
 * After the presenter loads the current binding, showSuccess builds the pages and fills page 0.
 * The pages talk to this activity by posting CashEvent on EventBus: position -1 means bind or
 * unbind, -2 means send a code, and any other value selects that page. The last event is kept so
 * bindSuccess, which handles both bind and unbind replies, knows which action finished.
 */
package com.jalvazo.logistics.component.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.ViewPageAdapter;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.cash.CashTypeMode;
import com.jalvazo.logistics.data.event.CashEvent;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现方式界面
 */
public class CashTypeActivity extends BaseActivity implements CashTypeView {
    private List<BaseFragment> fragments;
    private CustomViewPager mVp;
    private CashTypeFragment aliPayFragment;
    private CashTypeFragment unBindFragment;
    CashTypePresenter presenter;
    private CashTypeMode result;
    /**
     * Last CashEvent received; bindSuccess reads isBind, account and name from it.
     */
    private CashEvent event;

    public static void actionToCashType(Context context) {
        Intent intent = new Intent(context, CashTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_cash_type;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new CashTypePresenter(this);
        mVp = findViewById(R.id.vp);
        // Pages change only through CashEvent or back.
        mVp.setCanScroll(false);
        fragments = new ArrayList<>();
        // The reply reaches showSuccess, which creates the pages.
        presenter.getCashTypeMode();
    }

    @Override
    protected View setContent() {
        return null;
    }

    private void initFragment() {
        // newInstance(false) gives the binding form, newInstance(true) the unbind form with a code
        // field.
        aliPayFragment = CashTypeFragment.newInstance(false);
        fragments.add(aliPayFragment);
        unBindFragment = CashTypeFragment.newInstance(true);
        fragments.add(unBindFragment);
        mVp.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), fragments));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashEvent(CashEvent event) {
        this.event = event;
        if (event.getPosition() == -1) {
            if (event.isBind()) {
                presenter.bindAliPay(event.getAccount(), event.getName());
            } else {
                presenter.unBind(event.getName());
            }
        } else if (event.getPosition() == -2) {
            presenter.getCode();
        } else {
            mVp.setCurrentItem(event.getPosition());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 返回
     */
    @Override
    public void back(View view) {
        // Back on page 1 returns to page 0; only page 0 closes the screen.
        if (mVp.getCurrentItem() == 0) {
            finish();
        } else {
            mVp.setCurrentItem(0);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showSuccess(BaseBean<CashTypeMode> response) {
        // Pages are built only once the mode loads, so aliPayFragment exists before setData (which
        // the page applies once the pager has built it); page 0 is the binding page, page 1 the
        // unbind page.
        initFragment();
        // With an empty result the pages are still built, but page 0 keeps its empty binding form.
        if (response.getResult().size() > 0) {
            result = response.getResult().get(0);
            aliPayFragment.setData(false, result.getAccount(), result.getNickname());
        }

    }

    @Override
    public void showFail(String msg, int code) {
        toastError(code, msg);
    }

    @Override
    public void bindSuccess(BaseBean<String> response) {
        // For a bind, page 0 is locked to the new account and name; for an unbind, page 0 becomes
        // an empty editable form and the pager returns to it.
        if (event.isBind()) {
            ToastUtils.show("绑定成功");
            aliPayFragment.setData(false, event.getAccount(), event.getName());
        } else {
            ToastUtils.show("解绑成功");
            aliPayFragment.setData(true, "", "");
            mVp.setCurrentItem(0);
        }
    }

    @Override
    public void getCodeSuccess() {
        // The unbind page clears its code field and starts its countdown once the server accepts
        // the code request.
        unBindFragment.startCountTime();
    }
}
