/*
 * Lists wallet records in a RecyclerView through a WalletAdapter, fetched with
 * WalletFactory.loadWalletInfo. The isLoad argument set by newInstance decides which records are
 * asked for. It also decides which base-class hook starts the request: initLoadData when true,
 * canLoadData when false. Each successful response's result is handed to the adapter's addDatas.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.WalletAdapter;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.wallet.ChargeBean;
import com.jalvazo.logistics.data.factory.WalletFactory;

public class WalletFragment extends BaseFragment  {
    private static final String IS_LOAD = "load";
    private WalletAdapter mAdapter;
    public static WalletFragment newInstance(boolean isLoad) {

        Bundle args = new Bundle();
        args.putBoolean(IS_LOAD,isLoad);
        WalletFragment fragment = new WalletFragment();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The initial true is overwritten in onCreate by the argument that newInstance stores.
     */
    private boolean isLoad=true;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLoad=getArguments().getBoolean(IS_LOAD,false);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.rv_layout;
    }

    @Override
    protected void initView(View view) {
        recyclerView= (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mAdapter=new WalletAdapter(getContext());
        recyclerView.setAdapter(this.mAdapter);
    }

    @Override
    protected View initContentView() {
        return null;
    }

    @Override
    protected void initLoadData() {
        if (isLoad){
            loadData();
        }
    }

    /**
     * super.canLoadData runs first. Only a fragment built with false then loads, so each fragment
     * starts its request from one of the two hooks, never both.
     */
    @Override
    public void canLoadData() {
        super.canLoadData();
        if (!isLoad){
            loadData();
        }
    }

    /**
     * isLoad is passed through to loadWalletInfo, so the same request code serves both pages. A
     * non-200 status goes to toastError, and a failure leaves the list unchanged.
     */
    private void loadData() {
        WalletFactory.getInstance().loadWalletInfo(new BaseNetWorkFactory.Listener<BaseBean<ChargeBean>>() {
            @Override
            public void onSuccess(BaseBean<ChargeBean> response) {
                if (200 == response.getStatus()){
                    mAdapter.addDatas(response.getResult());
                }else {
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int status) {

            }
        },isLoad);
    }
}
