package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Aliyun push SDK (not served by any registry): registration with the push
 * channel. The device id is made on this machine the first time (a random UUID without dashes) and
 * kept in the SharedPreferences file "aliyun_push" under "device_id"; register answers onSuccess
 * with it on the main looper.
 */
public class CloudPushService {

    private String deviceId;

    public void register(Context context, final CommonCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("aliyun_push", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceId);
            }
        });
    }

    public String getDeviceId() {
        return deviceId;
    }
}
