/*
 * Lists service orders for one state in a RecyclerView with pull-to-refresh and load-more. The
 * state from the arguments selects the list that OrderFactory returns and the adapter's layout.
 * The page counter starts at 1, rises after each successful page and returns to 1 on refresh,
 * reload or a StateEvent. The wait-receive page loads in initView and the other two in
 * canLoadData. The fragment is registered with EventBus from onCreate to onDestroy, and a row
 * click opens the order detail or the route to the customer.
 */
package com.jalvazo.logistics.component.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.ServiceAdapter;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.base.OnItemClickListener;
import com.jalvazo.logistics.component.order.DriverOrderDetailActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.order.ServiceOrderList;
import com.jalvazo.logistics.data.event.StateEvent;
import com.jalvazo.logistics.data.factory.OrderFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 等待接单(等待接单,等待到达,等待抵达确认)
 */
public class ServiceStateFragment extends BaseFragment implements OnItemClickListener, OnRefreshLoadmoreListener {
    private RecyclerView mRvData;
    private SmartRefreshLayout mSmart;
    private ServiceAdapter mAdapter;
    /**
     * The next page to request; it only advances after a successful response.
     */
    private int page = 1;
    private static final String STATE = "state";
    /**
     * Replaced in onCreate by the value from the arguments.
     */
    private String state = WAIT_RECEIVE;
    /**
     * These state codes are sent to getServiceOrderList and handed to ServiceAdapter.
     */
    public static final String WAIT_RECEIVE = "1";
    public static final String WAIT_ARRIVE = "2";
    public static final String WAIT_CONFIRM = "3";


    public static ServiceStateFragment newInstance(String state) {
        Bundle args = new Bundle();
        args.putString(STATE, state);
        ServiceStateFragment fragment = new ServiceStateFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so events stop when the fragment is destroyed.
        EventBus.getDefault().register(this);
        // Needs the bundle from newInstance; a fragment built any other way has no arguments to
        // read.
        state = getArguments().getString(STATE);

    }

    @Override
    public void canLoadData() {
        super.canLoadData();
        // WAIT_RECEIVE is skipped here because initView already loads that page.
        if (!WAIT_RECEIVE.equals(state)) {
            loadData(true);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.data_list_layout;
    }

    @Override
    protected void initView(View view) {
        mRvData = (RecyclerView) view.findViewById(R.id.rv_data);
        mSmart = (SmartRefreshLayout) view.findViewById(R.id.smart);
        mSmart.setOnRefreshLoadmoreListener(this);
        mRvData.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ServiceAdapter(getContext(), state);
        mAdapter.setOnItemClickListener(this);
        mRvData.setAdapter(mAdapter);
        if (state.equals(WAIT_RECEIVE)) {//只有在等待接单的页面才自动加载数据
            loadData(true);
        }
    }

    @Override
    protected View initContentView() {
        return mSmart;
    }

    @Override
    protected void initLoadData() {

    }

    private void showAndloadData() {
        showLoadDialog();
    }

    @Override
    public void onItemClick(int position) {
        //进入订单的详情
        ServiceOrderList bean = mAdapter.getmDatas().get(position);
        DriverOrderDetailActivity.actionToDriverOrderDetail(getContext(), bean.getId(), false);
    }

    @Override
    public void onItemClick(Object object, int position) {
        //导航到客户
        RestRouteShowActivity.actionToRouteAction(getContext(), (ServiceOrderList) object, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateEvent(StateEvent event) {
        // Any StateEvent rebuilds the list from page 1 without the loading view.
        mAdapter.clearData();
        page = 1;
        loadData(false);
    }

    @Override
    protected void reloadData() {
        // Same reset as onRefresh, but the loading view is shown.
        page = 1;
        mAdapter.clearData();
        loadData(true);
    }


    private void loadData(boolean showLoading) {
        // The loading view is only shown when helper exists and the caller asks for it, so refresh
        // and load-more rely on their own indicators.
        if (showLoading && helper != null) {
            helper.showLoading();
        }
        OrderFactory.getInstance().getServiceOrderList(page, new BaseNetWorkFactory.Listener<BaseBean<ServiceOrderList>>() {
            @Override
            public void onSuccess(BaseBean<ServiceOrderList> response) {
                helper.showContent();
                if (200 == response.getStatus()) {
                    // The page is appended and the counter advanced: after page 1 loads, page
                    // becomes 2 and the next load-more fetches page 2.
                    mAdapter.addDatas(response.getResult());
                    page++;
                    // Both indicators are finished because this call may have come from either a
                    // refresh or a load-more.
                    mSmart.finishLoadmore();
                    mSmart.finishRefresh();
                } else {//失败
                    mSmart.finishLoadmore();
                    mSmart.finishRefresh();
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                missDialog();
                mSmart.finishLoadmore();
                mSmart.finishRefresh();
                helper.showError();
            }
        }, state);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clearing and resetting to 1 before loading keeps the refreshed list from being appended
        // to old rows.
        page = 1;
        mAdapter.clearData();
        loadData(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Requests whatever page the counter holds, without clearing the list.
        loadData(false);
    }

}
