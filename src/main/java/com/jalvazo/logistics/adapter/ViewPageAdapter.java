/*
 * Backs a ViewPager with a list the caller supplies; getItem and getCount read that list directly,
 * so the pages follow its order.
 */
package com.jalvazo.logistics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvazo.logistics.base.BaseFragment;

import java.util.List;

/**
 * One page per fragment, in list order.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, so the caller must not change the list without notifying the adapter.
     */
    private List<BaseFragment> fragments;

    public ViewPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions it holds no fragment for yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
