/*
 * Hosts AddressListFragment under a title chosen by the launch flag. The starter passes the flag
 * as the "load" extra; initView reads it, picks receive_info when it is true and target_info
 * otherwise, and adds the fragment once.
 */
package com.jalvazo.logistics.component.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.widget.TopBarView;

/**
 * @描述 收发货选择地址
 */

public class ReceiveAddressListActivity extends BaseActivity {

    private TopBarView mTop;
    private static final String IS_LOAD_FROM = "load";
    private String title;



    /**
     * isLoadFrom chooses both the title and the second argument given to
     * AddressListFragment.newInstance.
     */
    public static void actionToReceiveAddress(Context context, boolean isLoadFrom) {
        Intent intent = new Intent(context, ReceiveAddressListActivity.class);
        intent.putExtra(IS_LOAD_FROM, isLoadFrom);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_receive_address_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTop = (TopBarView) findViewById(R.id.top);
        // A missing extra reads as false, giving the target_info title.
        boolean isLoadFrom = getIntent().getBooleanExtra(IS_LOAD_FROM, false);
        if (isLoadFrom) {
            title = getReString(R.string.receive_info);
        } else {
            title = getReString(R.string.target_info);
        }
        // commitAllowingStateLoss does not throw if the state has already been saved. The true
        // argument and isLoadFrom go to AddressListFragment unchanged. A recreated screen gets its
        // fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ll, AddressListFragment.newInstance(true, isLoadFrom), "AddressListFragment").commitAllowingStateLoss();
        }
        mTop.setTitle_text(title);

    }

    @Override
    protected View setContent() {
        return null;
    }



}
