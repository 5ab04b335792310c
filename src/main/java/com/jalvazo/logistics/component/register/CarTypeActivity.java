/*
 * Hosts the two-step vehicle picker in a pager: page 0 lists car types and page 1 takes the
 * dimensions. A CarTypeEvent, posted when a type is tapped, moves the pager to page 1. Back
 * navigation returns from page 1 to page 0 before it closes the activity. The shown page index is
 * tracked through a page change listener so back can decide which of the two to do.
 */
package com.jalvazo.logistics.component.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.ViewPageAdapter;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.event.CarTypeEvent;
import com.jalvazo.logistics.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarTypeActivity extends BaseActivity {


    private CustomViewPager mVp;
    private List<BaseFragment> fragments;
    private int currentPosition = 0;

    public static void actionCarTypeActivity(Context context) {
        Intent intent = new Intent(context, CarTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_car_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to the CarTypeEvent that moves the pager to page 1; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        mVp = (CustomViewPager) findViewById(R.id.vp);
        mVp.setCanScroll(false);
        // List order fixes the page indexes: 0 is the type list and 1 the info form, which both
        // back and onCarEvent rely on.
        fragments.add(CarTypeFragment.newInstance());
        fragments.add(CarInfoFragment.newInstance());
        mVp.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), fragments));
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept up to date on every page change so back knows which page is showing.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected View setContent() {
        return null;
    }


    @Override
    public void back(View view) {
        // On the type list, back closes the screen; on the info page, it returns to the type list
        // and keeps the activity open.
        if (currentPosition == 0) {
            finish();
        } else {
            mVp.setCurrentItem(0);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarEvent(CarTypeEvent event) {
        // The fragment on page 1 subscribes to the same event and stores the chosen type, so one
        // post both switches the page and fills in the choice.
        mVp.setCurrentItem(1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
