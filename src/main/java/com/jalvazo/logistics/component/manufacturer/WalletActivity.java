/*
 * Shows the wallet balance above a ViewPager with two WalletFragment pages joined to a TabLayout;
 * the first page is built with true and the second with false. The balance is requested once in
 * onCreate. The first returned BlanceBean is displayed and cached in result, which the right-hand
 * button hands to WalletManagerActivity. The activity stays registered with EventBus from onCreate
 * to onDestroy, so a WalletEvent posted when a pay password is set can update the cached bean. The
 * recharge button opens ReChargeActivity.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.PagerAdapter;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.wallet.BlanceBean;
import com.jalvazo.logistics.data.event.WalletEvent;
import com.jalvazo.logistics.data.factory.WalletFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvRight;
    private TextView mTvRecharge;
    private ViewPager mRv;
    private TabLayout mTab;
    private PagerAdapter mAdapter;
    private List<BaseFragment> fragments;
    private List<String> titles;
    private TextView mTvPrice;
    /**
     * Cached balance bean; null until the balance request succeeds, and the source of the data the
     * management screen receives.
     */
    private BlanceBean result;

    public static void actionToWallet(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the balance is requested, so a WalletEvent reaches this activity for
        // as long as it lives.
        EventBus.getDefault().register(this);
        setDarkModerIfMiuiorFlyme(this, false);
        initFragments();
        loadData();

    }

    @Override
    protected boolean canScrollFinish() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvPrice = (TextView) findViewById(R.id.tv_income);
        mTab = (TabLayout) findViewById(R.id.tab);
        mRv = (ViewPager) findViewById(R.id.rv);
        mTvRecharge = (TextView) findViewById(R.id.tv_recharge);
        mTvRecharge.setOnClickListener(this);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mTvRight.setOnClickListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }

    /**
     * Uses mRv and mTab, so it must run after initView. Titles and fragments are added in the same
     * order, so each tab label lines up with its page.
     */
    private void initFragments() {
        titles = new ArrayList<>();
        this.fragments = new ArrayList<>();
        this.titles.add(getResources().getString(R.string.income_history));
        this.titles.add(getResources().getString(R.string.charge_history));
        this.fragments.add(WalletFragment.newInstance(true));
        this.fragments.add(WalletFragment.newInstance(false));
        this.mAdapter = new PagerAdapter(getSupportFragmentManager(), this.fragments, this.titles);
        this.mRv.setAdapter(this.mAdapter);

        // setupWithViewPager creates one tab per page of the adapter and keeps the selected tab
        // and the page in step.
        this.mTab.setupWithViewPager(this.mRv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                // Recharging opens without waiting for the balance, unlike the manager button.
                ReChargeActivity.actionToRecharge(this);
                break;
            case R.id.tv_right:
                // result stays null until the balance request succeeds, and the manager needs it.
                if (result != null) {
                    WalletManagerActivity.actionToWalletManager(this, result);
                }
                break;
        }
    }

    private void loadData() {
        WalletFactory.getInstance().getBlance(new BaseNetWorkFactory.Listener<BaseBean<BlanceBean>>() {
            @Override
            public void onSuccess(BaseBean<BlanceBean> response) {
                if (200 == response.getStatus()) {
                    // Only the first bean of the result list is kept. The balance is joined with
                    // an empty string so that setText receives text.
                    result = response.getResult().get(0);
                    mTvPrice.setText(result.getBalance() + "");
                } else {
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int status) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletEvent(WalletEvent event) {
        // Marks the cached bean as having a pay password, so the management screen opened next
        // offers the change-password option. Before the balance has loaded there is none to mark.
        if (result != null) {
            result.setIsPaypwd(BlanceBean.HAS_PASS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops holding and calling this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
