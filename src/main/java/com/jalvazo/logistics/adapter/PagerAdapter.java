package com.jalvazo.logistics.adapter;

import android.support.v4.app.FragmentManager;

import com.jalvazo.logistics.base.BaseFragment;

import java.util.List;

/**
 * Fragment pages with a title each; titles and fragments share their order.
 */
public class PagerAdapter extends ViewPageAdapter {
    private List<String> titles;

    public PagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
