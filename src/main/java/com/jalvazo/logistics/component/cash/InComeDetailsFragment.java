/*
 * Shows a paged list of income records (type 1) or cash-out records (type 2) with pull-to-refresh
 * and load-more, fetched through CashFactory.loadInComeList using the current type and page. The
 * page counter starts at 1, goes up after each response with status 200, and goes back to 1 with
 * the adapter cleared on refresh or reloadData. Whether the first load happens at setup depends on
 * the isCanload argument, and canLoadData triggers it otherwise. The helper toggles the loading,
 * content and error views around each request.
 */
package com.jalvazo.logistics.component.cash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.InComeAdapter;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.cash.IncomeListBean;
import com.jalvazo.logistics.data.factory.CashFactory;
import com.jalvazo.logistics.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class InComeDetailsFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    private static final String IS_LOADD="load";
    private static final String INCOME_TYPE="type";
    private boolean isCanload;
    private int type;
    private RecyclerView recyclerView;
    private InComeAdapter mAdpter;
    private int page=1;
    private SmartRefreshLayout mSmart;
    /**
     * Both values go into the arguments Bundle so that onCreate can read them back when the
     * fragment is created.
     */
    public static InComeDetailsFragment newInstance(boolean isLoad,int type){
        Bundle bundle=new Bundle();
        bundle.putBoolean(IS_LOADD,isLoad);
        bundle.putInt(INCOME_TYPE,type);
        InComeDetailsFragment fragment=new InComeDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to no early load and type 1.
        isCanload=getArguments().getBoolean(IS_LOADD,false);
        type=getArguments().getInt(INCOME_TYPE,1);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.data_list_layout;
    }

    @Override
    protected void initView(View view) {
        mSmart=(SmartRefreshLayout)view.findViewById(R.id.smart);
        mSmart.setOnRefreshLoadmoreListener(this);
        recyclerView=(RecyclerView)view.findViewById(R.id.rv_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setBackgroundResource(R.color.bac);
    }

    @Override
    protected View initContentView() {
     // Hands back the refresh layout that initView found as the content view, and a null one is
     // passed through after the toast.
     if(mSmart==null){
         ToastUtils.show("000000");
     }
        return mSmart;
    }

    @Override
    protected void initLoadData() {
        // initData builds a new adapter each time, so rows loaded earlier are discarded before the
        // first request.
        initData();
        // Type 1 always loads here, and type 2 loads only when it was created as the starting
        // page. For example, opening with CASH gives the type 2 fragment isCanload true, so it
        // loads immediately.
        if(type!=2||isCanload) {
            loadData(true);
        }
    }

    @Override
    public void canLoadData() {
        // Type 2 loads here when the user turns to its page. The starting page is shown before it is
        // created (type is not read yet), so initLoadData loads that one instead.
        if(type==2) loadData(true);
    }

    @Override
    protected void reloadData() {
        // Resets paging the same way as onRefresh, but passes true so the full loading view is
        // shown.
        page=1;
        mAdpter.clearData();
        loadData(true);
    }

    /**
     * The request uses the value of page at call time. Every branch calls both finish methods, so
     * whichever spinner started the request, refresh or load-more, is stopped.
     */
    private void loadData(boolean isShowLoading){
        if(isShowLoading)
            helper.showLoading();
        CashFactory.getInstance().loadInComeList(new BaseNetWorkFactory.Listener<BaseBean<IncomeListBean>>() {
            @Override
            public void onSuccess(BaseBean<IncomeListBean> response) {
                helper.showContent();
                // Only status 200 appends rows and advances page. Any other status shows an error
                // toast and leaves page unchanged, so the next load-more asks for the same page
                // again.
                if(200==response.getStatus()){
                    mAdpter.addDatas(response.getResult());
                    page++;
                    mSmart.finishLoadmore();
                    mSmart.finishRefresh();
                }else{
                    toastError(response.getStatus(),response.getMsg());
                    mSmart.finishLoadmore();
                    mSmart.finishRefresh();
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                // A network failure swaps to the error view without a toast, and page is not
                // advanced.
                helper.showError();
                mSmart.finishLoadmore();
                mSmart.finishRefresh();
            }
        },type,page);
    }

    private void initData(){
        // The new adapter replaces any earlier one on the RecyclerView.
        mAdpter=new InComeAdapter(getContext());
         recyclerView.setAdapter(mAdpter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page=1;
        mAdpter.clearData();
        // Passes false so the helper's loading view stays hidden, because the pull-down header
        // already shows progress.
        loadData(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Uses page as advanced by earlier successes. After two successful loads starting from 1,
        // this requests page 3.
        loadData(false);
    }
}
