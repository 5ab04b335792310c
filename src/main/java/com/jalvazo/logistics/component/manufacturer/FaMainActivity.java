/*
 * Runs the manufacturer's main screen: a side drawer with profile and menu entries, plus a paged,
 * pull-to-refresh list of goods orders whose rows can be selected and sent together. loadData
 * fetches one page per call, appends it and advances page, while refresh and reLoadData reset
 * page, rows and selection before loading. Selection lives in two parallel collections: order ids
 * for sendOrder, and row positions for removing rows once a PaySuccessEvent arrives. New-order
 * pushes arrive over EventBus and raise a banner count that a refresh clears. Back must be pressed
 * twice within a second to exit.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.ManufactuerOrderAdapter;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.base.OnItemClickListener;
import com.jalvazo.logistics.component.address.AddressListActivity;
import com.jalvazo.logistics.component.order.SendOrderActivity;
import com.jalvazo.logistics.component.person.MessageListActivity;
import com.jalvazo.logistics.component.person.OnlineFeedActivity;
import com.jalvazo.logistics.component.person.PersonInfoActivity;
import com.jalvazo.logistics.component.person.SettingActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.InfoBean;
import com.jalvazo.logistics.data.bean.order.OrderListBean;
import com.jalvazo.logistics.data.bean.order.SendOrderDetailBean;
import com.jalvazo.logistics.data.event.PaySuccessEvent;
import com.jalvazo.logistics.data.event.PushMainEvent;
import com.jalvazo.logistics.data.factory.InfoFactory;
import com.jalvazo.logistics.data.factory.OrderFactory;
import com.jalvazo.logistics.utils.PicassoUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.TopBarView;
import com.jalvazo.logistics.widget.poupwindow.ExitPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//厂家操作
public class FaMainActivity extends BaseActivity implements View.OnClickListener,
        TopBarView.TopBarClick, OnItemClickListener, OnRefreshLoadmoreListener {

    private TopBarView mTop;
    private RecyclerView mRvContent;
    private ManufactuerOrderAdapter mAdapter;
    private DrawerLayout mDrawerLayout;
    private CircleImageView mIvImage;
    private TextView mTvName;
    private TextView mTvOrder;
    private TextView mTvWallet;
    private TextView mTvAddress;
    private TextView mTvDriver;
    private TextView mTvLink;
    private TextView mTvFeed;
    private TextView mTvCharge;
    private TextView mTvSetting;
    private TextView mTvOrderCount;
    private View mBottom;
    private SmartRefreshLayout mSmart;
    private View mV;
    /**
     * Next page to request, starting at 1; each successful load increments it and every full
     * reload resets it to 1.
     */
    private int page = 1;
    private TextView mTvCall;
    private TextView mTvRefresh;
    /**
     * Milliseconds the loaded-count banner stays visible before it is hidden.
     */
    private static final long DELAY_TIME = 2000;
    /**
     * Banner templates; {size} is replaced by a number before display.
     */
    private static final String NEW_ORDER = "刷新获取{size}个发货单";
    private static final String GET_ORDER = "成功获取{size}个发货单";
    /**
     * Number of new-order pushes received since the last pull-to-refresh.
     */
    private int index = 0;
    /**
     * True until the first successful load, so the startup load shows no count banner.
     */
    private boolean isFirst = true;

    public static void actionManuFactuer(Context context) {
        Intent intent = new Intent(context, FaMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_main_manufacturer;
    }

    /**
     * Ids of the selected orders; this set is what sendOrder sends.
     */
    private Set<Integer> selectIndexs;
    /**
     * Positions of the selected rows, kept as strings, used to remove those rows after payment.
     */
    private List<String> indexList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both selection collections exist from creation on, before any row can be clicked.
        selectIndexs = new HashSet<>();
        indexList = new ArrayList<>();
        loadData(true);
        loadInfo();
        // Registered here and unregistered in onDestroy, so the two event handlers run only while
        // the activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTop = (TopBarView) findViewById(R.id.top);
        mTop.setClick(this);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ManufactuerOrderAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRvContent.setAdapter(mAdapter);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        initMenu();
        mIvImage = (CircleImageView) findViewById(R.id.iv_image);
        mIvImage.setOnClickListener(this);
        mTvOrderCount = (TextView) findViewById(R.id.tv_order_count);
        mTvCall = (TextView) findViewById(R.id.tv_call);
        mTvCall.setOnClickListener(this);
        mSmart = (SmartRefreshLayout) findViewById(R.id.smart);
        mSmart.setOnRefreshLoadmoreListener(this);
        mBottom = findViewById(R.id.bottom);
        mV = findViewById(R.id.v);
        mTvRefresh = (TextView) findViewById(R.id.tv_refresh);
    }

    @Override
    protected View setContent() {
        return mSmart;
    }

    @Override
    protected void reLoadData() {
        // Resets to page 1, empties the list and the selection, and reloads with the full loading
        // view, unlike onRefresh, which relies on the refresh header.
        page = 1;
        mAdapter.clearData();
        clearSelection();
        loadData(true);
    }

    private void initMenu() {
        mIvImage = (CircleImageView) findViewById(R.id.iv_image);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvOrder = (TextView) findViewById(R.id.tv_order);
        mTvOrder.setOnClickListener(this);
        mTvWallet = (TextView) findViewById(R.id.tv_wallet);
        mTvWallet.setOnClickListener(this);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvAddress.setOnClickListener(this);
        mTvDriver = (TextView) findViewById(R.id.tv_driver);
        mTvDriver.setOnClickListener(this);
        mTvLink = (TextView) findViewById(R.id.tv_link);
        mTvLink.setOnClickListener(this);
        mTvFeed = (TextView) findViewById(R.id.tv_feed);
        mTvFeed.setOnClickListener(this);
        mTvCharge = (TextView) findViewById(R.id.tv_charge);
        mTvCharge.setOnClickListener(this);
        mTvSetting = (TextView) findViewById(R.id.tv_setting);
        mTvSetting.setOnClickListener(this);
    }

    @Override
    protected boolean canScrollFinish() {
        return false;
    }

    @Override
    public void back(View view) {

        // The top bar's back button opens the left drawer instead of leaving, and unlocks it so it
        // can also be swiped.
        mDrawerLayout.openDrawer(Gravity.LEFT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                PersonInfoActivity.actionPersonInfo(this);
                break;
            case R.id.tv_address:
                AddressListActivity.ActionAddress(this);
                break;
            case R.id.tv_call:
                sendOrder();
                break;
            case R.id.tv_driver:
                MyDriverActivity.actionMyDrive(this);
                break;
            case R.id.tv_feed:
                OnlineFeedActivity.actionOnlineFeed(this);
                break;
            case R.id.tv_link:
                ExitPopup exitPopup = new ExitPopup(this);
                exitPopup.setTitle(getReString(R.string.call_online));
                exitPopup.setListener(new ExitPopup.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // ACTION_DIAL only opens the dialer with the number from link_phone_number
                        // filled in; the user still places the call.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getReString(R.string.link_phone_number)));
                        startActivity(dialIntent);
                        dialog.dismiss();
                    }
                });
                exitPopup.onShow(mIvImage);
                break;
            case R.id.tv_order:
                OrderListActivity.actionToOrderList(this);
                break;
            case R.id.tv_setting:
                SettingActivity.actionSetting(this);
                break;
            case R.id.tv_wallet:
                WalletActivity.actionToWallet(this);
                break;
        }
    }

    @Override
    public void onRightClick(View view) {
        MessageListActivity.actionToMessageList(this);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(Object object, int position) {
        // The row's selected flag is read as it stands when the click arrives and copied into both
        // collections; e.g. selecting rows 0 and 2 gives indexList "0","2" and a count of 2.
        boolean isSelected = mAdapter.getmDatas().get(position).isSlected();
        if (isSelected) {
            indexList.add("" + position);
            selectIndexs.add(mAdapter.getmDatas().get(position).getId());
        } else {
            // The argument is a String, so remove drops the matching entry, not the element at
            // that index.
            indexList.remove("" + position);
            selectIndexs.remove(mAdapter.getmDatas().get(position).getId());
        }
        // The count is the size of the id set, so two rows with the same id count once.
        mTvOrderCount.setText(selectIndexs.size() + "");
    }

    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // firstTime starts at 0, so the first press always lands here: it shows the hint and
        // records the time, and a second press within 1000 ms exits.
        if (secondTime - firstTime > 1000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            System.exit(0);
            super.onBackPressed();
        }
    }


    private void loadData(final boolean showLoading) {
        if (showLoading) {
            // Only the first load and reLoadData show the full loading view; refresh and load more
            // rely on the refresh layout's own indicator.
            helper.showLoading();
        }
        OrderFactory.getInstance().loadGoodOrder(page, new BaseNetWorkFactory.Listener<BaseBean<OrderListBean>>() {
            @Override
            public void onSuccess(BaseBean<OrderListBean> response) {
                helper.showContent();
                if (200 == response.getStatus()) {
                    List<OrderListBean> result = response.getResult();
                    // The banner is skipped on the very first load and when the page is empty;
                    // e.g. a later page of 3 rows shows the GET_ORDER text with 3 for 2000 ms.
                    if (!isFirst) {
                        if (result.size() > 0) {
                            mTvRefresh.setText(GET_ORDER.replace("{size}", result.size() + ""));
                            mTvRefresh.setVisibility(View.VISIBLE);
                            mTvRefresh.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTvRefresh.setVisibility(View.GONE);
                                }
                            }, DELAY_TIME);
                        }
                    }
                    isFirst = false;
                    mAdapter.addDatas(result);
                    // Advancing only after a successful page means a failed request retries the
                    // same page on the next load more.
                    page++;
                    // Both finish calls are made because the same method serves pull-to-refresh
                    // and load more.
                    mSmart.finishRefresh();
                    mSmart.finishLoadmore();
                    // The bottom bar and divider are hidden only when the adapter holds no rows at
                    // all after appending, not when a single page comes back empty.
                    if (mAdapter.getmDatas().size() == 0) {
                        mBottom.setVisibility(View.GONE);
                        mV.setVisibility(View.GONE);
                    } else {
                        mV.setVisibility(View.VISIBLE);
                        mBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    toastError(response.getStatus(), response.getMsg());
                    mSmart.finishRefresh();
                    mSmart.finishLoadmore();
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                // helper.showError is called whether this was the first load, a refresh or a load
                // more.
                helper.showError();
                mSmart.finishRefresh();
                mSmart.finishLoadmore();
            }
        });
    }

    private void loadInfo() {
        InfoFactory.getInstance().loadInfo(new BaseNetWorkFactory.Listener<BaseBean<InfoBean>>() {
            @Override
            public void onSuccess(BaseBean<InfoBean> response) {
                if (200 == response.getStatus()) {
                    // Fills the drawer header from the first entry: the mobile number goes in as
                    // the name, and the portrait loads with the default head icon as placeholder.
                    InfoBean bean = response.getResult().get(0);
                    mTvName.setText(bean.getMobile());
                    PicassoUtils.getsInstance(FaMainActivity.this).loadImageViewHolderWithImage(bean.getPortrait(),
                            R.mipmap.icon_head_defalut, mIvImage);
                } else {
                    toastError(response.getStatus(), response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        }, LogisticsApp.getLoginType());
    }

    private void sendOrder() {
        // With nothing selected, only a hint appears and no request is sent.
        if (selectIndexs.size() == 0) {
            ToastUtils.show(" 您还未选择需要发货物品");
        } else {
            showLoadDialog();
            OrderFactory.getInstance().sendGoods(new BaseNetWorkFactory.Listener<BaseBean<SendOrderDetailBean>>() {
                @Override
                public void onSuccess(BaseBean<SendOrderDetailBean> response) {
                    missDialog();
                    if (200 == response.getStatus()) {
                        // The first entry of the result opens the send-order screen; the selection
                        // stays until payment succeeds or the list is reloaded.
                        SendOrderActivity.actionToSendOrder(FaMainActivity.this, response.getResult().get(0));
                    } else {
                        toastError(response.getStatus(), response.getMsg());
                    }
                }

                @Override
                public void onFailure(Exception e, int code) {
                    missDialog();
                }
            }, selectIndexs);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent event) {
        // remove from the highest position down so earlier removals don't shift later ones
        List<Integer> positions = new ArrayList<>();
        // Positions are parsed back from strings; e.g. "0","2" are removed as 2 then 0.
        for (String position : indexList) {
            positions.add(Integer.valueOf(position));
        }
        Collections.sort(positions, Collections.<Integer>reverseOrder());
        // The loop variable is a local int that shadows the field index, so the push counter is
        // untouched here.
        for (int index : positions) {
            mAdapter.getmDatas().remove(index);
        }
        mAdapter.notifyDataSetChanged();
        clearSelection();
    }

    /** The selection goes with the rows it points at. */
    private void clearSelection() {
        mTvOrderCount.setText("0");
        selectIndexs.clear();
        indexList.clear();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewOrderEvent(PushMainEvent event) {
        // Each push adds one, and the banner keeps showing the running total with no timed hide
        // until the next refresh; e.g. a third push reads 3.
        index++;
        mTvRefresh.setVisibility(View.VISIBLE);
        mTvRefresh.setAlpha(0.8f);
        mTvRefresh.setText(NEW_ORDER.replace("{size}", index + ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh clears the push counter and banner, then reloads page 1 with empty rows
        // and selection, without the full loading view.
        index = 0;
        mTvRefresh.setVisibility(View.GONE);
        page = 1;
        mAdapter.clearData();
        clearSelection();
        loadData(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load more resets nothing; it requests the current value of page, which the last
        // successful load advanced.
        loadData(false);
    }
}
