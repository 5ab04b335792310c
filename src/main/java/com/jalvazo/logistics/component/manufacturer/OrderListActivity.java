/*
 * Shows the user's order history as three swipeable tabs: unfinished, finished and cancelled. Each
 * tab is an OrderHistoryFragment created for its state. initFragment builds matching title and
 * fragment lists, then links the ViewPager to the TabLayout. The pager adapter hands back these
 * prebuilt fragments and never removes them, and the offscreen limit keeps all three pages alive.
 */
package com.jalvazo.logistics.component.manufacturer;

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

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
    private TabLayout mTab;
    private ViewPager mVp;
    private PagerAdapter mAdapter;
    /**
     * Index-aligned with fragments: position i shows titles[i] above fragments[i].
     */
    private  List<String> titles;
    private List<BaseFragment> fragments;
    public static void actionToOrderList(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_manu_order;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFragment uses mTab and mVp, so it must run after super.onCreate has called initView.
        initFragment();
    }

    @Override
    protected boolean canScrollFinish() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTab = (TabLayout) findViewById(R.id.tab);
        mVp = ((ViewPager) findViewById(R.id.vp));
    }

    @Override
    protected View setContent() {
        return null;
    }

    private void initFragment() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        mAdapter = new PagerAdapter(getSupportFragmentManager());
        titles.add(getResources().getString(R.string.will_finish));
        titles.add(getResources().getString(R.string.finshed));
        titles.add(getResources().getString(R.string.canceled));
        // UN_FINISH is first, matching the first title. It is also the only state whose fragment
        // loads without waiting for canLoadData.
        fragments.add(OrderHistoryFragment.newInstance(OrderHistoryFragment.UN_FINISH));
        fragments.add(OrderHistoryFragment.newInstance(OrderHistoryFragment.FINISH));
        fragments.add(OrderHistoryFragment.newInstance(OrderHistoryFragment.CANCEL));
        // With 3 pages and a limit of 3, every page is within range of any selected tab, so no tab
        // is dropped while swiping.
        mVp.setOffscreenPageLimit(titles.size());
        mVp.setAdapter(mAdapter);
        mTab.setupWithViewPager(mVp);
    }

    /**
     * Returns the fragments that already exist instead of creating new ones per position, so
     * getItem must not be called before initFragment has filled the lists.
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
         * Skipping the superclass call means FragmentStatePagerAdapter never removes a page's
         * fragment or saves its state, so each tab keeps its loaded list.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
