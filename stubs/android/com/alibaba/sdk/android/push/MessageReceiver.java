package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

/**
 * Stand-in for the Aliyun push SDK (not served by any registry): the base of the app's push
 * receiver. The push channel reaches the app as broadcasts:
 * <ul>
 * <li>action "com.alibaba.push2.action.MESSAGE_RECEIVED", string extras "title" and "content":
 * a message, handed to onMessage;</li>
 * <li>action "com.alibaba.push2.action.NOTIFICATION_OPENED", string extras "title", "summary" and
 * "extraMap" (the notification's extras as a JSON object): the user opened a notification, handed
 * to onNotificationOpened.</li>
 * </ul>
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    private static final String ACTION_MESSAGE_RECEIVED = "com.alibaba.push2.action.MESSAGE_RECEIVED";
    private static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            onMessage(context, new CPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
        } else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    intent.getStringExtra("extraMap"));
        }
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }
}
