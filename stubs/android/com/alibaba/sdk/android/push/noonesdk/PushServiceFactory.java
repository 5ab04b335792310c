package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Stand-in for the Aliyun push SDK (not served by any registry): hands out the one push service.
 */
public class PushServiceFactory {

    private static CloudPushService service;

    public static void init(Context context) {
        if (service == null) {
            service = new CloudPushService();
        }
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
