/*
 * Shows the driver's order history as two tabs, completed and cancelled, each backed by an
 * OrderHistoryFragment. onCreate starts a totals request right away. When the reply has status
 * 200, its first totals entry supplies the counts for the tab titles and the pager and tabs are
 * built. A failed request only dismisses the dialog, leaving the pager without an adapter. The
 * titles and fragments lists are filled together and read by the same position in the pager
 * adapter.
 */
package com.jalvazo.logistics.component.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.order.HistoryTotalBean;
import com.jalvazo.logistics.data.factory.OrderFactory;
import com.jalvazo.logistics.utils.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *     司机 订单 历史界面
 */
public class OrderHistoryActivity extends BaseActivity {

    private TabLayout mTab;
    private ViewPager mVpOrder;

    /**
     * First entry of the totals reply; it is set before initFragment reads its counts.
     */
    private HistoryTotalBean result;

    List<String> titles;
    List<BaseFragment> fragments;
    private ImageView mIvBack;

    public static void actionToOrderHistory(Context context){
        Intent intent = new Intent(context, OrderHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_order_history;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFragment runs from this request's callback and uses mVpOrder and mTab, so initView
        // must have assigned those views before the reply arrives.
        initData();
    }

    @Override
    protected boolean canScrollFinish() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTab = (TabLayout) findViewById(R.id.tab);
        mVpOrder = (ViewPager) findViewById(R.id.vp_order);

        // Posted so the indicator is adjusted on a later main-thread pass rather than inside
        // initView.
        mTab.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setIndicator(mTab,10,10);
            }
        });
    }

    @Override
    protected View setContent() {
        return null;
    }

    private void initData(){
        OrderFactory.getInstance().getDriverHistoryTotal(new BaseNetWorkFactory.Listener<BaseBean<HistoryTotalBean>>() {
            @Override
            public void onSuccess(BaseBean<HistoryTotalBean> response) {
                if (200 == response.getStatus()){
                    // Only the first element of the result list is used.
                    result = response.getResult().get(0);

                    initFragment();
                }else{
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                missDialog();
            }
        });
    }

    private void initFragment(){
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // Counts are appended straight onto the labels, e.g. 7 completed orders give a first title
        // ending in 7.
        titles.add("已完成"+result.getComplete());
        titles.add("已取消"+result.getCancel());

        fragments.add(OrderHistoryFragment.newInstance(OrderHistoryFragment.FINISHED));
        fragments.add(OrderHistoryFragment.newInstance(OrderHistoryFragment.CANCELED));

        mVpOrder.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        // The limit equals the page count (2), so neither tab's fragment is dropped while the
        // other tab is shown.
        mVpOrder.setOffscreenPageLimit(fragments.size());
        // Called after setAdapter so the tabs take their titles from getPageTitle.
        mTab.setupWithViewPager(mVpOrder);
    }

    /**
     * Serves pages from the activity's lists, so titles and fragments must have the same size and
     * order.
     */
    class PagerAdapter extends FragmentStatePagerAdapter{

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }
}
