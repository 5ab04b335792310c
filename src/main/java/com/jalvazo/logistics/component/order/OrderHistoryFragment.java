/*
 * Lists one kind of the driver's past orders, completed or cancelled, chosen by the type string in
 * the fragment's arguments and sent with every history request. The completed list loads as soon
 * as initLoadData runs, while any other type waits for canLoadData, which gives the tabs lazy
 * loading. page is the next page to request. It advances after each successful load and is reset
 * to 1, with the adapter cleared, on refresh and reload. Tapping an item opens the detail screen
 * with the order id and a false flag.
 */
package com.jalvazo.logistics.component.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.order.DriverHistoryAdapter;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.base.OnItemClickListener;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.order.DriverOrderHistoryBean;
import com.jalvazo.logistics.data.factory.OrderFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 *
 *
 *      历史fragment 由activit加载
 */
public class OrderHistoryFragment
        extends BaseFragment
        implements OnRefreshLoadmoreListener, OnItemClickListener {

    /**
     * Type values sent with the request and compared against type; FINISHED also decides which
     * lists load eagerly.
     */
    public static final String FINISHED = "1";
    public static final String CANCELED = "2";
    /**
     * Argument key under which newInstance stores the type.
     */
    private static final String LOAD_DATA ="load";

    /**
     * Replaced in onCreate by the argument that newInstance stored.
     */
    private String type = "1";

    private RecyclerView recyclerView;
    private DriverHistoryAdapter mAdapter;
    private SmartRefreshLayout mSmart;

    private int page  = 1;

    public static OrderHistoryFragment newInstance(String type){
        Bundle args = new Bundle();
        args.putString(LOAD_DATA,type);

        OrderHistoryFragment fragment = new OrderHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString(LOAD_DATA);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.data_list_layout;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_data);

        mSmart = view.findViewById(R.id.smart);
        mSmart.setOnRefreshLoadmoreListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSmart.setBackgroundResource(R.color.bac);
    }

    @Override
    protected View initContentView() {
        return mSmart;
    }

    @Override
    protected void initLoadData() {
        initData();
    }

    private void initData(){
        // The adapter is created here rather than in initView, so reloadData and the refresh
        // handlers depend on initLoadData having run first.
        mAdapter = new DriverHistoryAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        // Only the completed list loads here; the other type loads from canLoadData.
        if (type.equals(FINISHED)){
            loadData(true);
        }
    }

    /**控制lazy load*/
    @Override
    public void canLoadData() {
        super.canLoadData();
        // Mirrors the check in initData, so each type's load is triggered from just one of the two
        // methods.
        if (!type.equals(FINISHED)){
            loadData(true);
        }
    }

    @Override
    protected void reloadData() {
        page = 1;
        mAdapter.clearData();
        loadData(true);
    }

    private void loadData(boolean showLoading){
        if (showLoading){
            helper.showLoading();
        }
        OrderFactory.getInstance().getHistoryOrder(type, new BaseNetWorkFactory.Listener<BaseBean<DriverOrderHistoryBean>>() {
            @Override
            public void onSuccess(BaseBean<DriverOrderHistoryBean> response) {
                helper.showContent();
                // page advances only on status 200, so a failing reply leaves the same page to be
                // requested again.
                if (200 == response.getStatus()){
                    mAdapter.addDatas(response.getResult());
                    page++;
                }else{
                    toastError(response);
                }

                // Finished in both branches so the refresh or load-more indicator stops either
                // way.
                mSmart.finishRefresh();
                mSmart.finishLoadmore();
            }

            @Override
            public void onFailure(Exception e, int code) {
                missDialog();
                helper.showError();
                mSmart.finishRefresh();
                mSmart.finishLoadmore();
            }
        },page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Restarts at page 1 with a cleared adapter, without the full loading state.
        page = 1;
        mAdapter.clearData();
        loadData(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        loadData(false);
    }

    @Override
    public void onItemClick(int position) {
        // The id is converted to a string and no position is passed, unlike in the
        // available-orders list.
        DriverOrderDetailActivity.actionToDriverOrderDetail(getContext(),""+mAdapter.getmDatas().get(position).getId(),false);
    }

    @Override
    public void onItemClick(Object object, int position) {

    }
}
