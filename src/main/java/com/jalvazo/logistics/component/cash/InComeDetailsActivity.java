/*
 * Shows income records and cash-out records as two swipeable pages, each an InComeDetailsFragment
 * in a ViewPager linked to a TabLayout. Callers start it through actionIncomDetail with INCOME or
 * CASH, and that value chooses both the starting page and which fragment loads its data at once.
 * initFragment uses mTab and mVpOrder, which only initView assigns, so initView must have run
 * before onCreate calls initFragment.
 */
package com.jalvazo.logistics.component.cash;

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

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.utils.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class InComeDetailsActivity extends BaseActivity {
    private static final  String SELECT="select";
    public static final int INCOME=0;
    public static final int CASH=1;
    private TabLayout mTab;
    private ViewPager mVpOrder;
    private int select;
    List<String> titles;
    List<BaseFragment> fragments;

    /**
     * select is expected to be INCOME (0) or CASH (1), because it is used directly as the pager
     * index and compared against both constants to set each fragment's load flag.
     */
    public static void actionIncomDetail(Context context,int select){
        Intent intent=new Intent(context,InComeDetailsActivity.class);
        intent.putExtra(SELECT,select);
        context.startActivity(intent);
    }
    @Override
    protected int initLayoutId() {
        return R.layout.activity_order_history;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initFragment();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTab=(TabLayout)findViewById(R.id.tab);
        mVpOrder=(ViewPager)findViewById(R.id.vp_order);
        // Posting defers the indicator setup until the TabLayout's queued work has run, presumably
        // after its first layout, instead of running it inside initView.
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

    private void initData() {
        // When the extra is missing this falls back to 0, the income page.
        select=getIntent().getIntExtra(SELECT,0);
    }

    private void initFragment(){
        titles=new ArrayList<>();
        fragments=new ArrayList<>();
        titles.add("收入记录");
        titles.add("提现记录");
        // Type 1 loads its list on first setup. Type 2 waits until canLoadData is called, unless
        // it is the starting page.
        fragments.add(InComeDetailsFragment.newInstance(select==INCOME,1));
        fragments.add(InComeDetailsFragment.newInstance(select==CASH,2));
        mVpOrder.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        mTab.setupWithViewPager(mVpOrder);
        // With select equal to CASH, the type 1 fragment gets false and the type 2 fragment gets
        // true, and the pager opens on page 1, the cash-out tab.
        mVpOrder.setCurrentItem(select);
    }
    /**
     * Serves the prebuilt fragments list, and the titles entry at the same index is its tab label,
     * so the two lists must stay in the same order and length.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {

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
        /**
         * Because the override does not call super, FragmentStatePagerAdapter never removes these
         * fragments, so each page keeps its loaded rows when swiped off screen.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept instead of being destroyed
        }
    }
}
