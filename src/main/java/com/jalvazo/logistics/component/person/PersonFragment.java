/*
 * Shows the personal center: portrait, status label, counters and entries to other screens.
 * initLoadData creates a PersonPresenter and requests the driver info. showSuccess loads the
 * portrait and lets judgeState set the label, enable or disable the order, income and score
 * entries, and fill the counters only for state 9. The fragment stays registered with EventBus
 * from onCreate to onDestroy, so a HeadEvent can swap the portrait.
 */
package com.jalvazo.logistics.component.person;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.component.cash.InComeActivity;
import com.jalvazo.logistics.component.order.OrderHistoryActivity;
import com.jalvazo.logistics.component.register.RegisterInfoActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.info.DriverInfo;
import com.jalvazo.logistics.data.event.HeadEvent;
import com.jalvazo.logistics.utils.PicassoUtils;
import com.jalvazo.logistics.widget.poupwindow.ExitPopup;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */

public class PersonFragment extends BaseFragment implements View.OnClickListener, PersonView {
    private CircleImageView mIvHead;
    private TextView mTvOrderNumber;
    private TextView mTvIncome;
    private TextView mTvScore;
    private TextView mTvCarInfo;
    private TextView mTvCustomerService;
    private TextView mTvOnline;
    private LinearLayout mLlOrderHis;
    private LinearLayout mLlIncome;
    private LinearLayout mLlScore;
    private TextView mTvSetting;
    private View view;
    private TextView mTvName;
    private DriverInfo result;
    PersonPresenter presenter;

    /**
     * Creates the fragment with an empty argument Bundle; nothing in this class reads arguments.
     */
    public static PersonFragment newInstance() {
        Bundle args = new Bundle();
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with unregister in onDestroy, so it spans the fragment's whole life
        // rather than its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_person_center;
    }

    @Override
    protected void initView(View view) {
        mIvHead = (CircleImageView) view.findViewById(R.id.iv_head);
        mTvOrderNumber = (TextView) view.findViewById(R.id.tv_order_number);
        mTvIncome = (TextView) view.findViewById(R.id.tv_income);
        mTvScore = (TextView) view.findViewById(R.id.tv_score);
        mTvCarInfo = (TextView) view.findViewById(R.id.tv_car_info);
        mTvCustomerService = (TextView) view.findViewById(R.id.tv_customer_service);
        mTvOnline = (TextView) view.findViewById(R.id.tv_online);
        mTvCarInfo.setOnClickListener(this);
        mTvCustomerService.setOnClickListener(this);
        mTvOnline.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mLlOrderHis = (LinearLayout) view.findViewById(R.id.ll_order_his);
        mLlOrderHis.setOnClickListener(this);
        mLlIncome = (LinearLayout) view.findViewById(R.id.ll_income);
        mLlIncome.setOnClickListener(this);
        mLlScore = (LinearLayout) view.findViewById(R.id.ll_score);
        mLlScore.setOnClickListener(this);
        mTvSetting = (TextView) view.findViewById(R.id.tv_setting);
        mTvSetting.setOnClickListener(this);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvName.setOnClickListener(this);
    }

    @Override
    protected View initContentView() {
        return null;
    }

    @Override
    protected void initLoadData() {
        // The presenter exists only from here on, so showSuccess can arrive only after
        // initLoadData has run.
        presenter = new PersonPresenter(this);
        presenter.loadDriverInfo();
    }

    @Override
    public void onClick(View v) {
        // Android delivers no clicks to disabled views, so the income, order history and score
        // cases fire only after judgeState has enabled those entries.
        switch (v.getId()) {
            case R.id.iv_head:
                PersonInfoActivity.actionPersonInfo(getContext());
                break;
            case R.id.ll_income:
                InComeActivity.actionInCome(getContext());
                break;
            case R.id.ll_order_his:
                OrderHistoryActivity.actionToOrderHistory(getContext());
                break;
            case R.id.ll_score:
                ScoreActivity.actionScore(getContext());
                break;
            case R.id.tv_car_info:
                CarInfoActivity.actionToCarInfo(getContext());
                break;
            case R.id.tv_customer_service:
                // Confirming opens the dialer prefilled with the number from resources;
                // ACTION_DIAL does not place the call itself. The popup is anchored to the head
                // image.
                ExitPopup exitPopup = new ExitPopup(getContext());
                exitPopup.setTitle(getReString(R.string.call_online));
                exitPopup.setListener(new ExitPopup.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getReString(R.string.link_phone_number)));
                        getContext().startActivity(dialIntent);
                        dialog.dismiss();
                    }
                });
                exitPopup.onShow(mIvHead);
                break;
            case R.id.tv_online:
                OnlineFeedActivity.actionOnlineFeed(getContext());
                break;
            case R.id.tv_setting:
                SettingActivity.actionSetting(getContext());
                break;
            case R.id.tv_name:
                // The name label is clickable only while the driver is not verified (see
                // canClick), and it opens registration info with an empty string.
                RegisterInfoActivity.actionToRegisterInfo(getContext(), "");
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showSuccess(BaseBean<DriverInfo> response) {
        // Only the first record is used; it stays in result for judgeState and loadData.
        result = response.getResult().get(0);
        PicassoUtils.getsInstance(getContext()).loadImageViewHolderWithPx(
                result.getPortrait(), mIvHead
        );
        judgeState();
    }

    private void judgeState() {
        // States 0 and 1 show the verifying label and 2 and 8 an underlined failure label, both
        // locking the entries. State 9 shows the nickname and the counters. Any other state
        // changes nothing.
        switch (result.getState()) {
            case 0://等待认证
            case 1:
                mTvName.setText(getReString(R.string.Verfing));
                mTvName.setTextColor(getReColor(R.color.notice_color));
                canClick(false);
                break;
            case 2:
            case 8:
                mTvName.setText(getReString(R.string.Verify_fail));
                mTvName.setTextColor(getReColor(R.color.notice_color));
                mTvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                canClick(false);
                break;
            case 9:
                mTvName.setText(result.getNickname());
                canClick(true);
                loadData();
                break;
        }
    }

    /**
     * The name label takes the opposite state: a verified driver can't reopen registration, while
     * an unverified one can but loses the three entries.
     */
    private void canClick(boolean enabled) {
        mLlOrderHis.setEnabled(enabled);
        mLlIncome.setEnabled(enabled);
        mLlScore.setEnabled(enabled);
        mTvName.setEnabled(!enabled);
    }

    private void loadData() {
        // Concatenating with an empty string gives each value's text form, so 12 orders show as
        // "12".
        mTvOrderNumber.setText("" + result.getOrders());
        mTvIncome.setText("" + result.getMoney());
        mTvScore.setText("" + result.getScore());
    }

    @Override
    public void showFail(String msg, int code) {
        toastError(code, msg);
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, which the ImageView needs. The URL
     * is taken straight from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadEvent(HeadEvent event) {
        PicassoUtils.getsInstance(getContext()).loadImageViewHolderWithPx(
                event.getHeadUrl(), mIvHead
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, no further HeadEvent reaches this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
