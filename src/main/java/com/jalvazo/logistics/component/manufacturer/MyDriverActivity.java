/*
 * Shows a list of the user's drivers. The list is fetched once from InfoFactory when the activity
 * is created. loadData switches the base class's helper between loading, content and error states
 * and appends the result to a DriverListAdapter. Item clicks are received but do nothing.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.DriverListAdapter;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.base.OnItemClickListener;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.MyDriverListBean;
import com.jalvazo.logistics.data.factory.InfoFactory;

public class MyDriverActivity extends BaseActivity implements OnItemClickListener {
    private DriverListAdapter mAdapter;
    private RecyclerView mRv;


    public static void actionMyDrive(Context context) {
        Intent intent = new Intent(context, MyDriverActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_driver;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData uses mAdapter and helper, so it must run after super.onCreate has set up the
        // views.
        loadData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DriverListAdapter(this);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected View setContent() {
        return mRv;
    }

    /**
     * The content state is shown on every success callback, even when the status is not 200. In
     * that case the list stays empty and only a toast explains it. On failure the dialog is
     * dismissed and the error state is shown.
     */
    private void loadData() {
        helper.showLoading();
        InfoFactory.getInstance().loadMyDriverList(new BaseNetWorkFactory.Listener<BaseBean<MyDriverListBean>>() {
            @Override
            public void onSuccess(BaseBean<MyDriverListBean> response) {
                helper.showContent();
                if (200 == response.getStatus()) {
                    // addDatas appends, so calling loadData again without clearing would duplicate
                    // the entries.
                    mAdapter.addDatas(response.getResult());
                } else {
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                missDialog();
                helper.showError();
            }
        });
    }

    /**
     * Both click callbacks are empty, so tapping a driver has no effect.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(Object object, int position) {
    }
}
