/*
 * Drives the driver's order detail screen. Each public method shows the view's loading state,
 * sends one request through the shared OrderFactory instance and turns the reply into one callback
 * on the OrderDetailView given to the constructor. A reply whose body status is 200 goes to a
 * success callback. Any other status goes to a failure callback with the server's message and
 * status. A transport failure goes to showFail with the exception message and code. The presenter
 * holds no state besides the view, so its methods need no particular call order.
 */
package com.jalvazo.logistics.component.order;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.order.FaOrderDetailBean;
import com.jalvazo.logistics.data.bean.order.ReasonBean;
import com.jalvazo.logistics.data.factory.OrderFactory;

public class OrderDetailPresenter implements BasePresenter {
    private OrderDetailView view;

    public OrderDetailPresenter(OrderDetailView view) {
        this.view = view;
    }


    public void loadDetailData(String id) {
        view.showLoading();
        OrderFactory.getInstance().loadDetail(new BaseNetWorkFactory.Listener<BaseBean<FaOrderDetailBean>>() {
            @Override
            public void onSuccess(BaseBean<FaOrderDetailBean> response) {
                // Status is read from the body, so a delivered reply can still fail. On success
                // the whole bean, not just its result, is handed to showSuccess.
                if (200 == response.getStatus()) {
                    view.showSuccess(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                view.showFail(e.getMessage(), code);
            }


        }, id);
    }

    /**
     * Cancels with a reason title. Unlike the other methods, a non-200 reply here goes to
     * cancelFail with the whole response instead of to showFail.
     */
    public void cancelOrder(String id, String title) {
        view.showLoading();
        OrderFactory.getInstance().cancelOrder(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    view.refreshOrder();
                } else {
                    view.cancelFail(response);
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                view.showFail(e.getMessage(), code);
            }
        }, id, title);

    }

    public void loadCancelReason() {
        view.showLoading();
        OrderFactory.getInstance().getCancelReason(new BaseNetWorkFactory.Listener<BaseBean<ReasonBean>>() {
            @Override
            public void onSuccess(BaseBean<ReasonBean> response) {
                if (200 == response.getStatus()) {
                    // getResult yields the list of reasons that fills the dialog.
                    view.showReasonDialog(response.getResult());
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                view.showFail(e.getMessage(), code);
            }
        });
    }

    public void confirmOrder(String id) {
        view.showLoading();
        OrderFactory.getInstance().confirmOrder(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    // A successful confirm ends the same way as a successful cancel, by asking the
                    // view to refresh the order.
                    view.refreshOrder();
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                view.showFail(e.getMessage(), code);
            }
        }, id);

    }
}
