/*
 * Shows one tab of order history filtered by a state code: 1 unfinished, 2 finished, 3 cancelled.
 * Results load page by page into a SmartRefreshLayout. The state comes from the arguments set by
 * newInstance. page starts at 1 and moves forward after each successful load. Pull-to-refresh
 * resets to page 1 and clears the list, while load-more asks for the current page. The unfinished
 * tab loads at once and the others wait for canLoadData. An EventBus HistoryFreshEvent triggers
 * the same full refresh for the whole time the fragment is registered.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.order.OrderAdapter;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.base.OnItemClickListener;
import com.jalvazo.logistics.component.order.OrderDetailActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.order.OrderHistoryListBean;
import com.jalvazo.logistics.data.event.HistoryFreshEvent;
import com.jalvazo.logistics.data.factory.OrderFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderHistoryFragment extends BaseFragment implements OnItemClickListener, OnRefreshLoadmoreListener {
    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String STATE = "state";
    public static final int UN_FINISH = 1;
    public static final int FINISH = 2;
    public static final int CANCEL = 3;
    private RecyclerView recyclerView;
    private OrderAdapter mAdapter;
    private SmartRefreshLayout mSmart;
    private int state = UN_FINISH;//1 代表未完成  2代表已完成 3代表已取消
    /**
     * One-based number of the next page to request.
     */
    private int page = 1;

    /**
     * Storing state in the arguments Bundle lets a recreated fragment read it back in onCreate.
     */
    public static OrderHistoryFragment newInstance(int state) {
        Bundle args = new Bundle();
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        args.putInt(STATE, state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Handling an event calls onRefresh, which
        // needs mSmart and mAdapter to exist already.
        EventBus.getDefault().register(this);
        // getArguments() is non-null only for instances built through newInstance.
        state = getArguments().getInt(STATE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.data_list_layout;
    }

    @Override
    protected void initView(View view) {
        mSmart = (SmartRefreshLayout) view.findViewById(R.id.smart);
        mSmart.setOnRefreshLoadmoreListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setBackgroundResource(R.color.bac);
    }

    @Override
    protected View initContentView() {
        return mSmart;
    }

    @Override
    protected void initLoadData() {
        // The adapter is created here, so reloadData, onRefresh and onItemClick all depend on this
        // having run.
        initData();
        // For example, at startup the unfinished tab fetches page 1 right away, while the finished
        // and cancelled tabs fetch only when canLoadData fires for them.
        if(state == UN_FINISH)
            loadData(true);
    }

    private void initData() {
        mAdapter = new OrderAdapter(getContext(), true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void canLoadData() {
        super.canLoadData();
        // This is the complement of the check in initLoadData, so each tab's first load is
        // triggered exactly once by one of the two paths.
        if(state != UN_FINISH)
            loadData(true);
    }

    @Override
    protected void reloadData() {
        // Base-class reload path, for example after the error state. It restarts from page 1 with
        // the full-screen loading state.
        page = 1;
        mAdapter.clearData();
        loadData(true);
    }

    /**
     * isLoading picks the full-screen loading state, used for first and reload fetches. Pull
     * gestures pass false and rely on the layout's own indicator.
     */
    private void loadData(boolean isLoading) {
        if(isLoading)
            helper.showLoading();
        OrderFactory.getInstance().loadOrderHistory(new BaseNetWorkFactory.Listener<BaseBean<OrderHistoryListBean>>() {
            @Override
            public void onSuccess(BaseBean<OrderHistoryListBean> response) {
                helper.showContent();
                if (200 == response.getStatus()) {
                    mAdapter.addDatas(response.getResult());
                    // page moves forward only on status 200, so a failed load-more retries the
                    // same page. For example, after pages 1 and 2 load, page is 3.
                    page ++;
                    // Every branch, including failure, finishes both load-more and refresh, so
                    // whichever gesture started the request stops spinning.
                    mSmart.finishLoadmore();
                    mSmart.finishRefresh();

                }else{
                    toastError(response);
                    mSmart.finishLoadmore();
                    mSmart.finishRefresh();
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                helper.showError();
                mSmart.finishLoadmore();
                mSmart.finishRefresh();
            }
        },state,page);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's data list. The order id is turned into a String for
        // the detail screen.
        OrderDetailActivity.actionToDetail(getContext(),mAdapter.getmDatas().get(position).getId() + "");
    }

    @Override
    public void onItemClick(Object object, int position) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page and clearing the list before loading stops the new page 1 from being
        // appended after old rows.
        page = 1;
        mAdapter.clearData();
        loadData(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Uses the current page without resetting it, and the results are appended to the existing
        // rows.
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreshEvent(HistoryFreshEvent event){
        // Delivered on the main thread because onRefresh touches views and the adapter.
        onRefresh(mSmart);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
