/*
 * Shows two address lists as swipeable tabs, receive points and destinations, each an
 * AddressListFragment. onCreate builds the titles and fragments after the base setup, hands them
 * to a pager adapter, and ties the tab strip to the pager. The tab labels then come from
 * getPageTitle, and both lists are indexed by the same position.
 */
package com.jalvazo.logistics.component.address;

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

public class AddressListActivity extends BaseActivity {
    private TabLayout mTab;
    private ViewPager mVpOrder;
    private List<String> titles;
    private List<BaseFragment> fragments;

    /**
     * Static launcher that starts the activity from the given context, with no extras.
     */
    public static void ActionAddress(Context context) {
        Intent intent = new Intent(context, AddressListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean canScrollFinish() {
        return false;
    }

    @Override
    protected View setContent() {
        return null;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTab and mVpOrder must already be assigned by initView; otherwise setAdapter and
        // setupWithViewPager fail on null.
        initFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTab = (TabLayout) findViewById(R.id.tab);
        mVpOrder = (ViewPager) findViewById(R.id.vp_order);
    }

    private void initFragment() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("收货地");
        titles.add("目的地");
        // The first list loads as soon as it initialises and shows receive addresses. The second
        // waits for its canLoadData call and shows destination addresses.
        fragments.add(AddressListFragment.newInstance(true, true));
        fragments.add(AddressListFragment.newInstance(false, false));
        mVpOrder.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        mTab.setupWithViewPager(mVpOrder);
    }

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
         * Left empty, so the base adapter never removes a page's fragment when the page leaves the
         * offscreen range; both fragments in the list stay in place.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
