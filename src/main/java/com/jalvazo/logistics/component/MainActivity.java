/*
 * Home screen with three bottom tabs, Order, Service and Person, each backed by a BaseFragment
 * kept in a list in that order. onCreate starts LocationServices and adds the Order fragment. A
 * tab click recolors and disables the chosen tab, then switches fragments by hiding the current
 * one and adding or showing the new one, so each fragment is created once and kept afterwards.
 * onDestroy stops the location service, and the back key needs two presses within a second to
 * exit.
 */
package com.jalvazo.logistics.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.component.order.OrderFragment;
import com.jalvazo.logistics.component.person.PersonFragment;
import com.jalvazo.logistics.component.service.ServiceFragment;
import com.jalvazo.logistics.services.LocationServices;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvOrder;
    private TextView mTvService;
    private TextView mTvPerson;
    private FrameLayout mRlContainer;
    /**
     * Index 0 is Order, 1 is Service and 2 is Person; each tab's tag is parsed as an index into
     * this list.
     */
    private List<BaseFragment> fragments ;
    /**
     * The fragment currently shown; it stays null until the first changeFragment call adds one.
     */
    private BaseFragment mTempFragment;

    public static void actionToMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLocation();
        initFragments();
    }

    /**
     * 开启定位服务
     */
    private void startLocation() {
        Intent intent = new Intent(this, LocationServices.class);
        startService(intent);
    }

    @Override
    protected boolean canScrollFinish() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvOrder = (TextView) findViewById(R.id.tv_order);
        mTvService = (TextView) findViewById(R.id.tv_service);
        mTvPerson = (TextView) findViewById(R.id.tv_person);
        mRlContainer = (FrameLayout) findViewById(R.id.rl_container);
        mTvOrder.setOnClickListener(this);
        mTvService.setOnClickListener(this);
        mTvPerson.setOnClickListener(this);

    }

    @Override
    protected View setContent() {
        return null;
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(OrderFragment.newInstance());
        fragments.add(ServiceFragment.newInstance());
        fragments.add(PersonFragment.newInstance());
        changeFragment(fragments.get(0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order:
            case R.id.tv_person:
            case R.id.tv_service:
                setTextSelected(v);
                break;
        }
    }

    private void setTextSelected(View view) {
        int id = view.getId();
        // The tapped tab's tag must be a numeric string. Integer.valueOf throws
        // NumberFormatException otherwise, and a value outside 0..2 makes fragments.get throw.
        String tag = (String) view.getTag();
        mTvOrder.setTextColor(id == R.id.tv_order ? getReColor(R.color.click_color) : getReColor(R.color.content_color));
        mTvService.setTextColor(id == R.id.tv_service ? getReColor(R.color.click_color) : getReColor(R.color.content_color));
        mTvPerson.setTextColor(id == R.id.tv_person ? getReColor(R.color.click_color) : getReColor(R.color.content_color));
        // Disabling the selected tab means tapping it again sends no click, so the current
        // fragment is not switched to itself.
        mTvOrder.setEnabled(id != R.id.tv_order);
        mTvService.setEnabled(id != R.id.tv_service);
        mTvPerson.setEnabled(id != R.id.tv_person);


        changeFragment(fragments.get(Integer.valueOf(tag)));
    }

    /**
     * 切换fragment
     */
    private void changeFragment(BaseFragment baseFragment) {
        // The first call only adds the fragment. Later calls hide the current fragment and then
        // either add the new one, if it was never attached, or show it, if it was. Asking for the
        // fragment already shown changes nothing.
        if(mTempFragment == null) {
            mTempFragment = baseFragment;
            getSupportFragmentManager().beginTransaction().add(R.id.rl_container,baseFragment).commit();
        }
        else if (baseFragment != mTempFragment) {
            if(!baseFragment.isAdded()) {
                //如果没被添加到Activity中
                getSupportFragmentManager().beginTransaction().hide(mTempFragment).add(R.id.rl_container, baseFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mTempFragment).show(baseFragment).commit();
            }
            mTempFragment = baseFragment;
        }
    }

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long firstTime=0;

    @Override
    public void onBackPressed() {

        long secondTime = System.currentTimeMillis();
        // Example: a press at t=5000 ms shows the toast and stores 5000. A press at 5600 gives a
        // gap of 600, which is not over 1000, so the app exits. A press at 6200 instead gives
        // 1200, and the toast shows again.
        if (secondTime - firstTime > 1000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        }else{

            /**
             * 直接杀死app
             */
            System.exit(0);

            /**
             * 当做返回键，关闭当前activity
             */
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the service that startLocation started in onCreate.
        Intent stopintent = new Intent(this, LocationServices.class);
        stopService(stopintent);
        super.onDestroy();
    }
}
