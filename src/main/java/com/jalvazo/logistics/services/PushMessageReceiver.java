/*
 * Routes push callbacks by the logged-in role from LogisticsApp.getLoginType. Drivers get the
 * driver-side events and the driver order detail; every other role gets the main event and the
 * general order detail.
 */
package com.jalvazo.logistics.services;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.component.order.DriverOrderDetailActivity;
import com.jalvazo.logistics.component.order.OrderDetailActivity;
import com.jalvazo.logistics.data.bean.PushInfoBean;
import com.jalvazo.logistics.data.event.PushDriverEvent;
import com.jalvazo.logistics.data.event.PushMainEvent;
import com.jalvazo.logistics.data.event.RefreshOrderEvent;
import com.jalvazo.logistics.utils.JSONUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送接收: a message tells the open screens of the logged-in role about new orders; an opened
 * notification opens the order it carries (PushInfoBean.ext is the order id).
 */
public class PushMessageReceiver extends MessageReceiver {

    @Override
    protected void onMessage(Context context, CPushMessage message) {
        if (LogisticsApp.getLoginType() == LogisticsApp.DRIVER) {
            // Drivers get two events in this order: PushDriverEvent, then RefreshOrderEvent. Both
            // go through the default EventBus, so only its registered subscribers see them.
            EventBus.getDefault().post(new PushDriverEvent());
            EventBus.getDefault().post(new RefreshOrderEvent());
        } else {
            EventBus.getDefault().post(new PushMainEvent());
        }
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // extraMap is parsed through JSONUtils. The next lines call info.getExt() directly, so
        // extraMap must parse to a PushInfoBean object.
        PushInfoBean info = JSONUtils.GsonToBean(extraMap, PushInfoBean.class);
        if (LogisticsApp.getLoginType() == LogisticsApp.DRIVER) {
            DriverOrderDetailActivity.pushToDriverOrderDetail(context, -1, info.getExt(), true);
        } else {
            OrderDetailActivity.pushToDetail(context, info.getExt());
        }
    }
}
