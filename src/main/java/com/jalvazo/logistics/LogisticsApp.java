/*
 * Sets up process-wide state when the app starts and keeps it in static fields for the rest of the
 * app. onCreate configures helpers, records the main-thread handler and screen size, restores the
 * token, device id and login type from shared preferences, starts the location service and
 * registers with the cloud push service. When push registration succeeds, the callback stores the
 * push device id, reports the device to the server once per app version name, and starts an update
 * check when the stored "update_time" is not today's date. Static setters and getters share the
 * token, login type and location between screens.
 */
package com.jalvazo.logistics;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.jalvazo.logistics.component.update.UpdateService;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.LocationBean;
import com.jalvazo.logistics.data.factory.PublicFactory;
import com.jalvazo.logistics.services.AddressServices;
import com.jalvazo.logistics.utils.LogUtils;
import com.jalvazo.logistics.utils.MyCrashHandler;
import com.jalvazo.logistics.utils.SPUtils;
import com.jalvazo.logistics.utils.ScreenUtils;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.TimeUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.helper.loadviewhelper.load.LoadViewHelper;
import com.iflytek.cloud.SpeechUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LogisticsApp extends MultiDexApplication{
    /**
     * Assigned in onCreate, so it is null before then; setToken and the push callbacks read it.
     */
    public static Context app;
    public static Handler main;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Passed to the crash handler, LogUtils and ToastUtils, so all three get the same debug flag.
     */
    boolean isDebug=false;
    private static LocationBean locationBean;
    private static String geoLocation;
    public static String deviceId="";
    public static String token="";
    /**
     * Restored from the "type" preference in initState; DRIVER and MANUFACTUER are the values
     * declared beside it.
     */
    private static int loginType=0;
    public final static int DRIVER=0;
    public final static int MANUFACTUER=1;

    static {
        // Runs once when the class loads, before onCreate, so every SmartRefreshLayout created
        // later gets the app's own RefreshHeader by default.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new com.jalvazo.logistics.widget.RefreshHeader(context);
            }
        });
    }

    public static int getLoginType() {
        return loginType;
    }

    public static void setLoginType(int loginType) {
        LogisticsApp.loginType = loginType;
    }

    /**
     * Persists under "token" so that initState restores it on the next launch; it relies on app
     * being set, so it only works after onCreate.
     */
    public static void setToken(String tokens) {
        token = tokens;
        SPUtils.getInstance(app).put("token",token);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViewHelper();
        MyCrashHandler crashHandler = MyCrashHandler.instance();
        crashHandler.init(getApplicationContext(), isDebug);
        MultiDex.install(this);
        LogUtils.init(this, isDebug);
        ToastUtils.init(isDebug);
        main = new Handler(Looper.getMainLooper());
        app = this;
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        // Runs before initCloudChannel, so a stored deviceId is available until the registration
        // callback replaces it.
        initState();
        initLocation();
        initCloudChannel(this);
        SpeechUtility.createUtility(LogisticsApp.this, "appid=IFLYTEK_APP_ID_PLACEHOLDER");

    }

    private void initViewHelper(){
        LoadViewHelper.getBuilder().setLoadError(R.layout.error_layout).setLoadIng(R.layout.loading);
    }

    private void initLocation() {
        Intent intent=new Intent(this,AddressServices.class);
        startService(intent);
    }

    private void initState(){
        token=SPUtils.getInstance(this).getString("token");
        deviceId=SPUtils.getInstance(this).getString("device");
        loginType=SPUtils.getInstance(this).getInt("type");
    }
    private void initCloudChannel(final Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The fresh push id replaces the value restored in initState and is saved under
                // "device" for the next launch.
                deviceId=pushService.getDeviceId();
                SPUtils.getInstance(app).put("device",deviceId);
                HuaWeiRegister.register(applicationContext);
                LogUtils.e("init cloudchannel success");
                LogUtils.e("deviceId=====>"+deviceId);
                // "devices" holds the version name last reported to the server, so addDevices runs
                // once after install and again after each version change.
                String version=SPUtils.getInstance(applicationContext).getString("devices");
                String updateTime=SPUtils.getInstance(app).getString("update_time");
                if(!version.equals(SystemUtils.getVerName()))
                    addDevices();
                // Compares the saved date with today's date from TimeUtils; if the check last ran
                // yesterday, the strings differ and the update service starts with false.
                if(!updateTime.equals(TimeUtils.getCreatedYMD(System.currentTimeMillis()+"")))
                    UpdateService.actionUpdateService(app,false);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.e("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    private void addDevices() {
        PublicFactory.getInstance().addDevice(new BaseNetWorkFactory.Listener<BaseBean<String>>(){

            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                LogUtils.e(baseBean.getResult().toString());
                // The version is recorded only after a successful report, so a failed report is
                // retried after the next successful push registration.
                SPUtils.getInstance(app).put("devices", SystemUtils.getVerName());
            }

            @Override
            public void onFailure(Exception e, int errorCode) {

            }
        });
    }

    /**
     * Static holders for the latest location; both getters return null until something sets them.
     */
    public static void setLocation(LocationBean locationBean) {
        LogisticsApp.locationBean = locationBean;
    }

    public static LocationBean getLocationBean() {
        return locationBean;
    }

    public static void saveLocation(String geoLocation) {
        LogisticsApp.geoLocation = geoLocation;
    }

    public static String getGeoLocation() {
        return geoLocation;
    }
}
