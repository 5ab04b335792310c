/*
 * Started service that takes a single location fix and then stops itself. onCreate builds an AMap
 * client that asks for address details and one fix, registers the service as listener and starts
 * it. On success, onLocationChanged stores longitude, latitude, province, city and address in
 * LogisticsApp. onDestroy stops and releases the client.
 */
package com.jalvazo.logistics.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.data.bean.LocationBean;

/**
 * 启动时定位一次,保存当前所在的省市和地址,供地址搜索和园区选择使用
 */
public class AddressServices extends Service implements AMapLocationListener {

    private AMapLocationClient locationClient;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returns null because the service is used only by starting it, not by binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(LogisticsApp.app);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // On a null location or a non-zero error code, nothing is saved and stopSelf is not
        // called.
        if (location != null && location.getErrorCode() == 0) {
            LogisticsApp.setLocation(new LocationBean(location.getLongitude(), location.getLatitude(),
                    location.getProvince(), location.getCity(), location.getAddress()));
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop before releasing the client. Both steps run whether or not a fix arrived.
        locationClient.stopLocation();
        locationClient.onDestroy();
    }
}
