/*
 * Callbacks the presenter uses to drive the send-order screen; loading, the price result and
 * failures come from BaseView, typed here to the quote response.
 */
package com.jalvazo.logistics.component.order;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.order.CheckBean;
import com.jalvazo.logistics.data.bean.order.ExceptedPriceBean;
import com.jalvazo.logistics.data.bean.order.GenerateOrderBean;
import com.jalvazo.logistics.data.bean.wallet.BlanceBean;

public interface SendOrderView extends BaseView<BaseBean<ExceptedPriceBean>> {

    void showTargetPopup();

    void showReceivePopup();

    void getWallet(BaseBean<BlanceBean> wallet);

    void showNotEnoughPopup();

    void showSettingPassword();

    /**
     * Receives the status-200 pay check; its first result holds the check token and balance.
     */
    void showPayDialog(BaseBean<CheckBean> response);

    void paySuccess(BaseBean<GenerateOrderBean> response);
}
