/*
 * Runs continuous AMap location updates in an unbound Android service and uploads each new
 * position. onCreate registers with EventBus, then calls initLocation, which builds the client,
 * its options and the listener, and then startLocation. initLocation must come first because
 * startLocation uses the client it creates. When a fix succeeds and both of its coordinates differ
 * from the last uploaded ones, the position is saved through LogisticsApp and sent through
 * InfoFactory. The canLoad flag allows only one upload in flight at a time. A StopLocationEvent
 * stops the service, and onDestroy unregisters from the bus and stops and releases the client.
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
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.event.StopLocationEvent;
import com.jalvazo.logistics.data.factory.InfoFactory;
import com.jalvazo.logistics.utils.LogUtils;
import com.jalvazo.logistics.utils.TimeUtils;
import com.jalvazo.logistics.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 定位上传服务
 */
public class LocationServices extends Service {



    /**
     * Stays null until initLocation runs, which is why onDestroy checks it for null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Upload gate shared by the listener and loadLocation. It is cleared when a request starts and
     * set again by either callback.
     */
    private boolean canLoad = true;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is what lets onStopEvent receive StopLocationEvent. The unregister call in
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        initLocation();
        startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to a destroyed service.
        EventBus.getDefault().unregister(this);
        // 停止定位并释放client
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }
    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(LogisticsApp.app);
        // 初始化定位参数
        locationOption = getDefaultOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // With an interval of 3000 ms and continuous mode, the listener fires about every 3
        // seconds. Each network lookup may take up to 30 s.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(3000);//设置定位间隔为3秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // This setter is static, so the HTTP protocol applies to the AMap client class as a whole,
        // not just to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        return mOption;
    }

    /**
     * Last uploaded coordinates. Because they start at 0, the first fix with non-zero coordinates
     * passes the change check.
     */
    private double lng = 0;
    private double lat = 0;


    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override

        public void onLocationChanged(AMapLocation loc) {

            if (null != loc) {
                //解析定位结果
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (loc.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + loc.getLocationType() + "\n");
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");
                    sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + loc.getProvider() + "\n");

                    sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + loc.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + loc.getSatellites() + "\n");
                    sb.append("国    家    : " + loc.getCountry() + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("城市编码 : " + loc.getCityCode() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("区域 码   : " + loc.getAdCode() + "\n");
                    sb.append("地    址    : " + loc.getAddress() + "\n");
                    sb.append("兴趣点    : " + loc.getPoiName() + "\n");
                    //定位完成的时间
                    sb.append("定位时间: " + TimeUtils.getTime(loc.getTime() + "") + "\n");
                    // Both coordinates must change. For example, if the last upload was
                    // 116.30,39.90 and the new fix is 116.31,39.90, the equal latitude skips the
                    // upload and the stored values stay as they are. While canLoad is false, fixes
                    // are skipped without being stored, so the next fix is compared with the last
                    // uploaded one.
                    if (canLoad && lng != loc.getLongitude() && lat != loc.getLatitude()) {
                        lng = loc.getLongitude();
                        lat = loc.getLatitude();
                        // Stored latitude first, as in "39.9,116.3", while the upload below passes
                        // longitude first to match loadLocation's parameter order.
                        LogisticsApp.saveLocation(lat + "," + lng);
                        loadLocation(loc.getLongitude(), loc.getLatitude());
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                }

                //定位质量报告
                sb.append("***定位质量报告***").append("\n");
                // The quality report is read for both successful and failed fixes.
                sb.append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
                sb.append("* GPS状态：").append(getGPSStatusString(loc.getLocationQualityReport().getGPSStatus())).append("\n");
                sb.append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("****************").append("\n");
                //定位之后的回调时间
                sb.append("回调时间: " + TimeUtils.getTime(loc.getTime() + "") + "\n");

                sb.toString();
            }
        }
    };

    /**
     * 获取GPS状态的字符串
     *
     * @param statusCode GPS状态码
     */
    private String getGPSStatusString(int statusCode) {
        String str = "";
        // Codes 0 to 4 map to messages. Any other code returns the empty string.
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

    private void loadLocation(double longitude, double latitude) {
        // Cleared before the request, so fixes that arrive while it is pending are not uploaded.
        // Both callbacks set it again, so a failed upload does not block later ones.
        canLoad = false;
        InfoFactory.getInstance().uploadLocationInfo(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                canLoad = true;
                LogUtils.e("Location", response.getMsg());
                ToastUtils.showDebug(" 定位成功");
            }

            @Override
            public void onFailure(Exception e, int code) {
                canLoad = true;
            }
        }, longitude, latitude);
    }

    /**
     * MAIN mode delivers the event on the main thread. stopSelf then leads to onDestroy, which
     * releases the client and unregisters from the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(StopLocationEvent event) {
        stopSelf();
    }
}
