/*
 * Hosts three service-order pages in a ViewPager under a SmartTabLayout. initView finds both views
 * and then builds the pager. Titles and fragments are added in the same order, so index i pairs
 * each title with the ServiceStateFragment for state "1", "2" or "3".
 */
package com.jalvazo.logistics.component.service;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.PagerAdapter;
import com.jalvazo.logistics.base.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 前往客户的Fragment
 */

public class ServiceFragment extends BaseFragment {
    private SmartTabLayout mTab;
    private ViewPager mVp;
    private View view;
    private List<BaseFragment> fragments;
    private List<String> titles;

    /**
     * The arguments bundle is empty; the page setup comes from initFragment.
     */
    public static ServiceFragment newInstance() {
        Bundle args = new Bundle();
        ServiceFragment fragment = new ServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView(View view) {
        mTab = (SmartTabLayout) view.findViewById(R.id.tab);
        mVp = (ViewPager) view.findViewById(R.id.vp);
        initFragment();
    }

    @Override
    protected View initContentView() {
        return null;
    }

    /**
     * Left empty because each child ServiceStateFragment loads its own list.
     */
    @Override
    protected void initLoadData() {

    }

    private void initFragment() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // The order here must match the fragment order below, because the adapter pairs them by
        // index.
        titles.add(getReString(R.string.wait_receive));
        titles.add(getReString(R.string.wait_arrive));
        titles.add(getReString(R.string.wait_confirm));

        fragments.add(ServiceStateFragment.newInstance(ServiceStateFragment.WAIT_RECEIVE));
        fragments.add(ServiceStateFragment.newInstance(ServiceStateFragment.WAIT_ARRIVE));
        fragments.add(ServiceStateFragment.newInstance(ServiceStateFragment.WAIT_CONFIRM));

        mVp.setAdapter(new PagerAdapter(getChildFragmentManager(), fragments, titles));
        // With three pages, a limit of 3 keeps every page created and retained, so swiping never
        // destroys a child's list.
        mVp.setOffscreenPageLimit(fragments.size());//预加载
        // Bound after the adapter is set, since the tab layout reads its pages and titles from the
        // pager's adapter.
        mTab.setViewPager(mVp);
    }
}
