/*
 * Turns the three OrderFactory order calls, quote, pay check and pay, into SendOrderView
 * callbacks. Each listener treats status 200 as success and sends other statuses and transport
 * errors to showFail, while the pay check maps 201 and 202 to their own popups. The view given at
 * construction receives every callback.
 */
package com.jalvazo.logistics.component.order;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.order.CheckBean;
import com.jalvazo.logistics.data.bean.order.ExceptedPriceBean;
import com.jalvazo.logistics.data.bean.order.GenerateOrderBean;
import com.jalvazo.logistics.data.bean.order.SendOrderDetailBean;
import com.jalvazo.logistics.data.factory.OrderFactory;

public class SendOrderPresenter implements BasePresenter {

    private SendOrderView view;

    public SendOrderPresenter(SendOrderView view) {
        this.view = view;
    }

    /**
     * Validates ids before any request: an unset pickup id (null, empty or "null") shows the
     * pickup popup, and the destination is checked only when pickup is set; showLoading runs only
     * when a request is made.
     */
    public void getExpectedMoney(String receiveId, String targetId, String volume, String weight) {
        if (receiveId == null || "null".equals(receiveId) || "".equals(receiveId)) {
            view.showReceivePopup();
        } else if (targetId == null || "null".equals(targetId) || "".equals(targetId)) {
            view.showTargetPopup();
        } else {
            view.showLoading();
            OrderFactory.getInstance().getExpectedMoney(new BaseNetWorkFactory.Listener<BaseBean<ExceptedPriceBean>>() {
                @Override
                public void onSuccess(BaseBean<ExceptedPriceBean> response) {
                    // Any status other than 200 reaches showFail with the response's own message
                    // and status.
                    if (200 == response.getStatus()) {
                        view.showSuccess(response);
                    } else {
                        view.showFail(response.getMsg(), response.getStatus());
                    }
                }

                @Override
                public void onFailure(Exception e, int code) {
                    // Transport failures pass the exception message and the factory's code to
                    // showFail.
                    view.showFail(e.getMessage(), code);
                }
            }, receiveId, targetId, volume, weight);
        }
    }

    public void checkPay(String price, double tipPrice) {
        // Shows loading first; each outcome handled by the activity dismisses it.
        view.showLoading();
        OrderFactory.getInstance().checkPay(new BaseNetWorkFactory.Listener<BaseBean<CheckBean>>() {
            @Override
            public void onSuccess(BaseBean<CheckBean> response) {
                int status = response.getStatus();
                // 201: balance too low, 202: no payment password set
                if (200 == status) {
                    view.showPayDialog(response);
                } else if (201 == status) {
                    view.showNotEnoughPopup();
                } else if (202 == status) {
                    view.showSettingPassword();
                } else {
                    view.showFail(response.getMsg(), status);

                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                view.showFail(e.getMessage(), code);
            }
        }, price,tipPrice);
    }

    /**
     * Sends the order with the password and check token; unlike the other two calls, it does not
     * call showLoading.
     */
    public void pay(SendOrderDetailBean data, String receiveAddressId, String targetId, long selectCarTime, long arriveTime, String remark, String price,double tip, String pwd, String checkPay) {
        OrderFactory.getInstance().pay(new BaseNetWorkFactory.Listener<BaseBean<GenerateOrderBean>>() {
            @Override
            public void onSuccess(BaseBean<GenerateOrderBean> response) {
                int status = response.getStatus();
                if (200 == status) {
                    view.paySuccess(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                view.showFail(e.getMessage(), code);
            }
        }, data, receiveAddressId, targetId, selectCarTime, arriveTime, remark,price,tip, pwd, checkPay);
    }
}
