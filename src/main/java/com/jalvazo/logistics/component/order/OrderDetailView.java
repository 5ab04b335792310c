/*
 * Callbacks the order detail presenter needs beyond BaseView, whose success data is the full
 * detail response bean.
 */
package com.jalvazo.logistics.component.order;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.order.FaOrderDetailBean;
import com.jalvazo.logistics.data.bean.order.ReasonBean;

import java.util.List;

/**
 *
 *    司机的订单详情接口
 *
 */
public interface OrderDetailView extends BaseView<BaseBean<FaOrderDetailBean>> {


    void showReasonDialog(List<ReasonBean> result);

    void refreshOrder();

    /**
     * Receives the whole cancel response when its status is not 200.
     */
    void cancelFail(BaseBean<String> response);
}
