/*
 * Screen that turns a prepared shipment, a SendOrderDetailBean passed in the launching Intent,
 * into a paid order. It fills pickup, destination and goods from the bean, and asks
 * SendOrderPresenter for a quote whenever both address ids are known. It also collects pickup and
 * arrival times, an optional tip and a remark. Confirming runs local checks, then a server pay
 * check whose status opens the password dialog, a wallet popup leading to recharge or password
 * setup, or an error. Entering the password sends the order; on success a PaySuccessEvent is
 * posted, the order detail screen opens and this one finishes.
 */
package com.jalvazo.logistics.component.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.component.address.ReceiveAddressListActivity;
import com.jalvazo.logistics.component.manufacturer.ReChargeActivity;
import com.jalvazo.logistics.component.manufacturer.WalletManagerActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.info.AddressListBean;
import com.jalvazo.logistics.data.bean.order.CheckBean;
import com.jalvazo.logistics.data.bean.order.ExceptedPriceBean;
import com.jalvazo.logistics.data.bean.order.GenerateOrderBean;
import com.jalvazo.logistics.data.bean.order.SendOrderDetailBean;
import com.jalvazo.logistics.data.bean.wallet.BlanceBean;
import com.jalvazo.logistics.data.event.PaySuccessEvent;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.PasswordInputView;
import com.jalvazo.logistics.widget.poupwindow.PassWordDialog;
import com.jalvazo.logistics.widget.poupwindow.TipPopup;
import com.jalvazo.logistics.widget.poupwindow.TipServicePopup;
import com.jalvazo.logistics.widget.poupwindow.TipWalletPopup;
import com.jalvazo.logistics.widget.wheelview.SelectTimeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the SendOrderView for its presenter and as the listener for the location, wallet, tip,
 * password and time popups, so most popup results call back into methods here.
 */
public class SendOrderActivity extends BaseActivity implements View.OnClickListener, TipPopup.OnConfirmListener, SendOrderView, SelectTimeDialog.OnTimeSelectListener, PasswordInputView.OnFinishListener, TipWalletPopup.ExitListener, TipServicePopup.OnTipMoneyBack {

    /**
     * Intent extra key under which the serialized SendOrderDetailBean travels.
     */
    private static final String DATA = "data";
    private EditText mEtUseCarTime;
    private LinearLayout mLlSelectCarTime;
    private EditText mEtArriveTime;
    private LinearLayout mLlArriveTime;
    private TextView mTvReceiveAddress;
    private TextView mTvReceivePhone;
    private RelativeLayout mRlReceiveAddress;
    private TextView mTvTargetAddress;
    private TextView mTvTargetPhone;
    private RelativeLayout mRlTargetAddress;
    private TextView mTvVolume;
    private TextView mTvWeight;
    private LinearLayout mLlGoods;
    private EditText mEtContent;
    private TextView mTvPrice;
    private TextView mTvConfirm;
    private TipPopup loactionPopup;
    /**
     * Pickup and destination address ids; empty, null or the text "null" all count as unset, and
     * these are the values sent to quote and pay.
     */
    private String addressId = "";
    private String targetId = "";
    private SelectTimeDialog timeDialog;
    /**
     * Set by the dialog opener just before show, it tells the shared time callback whether the
     * picked time is the pickup or the arrival.
     */
    private boolean isSelctCar;
    /**
     * Epoch milliseconds; 0 means not yet chosen, which payOrder rejects.
     */
    private long selectCarTime;
    private long arriveTime;
    private SendOrderPresenter presenter;
    private SendOrderDetailBean data;
    private PassWordDialog passWordDialog;
    /**
     * Token from the pay check response, passed back unchanged with the password when paying.
     */
    private String checkPay;
    /**
     * Quoted price as text; null until the first quote succeeds, so payOrder asks for a quote
     * instead of checking payment.
     */
    private String price;
    private TipWalletPopup walletPopup;
    /**
     * True when the wallet popup was opened for a missing password rather than a low balance;
     * onExit reads it to pick the next screen.
     */
    private boolean isSettingPwd;
    private TipServicePopup tipDialog;
    /**
     * Tip amount from the tip popup; 0 means no tip. It is sent with both the pay check and the
     * payment.
     */
    private double tipPrice = 0;
    private TextView mTvTipMoney;
    private TextView mTvAddTip;
    private LinearLayout mLlReceiveInfo;
    private LinearLayout mLlTargetInfo;

    /**
     * The bean must be non-null, since loadData dereferences it without a check.
     */
    public static void actionToSendOrder(Context context, SendOrderDetailBean bean) {
        Intent intent = new Intent(context, SendOrderActivity.class);
        intent.putExtra(DATA, bean);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_send_order;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before loadData and the first quote, and EventBus registration
        // comes last, so address events are delivered only after data is set.
        presenter = new SendOrderPresenter(this);
        // loadData writes into views that initView looks up, so those fields must already be
        // assigned at this point.
        loadData();
        // If either id is still unset, this shows that side's popup instead of requesting a quote.
        presenter.getExpectedMoney(addressId, targetId, data.getVolume(), "" + data.getWeight());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtUseCarTime = (EditText) findViewById(R.id.et_use_car_time);
        mLlSelectCarTime = (LinearLayout) findViewById(R.id.ll_select_car_time);
        mLlSelectCarTime.setOnClickListener(this);
        mEtArriveTime = (EditText) findViewById(R.id.et_arrive_time);
        mLlArriveTime = (LinearLayout) findViewById(R.id.ll_arrive_time);
        mLlArriveTime.setOnClickListener(this);
        mTvReceiveAddress = (TextView) findViewById(R.id.tv_receive_address);
        mTvReceivePhone = (TextView) findViewById(R.id.tv_receive_phone);
        mRlReceiveAddress = (RelativeLayout) findViewById(R.id.rl_receive_address);
        mRlReceiveAddress.setOnClickListener(this);
        mTvTargetAddress = (TextView) findViewById(R.id.tv_target_address);
        mTvTargetPhone = (TextView) findViewById(R.id.tv_target_phone);
        mRlTargetAddress = (RelativeLayout) findViewById(R.id.rl_target_address);
        mRlTargetAddress.setOnClickListener(this);
        mTvVolume = (TextView) findViewById(R.id.tv_volume);
        mTvWeight = (TextView) findViewById(R.id.tv_weight);
        mLlGoods = (LinearLayout) findViewById(R.id.ll_goods);
        mTvTipMoney = (TextView) findViewById(R.id.tv_tip_money);
        mLlGoods.setOnClickListener(this);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        mTvAddTip = (TextView) findViewById(R.id.tv_add_tip);
        mTvAddTip.setOnClickListener(this);
        // Popups and dialogs are created once and reused; only the time dialog is rebuilt on each
        // open.
        loactionPopup = new TipPopup(this);
        loactionPopup.setListener(this);
        mEtUseCarTime.setOnClickListener(this);
        mEtArriveTime.setOnClickListener(this);
        passWordDialog = new PassWordDialog(this, this);
        walletPopup = new TipWalletPopup(this);
        walletPopup.setListener(this);
        tipDialog = new TipServicePopup(this);
        tipDialog.setMoneyBack(this);
        mLlReceiveInfo = (LinearLayout) findViewById(R.id.ll_receive_info);
        mLlTargetInfo = (LinearLayout) findViewById(R.id.ll_target_info);
    }

    @Override
    protected View setContent() {
        return null;
    }

    private void loadData() {
        // Started without the extra, data is null and the checks below throw.
        data = (SendOrderDetailBean) getIntent().getSerializableExtra(DATA);

        // A warehouse with a set id prefills the pickup address and hides the hint row.
        // Otherwise the row stays visible until an address is chosen.
        if (data.getWarehouse() != null && data.getWarehouse().getId() != null && !"null".equals(data.getWarehouse().getId()) && !"".equals(data.getWarehouse().getId())) {
            mLlReceiveInfo.setVisibility(View.GONE);
            addressId = data.getWarehouse().getId();
            mTvReceiveAddress.setText(data.getWarehouse().getAddress());
            mTvReceivePhone.setText(data.getWarehouse().getPhone());
        } else {
            mLlReceiveInfo.setVisibility(View.VISIBLE);
        }

        if (data.getCompany() != null && data.getCompany().getId() != null && !"null".equals(data.getCompany().getId()) && !"".equals(data.getCompany().getId())) {
            mLlTargetInfo.setVisibility(View.GONE);
            targetId = data.getCompany().getId();
            mTvTargetAddress.setText(data.getCompany().getParkname());
            mTvTargetPhone.setText(data.getCompany().getPhone());
        } else {
            mLlTargetInfo.setVisibility(View.VISIBLE);
        }

        mTvVolume.setText(data.getVolume() + "方");
        mTvWeight.setText(data.getWeight() + "kg");
        // One inflated row per goods item is appended to mLlGoods; loadData runs once from
        // onCreate, so rows are not duplicated.
        for (SendOrderDetailBean.GoodsBean bean : data.getGoods()) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_order_details, null);
            TextView mTvGoodName = (TextView) view.findViewById(R.id.tv_good_name);
            TextView mTvGoodVolume = (TextView) view.findViewById(R.id.tv_good_volume);
            TextView mTvGoodWeight = (TextView) view.findViewById(R.id.tv_good_weight);
            TextView mTvGoodCount = (TextView) view.findViewById(R.id.tv_good_count);
            mTvGoodName.setText(bean.getTitle());
            // Dimensions print as width*height*length, for example 1*2*3.
            mTvGoodVolume.setText(bean.getWidth() + "*" + bean.getHeight() + "*" + bean.getLength());
            mTvGoodWeight.setText(bean.getWeight());
            mTvGoodCount.setText(bean.getTotal());
            mLlGoods.addView(view);
        }
    }

    private void showNotReceiveDialog(final String msg) {
        // The Handler is bound to the calling thread and shows the popup 300 ms later, always
        // anchored to the pickup time field whatever message it carries.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loactionPopup.show(mEtUseCarTime,msg);
            }
        },300);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_target_address:
                // The flag is false for the destination and true for the pickup, matching the
                // branches of onConfirm and onAddressEvent.
                ReceiveAddressListActivity.actionToReceiveAddress(SendOrderActivity.this, false);
                break;

            case R.id.rl_receive_address:
                ReceiveAddressListActivity.actionToReceiveAddress(SendOrderActivity.this, true);
                break;

            // Both the row and the field itself open the picker, since both have this click
            // listener.
            case R.id.ll_select_car_time:
            case R.id.et_use_car_time:
                showSlectTimeDialog();
                break;

            case R.id.ll_arrive_time:
            case R.id.et_arrive_time:
                showArriveTimeDialog();
                break;

            case R.id.tv_confirm:
                payOrder();
                break;

            case R.id.tv_add_tip:
                tipDialog.show();
                break;
        }
    }

    private void showSlectTimeDialog() {
        isSelctCar = true;
        // A fresh dialog is built each time, so its listener and start time are reset; this one
        // opens at the current time.
        timeDialog = new SelectTimeDialog(this);
        timeDialog.setOnTimeSelctListener(this);
        timeDialog.setTime(System.currentTimeMillis());
        timeDialog.show();
    }

    private void showArriveTimeDialog() {
        isSelctCar = false;
        timeDialog = new SelectTimeDialog(this);
        timeDialog.setOnTimeSelctListener(this);
        // Preselect 30 minutes after the pickup time, or after now if none is chosen yet
        if (selectCarTime > 0) {
            // For example, a pickup at T ms preselects T + 1,800,000 ms; the product fits in an
            // int.
            timeDialog.setTime(selectCarTime + 30 * 60 * 1000);
        } else {
            timeDialog.setTime(System.currentTimeMillis() + 30 * 60 * 1000);
        }

        timeDialog.show();
    }

    @Override
    public void onConfirm(View v) {
        // Sends the user to pick the first missing address, pickup before destination; with both
        // set, confirming does nothing.
        if (addressId == null || "null".equals(addressId) || "".equals(addressId)) {
            ReceiveAddressListActivity.actionToReceiveAddress(SendOrderActivity.this, true);
        } else if (targetId == null || "null".equals(targetId) || "".equals(targetId)) {
            ReceiveAddressListActivity.actionToReceiveAddress(SendOrderActivity.this, false);
        }
    }

    /**
     * Runs on the main thread for each AddressListBean posted while registered; isReceive chooses
     * whose id, labels and hint row change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(AddressListBean event) {
        if (event.isReceive()) {
            addressId = event.getId();
            mTvReceiveAddress.setText(event.getAddress());
            mTvReceivePhone.setText(event.getPhone());
            mLlReceiveInfo.setVisibility(View.GONE);
        } else {
            targetId = event.getId();
            mTvTargetAddress.setText(event.getParkname());
            mTvTargetPhone.setText(event.getPhone());
            mLlTargetInfo.setVisibility(View.GONE);
        }
        // Re-quotes with the new pair; if the other side is still unset, the presenter shows its
        // popup instead.
        presenter.getExpectedMoney(addressId, targetId, data.getVolume(), "" + data.getWeight());
    }

    @Override
    public void showLoading() {
        showLoadDialog();
    }

    @Override
    public void showSuccess(BaseBean<ExceptedPriceBean> response) {
        missDialog();
        // Only the first result is read, so the list must be non-empty; concatenation turns the
        // number into text, e.g. 12.5 becomes "12.5".
        price = "" + response.getResult().get(0).getPrice();
        mTvPrice.setText(price);
    }

    @Override
    public void showFail(String msg, int code) {
        missDialog();
        toastError(code, msg);
    }

    @Override
    public void showReceivePopup() {
        showNotReceiveDialog(getReString(R.string.not_location));
    }

    @Override
    public void showTargetPopup() {
        showNotReceiveDialog(getReString(R.string.not_target));
    }

    @Override
    public void getWallet(BaseBean<BlanceBean> wallet) {

    }

    @Override
    public void showNotEnoughPopup() {
        missDialog();
        // Marks the popup as the low-balance case so onExit opens recharge.
        isSettingPwd = false;
        walletPopup.setTitle(getReString(R.string.not_enough_money));
        walletPopup.onShow(mTvConfirm);
    }

    @Override
    public void showSettingPassword() {
        missDialog();
        isSettingPwd = true;
        walletPopup.setTitle(getReString(R.string.not_setting_pwd));
        walletPopup.onShow(mTvConfirm);
    }

    @Override
    public void showPayDialog(BaseBean<CheckBean> response) {
        missDialog();
        // Keeps the check token, then shows tip, price and the returned balance in the password
        // dialog.
        checkPay = response.getResult().get(0).getCheckPay();
        passWordDialog.show();
        passWordDialog.setMoney(tipPrice,price,response.getResult().get(0).getBalance());
    }

    @Override
    public void setOnPasswordFinished(String pass) {
        passWordDialog.dismiss();
        // Sends everything gathered here: times as epoch ms, remark text, price string, tip, the
        // entered password and the check token.
        presenter.pay(data, addressId, targetId, selectCarTime, arriveTime, mEtContent.getText().toString(), price,tipPrice, pass, checkPay);
    }

    @Override
    public void paySuccess(BaseBean<GenerateOrderBean> response) {
        missDialog();
        // Posts the event first, then opens the new order's detail by the first result's id and
        // closes this screen.
        EventBus.getDefault().post(new PaySuccessEvent());
        OrderDetailActivity.actionToDetail(this, response.getResult().get(0).getId());
        finish();
    }

    @Override
    public void onClick(long time, String day, String hour, String minute) {
        // Routes the time by the flag set when the dialog opened; the label joins the parts, e.g.
        // day "D", hour "9", minute "05" gives "D 9:05".
        if (isSelctCar) {
            selectCarTime = time;
            mEtUseCarTime.setText(day + " " + hour + ":" + minute);
        } else {
            arriveTime = time;
            mEtArriveTime.setText(day + " " + hour + ":" + minute);
        }
    }

    /**
     * Checks run in this order: pickup time, arrival time, pickup address, destination address,
     * quote. Only the first failure is reported (a missing quote is asked for again), and checkPay
     * is called only when all pass.
     */
    private void payOrder() {
        if (selectCarTime == 0) {
            ToastUtils.show("请选择用车时间");
            showSlectTimeDialog();
        } else if (arriveTime == 0) {
            ToastUtils.show("请选择到达时间");
            showArriveTimeDialog();
        } else if (addressId == null || "null".equals(addressId) || "".equals(addressId)) {
            showNotReceiveDialog(getReString(R.string.not_location));
        } else if (targetId == null || "null".equals(targetId) || "".equals(targetId)) {
            showNotReceiveDialog(getReString(R.string.not_target));
        } else if (price == null) {
            // With no quote yet, only a new quote is requested; the user must confirm again after
            // it arrives.
            presenter.getExpectedMoney(addressId, targetId, data.getVolume(), "" + data.getWeight());
        } else {
            // Both amounts go to the server check, whose status decides which dialog appears.
            presenter.checkPay(price,tipPrice);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops address events from reaching this finished screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onExit() {
        if (isSettingPwd) {
            // A BlanceBean marked NO_PASS is passed to wallet management in the password case;
            // otherwise the recharge screen opens.
            BlanceBean bean = new BlanceBean();
            bean.setIsPaypwd(BlanceBean.NO_PASS);
            WalletManagerActivity.actionToWalletManager(this, bean);
        } else {
            ReChargeActivity.actionToRecharge(this);
        }
    }

    @Override
    public void tipBack(double money) {
        tipPrice = money;
        // Positive tips show as "+" plus the double, e.g. 5 shows "+5.0"; zero hides the label
        // with INVISIBLE, which keeps its space.
        if (tipPrice > 0){
            mTvTipMoney.setVisibility(View.VISIBLE);
            mTvTipMoney.setText("+" + tipPrice);
        } else {
            mTvTipMoney.setVisibility(View.INVISIBLE);
        }
    }
}
