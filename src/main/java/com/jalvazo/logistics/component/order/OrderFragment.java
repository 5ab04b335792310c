/*
 * Shows the paged list of orders a driver can take, loading pages through OrderFactory into a
 * DriverOrderAdapter inside a pull-to-refresh layout. page holds the next page to request: a
 * successful load appends the results and advances it, while refresh and reload reset it to 1 and
 * clear the adapter first. EventBus events arrive on the main thread between onCreate and
 * onDestroy. They either remove a taken order from the list or count pushed orders into a banner
 * that onRefresh clears. Item clicks open the detail screen with the list position, the order id
 * and a true flag.
 */
package com.jalvazo.logistics.component.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.order.DriverOrderAdapter;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.base.OnItemClickListener;
import com.jalvazo.logistics.component.person.MessageListActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.order.GrabListBean;
import com.jalvazo.logistics.data.event.NotiFyGrabEvent;
import com.jalvazo.logistics.data.event.PushDriverEvent;
import com.jalvazo.logistics.data.factory.OrderFactory;
import com.jalvazo.logistics.widget.TopBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *     司机的可接单列表的fragment
 */
public class OrderFragment extends BaseFragment implements OnItemClickListener , OnRefreshLoadmoreListener {

    /**
     * Banner templates in which {size} is replaced by a count, e.g. 3 pushed orders turn {size}
     * into 3.
     */
    private static final String NEW_ORDER = "刷新获取{size}个订单";
    private static final String GET_ORDER = "成功获取{size}个订单";
    /**
     * Milliseconds the fetched-count banner stays visible before it is hidden.
     */
    private static final long DELAY_TIME = 2000;
    private RecyclerView mRvOrder;
    private DriverOrderAdapter mAdapter;
    private TopBarView mTopBar;
    private SmartRefreshLayout mSmart;
    /**
     * Next page to request; starts at 1 and advances only after a successful load.
     */
    private int page = 1;
    private View view;
    private TextView mTvRefresh;
    /**
     * Push events counted since the last pull-to-refresh.
     */
    private int pushCount = 0;
    /**
     * True until the first successful load, which keeps the count banner from showing for the
     * initial page.
     */
    boolean isFirst = true;

    public static OrderFragment newInstance() {
        Bundle args = new Bundle();
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_driver_order;
    }

    @Override
    protected void initView(View view) {
        mTvRefresh = view.findViewById(R.id.tv_refresh);
        mRvOrder = view.findViewById(R.id.rv_order);
        mRvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DriverOrderAdapter(getContext());
        mRvOrder.setAdapter(mAdapter);
        mTopBar = view.findViewById(R.id.top_bar);
        mTopBar.setClick(this);
        mAdapter.setOnItemClickListener(this);
        mSmart = view.findViewById(R.id.smart);
        mSmart.setOnRefreshLoadmoreListener(this);
    }

    @Override
    protected View initContentView() {
        return mSmart;
    }

    @Override
    protected void initLoadData() {
        loadData(true);
    }

    /**
     * showDialog selects the full loading state for the initial load and for reload, while pull
     * gestures pass false and rely on the layout's own indicator.
     */
    private void loadData(boolean showDialog) {
        if (showDialog){
            helper.showLoading();
        }
        OrderFactory.getInstance().getGrabList(page, new BaseNetWorkFactory.Listener<BaseBean<GrabListBean>>() {
            @Override
            public void onSuccess(BaseBean<GrabListBean> response) {
                // Content is shown again on any delivered reply, even one whose status fails.
                helper.showContent();
                if (200 == response.getStatus()) {
                    List<GrabListBean> result = response.getResult();

                    // The banner appears only after the first load and only for a non-empty page,
                    // e.g. a later page of 4 orders shows the count 4 for DELAY_TIME ms.
                    if (!isFirst && result.size()>0){
                        mTvRefresh.setText(GET_ORDER.replace("{size}",""+result.size()));
                        mTvRefresh.setVisibility(View.VISIBLE);
                        mTvRefresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTvRefresh.setVisibility(View.GONE);
                            }
                        },DELAY_TIME);
                    }
                    mAdapter.addDatas(result);
                    // Because page advances only here, a failed load-more requests the same page
                    // again.
                    page++;
                    // Both finish calls run whatever gesture started the load, ending whichever
                    // indicator is active.
                    mSmart.finishRefresh();
                    mSmart.finishLoadmore();
                    isFirst = false;
                } else {
                    mSmart.finishRefresh();
                    mSmart.finishLoadmore();
                    toastError(response);
                }

            }

            @Override
            public void onFailure(Exception e, int code) {
                missDialog();
                mSmart.finishRefresh();
                mSmart.finishLoadmore();
                helper.showError();
            }
        });
    }

    @Override
    protected void reloadData() {
        // Restarting from page 1 with an empty adapter keeps old rows from staying in front of the
        // new first page.
        page = 1;
        mAdapter.clearData();
        loadData(true);
    }

    @Override
    public void onRightClick(View view) {
        MessageListActivity.actionToMessageList(getContext());
    }


    @Override
    public void onItemClick(int position) {
        // The order is looked up in the adapter's current data, and its list position travels to
        // the detail screen together with the id.
        DriverOrderDetailActivity.actionToDriverOrderDetail(getContext(),
                                                            position,
                                                            mAdapter.getmDatas().get(position).getId(),
                                                            true);
    }

    @Override
    public void onItemClick(Object object, int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrabEvent(NotiFyGrabEvent event){
        // 接收抢单成功的事件，从列表中删除
        int position = event.getIndex();
        // The event index is used directly as an adapter position, so it must still point at the
        // item the order was taken from.
        mAdapter.getmDatas().remove(position);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PushDriverEvent event) {
        // Each push raises the count shown. This banner gets no timed hide here; onRefresh clears
        // both the count and the banner.
        pushCount ++;

        mTvRefresh.setVisibility(View.VISIBLE);
        mTvRefresh.setAlpha(0.8f);
        mTvRefresh.setText(NEW_ORDER.replace("{size}",""+pushCount));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 刷新数据，不显示加载的dialog
        pushCount =0;
        mTvRefresh.setVisibility(View.GONE);
        page = 1;
        mAdapter.clearData();
        loadData(false);
    }

    /**
     * Leaves page unchanged, so the page after the last successful load is requested and appended.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // 获取更多
        loadData(false);
    }

}
