/*
 * Callbacks the driver order detail presenter drives: the inherited BaseView methods for loading,
 * detail results and failures, plus hooks for order-state changes and the grab outcome.
 */
package com.jalvazo.logistics.component.order;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.order.GrabOrderBean;
import com.jalvazo.logistics.data.bean.order.OrderDetailBean;

public interface DriverOrderDetailView extends BaseView<BaseBean<OrderDetailBean>> {
    void refreshGoodState();

    void loadOrderImageSuccess();

    void showGrabOrderSuccess(BaseBean<GrabOrderBean> response);

    void showGrabFail(String msg, int status);
}
