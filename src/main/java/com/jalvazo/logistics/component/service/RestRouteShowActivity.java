/*
 * Shows a driving route from the device's current location to the service location of one order.
 * initView reads the order from the intent and the app's stored location, then init gets the map,
 * creates a RouteSearch with this activity as listener, and calls loadData. When loadData succeeds
 * it sets the end point, places start and end markers and starts an asynchronous drive query, and
 * onDriveRouteSearched draws the first path returned. The lifecycle overrides forward each
 * activity event to the MapView, and the call icon dials the phone number stored in its tag.
 */
package com.jalvazo.logistics.component.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.ServiceLocationBean;
import com.jalvazo.logistics.data.bean.order.ServiceOrderList;
import com.jalvazo.logistics.data.factory.InfoFactory;
import com.jalvazo.logistics.utils.AMapUtil;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.DrivingRouteOverLay;
import com.jalvazo.logistics.widget.SlideLayout;

/**
 * 客户导航中
 */

public class RestRouteShowActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener {


    /**
     * Intent extra key; despite its value it carries the whole serializable ServiceOrderList, not
     * just an id.
     */
    private static final String DATA = "id";
    private MapView mMap;
    private AMap aMap;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvFrom;
    private TextView mTvTo;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    /**
     * searchRouteResult builds a drive query whatever this value is.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * Set from the app location in initView; the end point is set from the server's geo in
     * loadData.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private SlideLayout mSlide;
    private ImageView mIvCall;
    /**
     * Set by loadData's success callback; its phone and address fill the view.
     */
    public ServiceLocationBean result;
    private ServiceOrderList data;

    /**
     * The order goes in as a serializable extra, and initView reads it back with
     * getSerializableExtra under the same key.
     */
    public static void actionToRouteAction(Context context, ServiceOrderList order, boolean fromDetail) {
        Intent intent = new Intent(context, RestRouteShowActivity.class);
        intent.putExtra(DATA, order);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_route_action;
    }

    @Override
    protected View setContent() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDarkModerIfMiuiorFlyme(this, false);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must be read before init, because loadData sends data.getId() with the request.
        data = (ServiceOrderList) getIntent().getSerializableExtra(DATA);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mMap = (MapView) findViewById(R.id.map);
        // The MapView has to get onCreate with the saved state before getMap is used in init.
        mMap.onCreate(savedInstanceState);
        mTvFrom = (TextView) findViewById(R.id.tv_from);
        mTvTo = (TextView) findViewById(R.id.tv_to);
        mIvCall = (ImageView) findViewById(R.id.iv_call);
        mSlide = (SlideLayout) findViewById(R.id.slide);
        // The app location is "latitude,longitude", for example "30.5,114.3" gives lat 30.5 and
        // lon 114.3. Before the first fix, or with fewer than two parts, mStartPoint stays null and
        // searchRouteResult shows a toast and stops.
        String geo = LogisticsApp.getGeoLocation();
        String[] split = geo == null ? new String[0] : geo.split(",");
        if (split.length > 1) {
            mStartPoint = new LatLonPoint(Double.valueOf(split[0]), Double.valueOf(split[1]));
        }
        init();
        mIvCall.setOnClickListener(this);
    }

    private void init() {
        // Only the first call fetches the AMap and turns off the my-location button.
        if (aMap == null) {
            aMap = mMap.getMap();
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
        }

        registerListener();
        // Search results come back to this activity through onDriveRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        loadData();
    }

    private void loadData() {
        // The dialog is dismissed in both onSuccess and onFailure.
        showLoadDialog();
        InfoFactory.getInstance().getServiceLocation(new BaseNetWorkFactory.Listener<BaseBean<ServiceLocationBean>>() {
            @Override
            public void onSuccess(BaseBean<ServiceLocationBean> response) {
                missDialog();
                if (200 == response.getStatus()) {
                    // The result is a list and only its first entry is used.
                    result = response.getResult().get(0);
                    mTvFrom.setText("当前位置");
                    mTvTo.setText(result.getAddress());
                    // onClick reads this tag as the number to dial.
                    mIvCall.setTag(result.getPhone());
                    // 服务端坐标为"经度,纬度"
                    String[] serverGeo = result.getGeo().split(",");
                    // The server sends "longitude,latitude", so the indexes are swapped:
                    // "114.3,30.5" becomes LatLonPoint(30.5, 114.3).
                    mEndPoint = new LatLonPoint(Double.valueOf(serverGeo[1]), Double.valueOf(serverGeo[0]));
                    setfromandtoMarker();
                    // Mode 18 is passed through unchanged as the drive mode of the query.
                    searchRouteResult(ROUTE_TYPE_DRIVE, 18);
                } else {//失败
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                missDialog();
            }
        },data.getId());
    }

    private void registerListener() {

    }

    /**
     * These markers are removed again by aMap.clear() when the route result arrives in
     * onDriveRouteSearched.
     */
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_end)));

    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // Returns before showing the loading dialog, so no dialog is left open when there is no
        // location.
        if (mStartPoint == null) {
            ToastUtils.show("获取不到当前位置,请打开GPRS或检测网络连接");
            return;
        }
        if (mEndPoint == null) {
            ToastUtils.show("终点未设置");
        }
        // The dialog opened here is dismissed at the start of onDriveRouteSearched.
        showLoadDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // 驾车路径规划
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // Returns at once; the planned routes arrive later in onDriveRouteSearched.
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        missDialog();
        // Clearing first keeps repeated searches from stacking overlays and also removes the start
        // and end markers.
        aMap.clear();// 清理地图上的所有覆盖物
        // 1000 is the search SDK's success code; any other code is shown as a network error.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first planned path is drawn, even when several come back.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(
                            this, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    int distance = (int) drivePath.getDistance();
                    int duration = (int) drivePath.getDuration();
                } else {
                    ToastUtils.show(getReString(R.string.no_result));
                }

            } else {
                ToastUtils.show(getReString(R.string.no_result));
            }
        } else {
            ToastUtils.showNetWorkError();
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * The AMap MapView needs each activity lifecycle event forwarded to it: onResume, onPause,
     * onSaveInstanceState and onDestroy below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The call icon is the only view that registers this listener.
        switch (v.getId()) {
            case R.id.iv_call://电话
                SystemUtils.callPhone(this,(String) v.getTag());
                break;
        }
    }
}
