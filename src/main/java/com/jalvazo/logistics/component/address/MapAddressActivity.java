/*
 * Lets the user pick an address on a map and hands it back as an AddAddressevent on EventBus.
 * Three sources write the shared lng, lat, address and name fields, and whichever ran last wins:
 * the first successful device location fix, a tap on a marker from an input-tip search, and
 * reverse geocoding of the map centre when a finger lifts. The confirm button wraps those fields
 * in a Tip, posts the event and closes the screen. The location fix also stores a LocationBean on
 * LogisticsApp for other screens. initView must run before any callback, since it creates the
 * marker list, the views and the map that the callbacks use.
 */
package com.jalvazo.logistics.component.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.bean.LocationBean;
import com.jalvazo.logistics.data.event.AddAddressevent;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 地址添加
 */

public class MapAddressActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Obtained from mMap in initLocation, so it is null until initView has run; getMapCenterPoint
     * checks for that.
     */
    private AMap aMap;

    /**
     * Last device fix, used only by the recentre button; it stays null until a fix with error code
     * 0 arrives, and until then the button does nothing.
     */
    private LatLng latLng;


    private TextView mTvAddress;
    private TextView mTvDetail;
    private EditText mEtSearch;
    private TextView mTvConfirm;
    private MapView mMap;
    private ImageView mIvCurrent;

    /**
     * The currently selected point, read by confirm; overwritten by the location fix, a marker tap
     * or a centre reverse geocode.
     */
    private double lng, lat;

    /**
     * Set false when a tip search starts and true again in onGetInputtips, so further Enter
     * presses are ignored while a query is pending.
     */
    private boolean canSearch = true;

    /**
     * City that tip searches are limited to; it stays empty until the location fix fills it.
     */
    private String city = "";
    /**
     * Text of the current selection; confirm refuses to post while address is null or empty.
     */
    private String address, name;
    /**
     * Kept parallel with markers: entry k here is the tip for marker k, which onMarkerClick relies
     * on when it maps a marker back to its tip.
     */
    private List<Tip> tipList = new ArrayList<>();
    private List<Marker> markers;

    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;


    /**
     * Handles only results with error code 0, ignoring null results and non-zero codes. After the
     * first good fix it destroys the client, so that one fix sets the location and the displayed
     * text.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    lng = aMapLocation.getLongitude();
                    lat = aMapLocation.getLatitude();

                    latLng = new LatLng(lat, lng);


                    address = aMapLocation.getAddress();
                    city = aMapLocation.getCity();
                    name = aMapLocation.getPoiName();


                    // Province, city and address go to LogisticsApp; SelectParkActivity reads them
                    // back through getLocationBean.
                    LocationBean locationBean = new LocationBean(lng, lat, aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getAddress());
                    LogisticsApp.setLocation(locationBean);

                    // The title shows the AOI name while the name field keeps the POI name, so
                    // confirm may send a name other than the one shown.
                    mTvAddress.setText(aMapLocation.getAoiName());
                    mTvDetail.setText(aMapLocation.getAddress());
                    locationClient.onDestroy();
                }
            }
        }
    };

    /**
     * onKey starts a new builder with each search, as it clears markers and tipList, so the
     * camera bounds cover only the current search's tips.
     */
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();



    /**
     * Hides the keyboard, adds one marker per tip that has a point, and zooms to fit them.
     * canSearch is set back on every result, including an empty one.
     */
    private Inputtips.InputtipsListener listener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> list, int i) {
            SystemUtils.hideInputmethod(mMap);
            if (list.size() > 0) {
                for (Tip tip : list) {
                    // Category and transit line tips carry no position, so they get no marker.
                    if (tip.getPoint() == null) {
                        continue;
                    }
                    LatLng latLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                    // Markers and tipList are appended together, so a skipped tip leaves both
                    // lists the same length.
                    Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title("").snippet(tip.getAddress()));
                    markers.add(marker);
                    tipList.add(tip);
                    boundsBuilder.include(marker.getPosition());
                }
                // When every tip lacked a point, no marker was added and the camera stays where it
                // was.
                if (markers.size() > 0) {
                    // Fits all new markers with 15 pixels of padding around their bounds.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 15));
                    aMap.invalidate();
                }
            } else {
                ToastUtils.show("搜索不到输入位置");
            }
            canSearch = true;
        }
    };





    /**
     * Starts this screen with no extras; the result comes back only through the EventBus post on
     * confirm.
     */
    public static void actonToMapAddress(Context context) {
        Intent intent = new Intent(context, MapAddressActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int initLayoutId() {
        return R.layout.activity_map_address;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected boolean canScrollFinish() {
        return false;
    }

    /**
     * markers must exist before any search or tap callback, and mMap.onCreate must run before
     * initLocation calls getMap. The text views are found before location starts because the
     * location listener writes to them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        markers = new ArrayList<>();
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mMap = (MapView) findViewById(R.id.map);
        mMap.onCreate(savedInstanceState);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvDetail = (TextView) findViewById(R.id.tv_detail);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mIvCurrent = (ImageView) findViewById(R.id.iv_current);
        initLocation();
        mTvConfirm.setOnClickListener(this);
        mEtSearch.setOnKeyListener(this);
        mIvCurrent.setOnClickListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }

    /**
     * Starts the location client first, then configures the map, its marker listener, the geocoder
     * and the touch listener. geocodeSearch is created here, and centerSearch depends on it.
     */
    private void initLocation() {
//初始化定位
        locationClient = new AMapLocationClient(LogisticsApp.app);
//初始化定位参数
        locationOption = getDefaultOption();
//设置定位参数
        locationClient.setLocationOption(locationOption);
// 设置定位监听
        locationClient.setLocationListener(locationListener);
        startLocation();
        aMap = mMap.getMap();
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // This 2000 ms interval applies only to the blue location dot; the client's own interval
        // comes from getDefaultOption.
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));//设置默认的缩放等级

// 隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置地图标记覆盖点击事件监听器
        aMap.setOnMarkerClickListener(markerClickListener);

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);


        // 手指抬起时对地图中心点做逆地理编码
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Acting only on ACTION_UP means a drag issues a single reverse geocode when the
                // finger lifts, not one per move event.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    centerSearch();
                }
            }
        });

    }

    /**
     * 开始定位。
     */
    private void startLocation() {
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Builds a continuous high-accuracy, GPS-first option that returns address data, with a 30
        // s network timeout.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        // 60000 * 60 = 3,600,000 ms, one hour between fixes; the listener destroys the client
        // after the first good fix anyway.
        mOption.setInterval(60000 * 60);//设置定位间隔
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // setLocationProtocol is a static setter, so it changes the protocol for every location
        // client, not just this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }





    /**
     * Releases the map view and stops and destroys the location client, then drops the listener
     * and client references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
        locationClient.stopLocation();//停止定位
        locationClient.onDestroy();//销毁定位客户端
        locationListener = null;
        locationClient = null;
    }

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

    /**
     * iv_current animates to the last fix at zoom 17. tv_confirm sends the current selection and
     * finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_current:
                if (latLng != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }
                break;
            case R.id.tv_confirm:
                if (address == null || "".equals(address)) {
                    ToastUtils.show("定位失败！");
                    return;
                }
                // The Tip carries address, name and a LatLonPoint built latitude first, then
                // longitude.
                AddAddressevent addAddressevent = new AddAddressevent(0);
                Tip tip = new Tip();
                tip.setAddress(address);
                tip.setName(name);
                LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                tip.setPostion(latLonPoint);
                addAddressevent.setTip(tip);
                EventBus.getDefault().post(addAddressevent);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * On Enter, when no search is pending, removes the old markers, clears tipList and starts a
     * fresh bounds builder, then asks for input tips limited to city. A single key press delivers
     * both a down and an up event; the first starts the query and sets canSearch false, so the
     * second is ignored. Returns false, so the EditText still handles the key itself.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_ENTER && canSearch) {

            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
            tipList.clear();
            boundsBuilder = new LatLngBounds.Builder();


            InputtipsQuery inputquery = new InputtipsQuery(mEtSearch.getText().toString(), city);
            inputquery.setCityLimit(true);//限制在当前城市
            Inputtips inputTips = new Inputtips(MapAddressActivity.this, inputquery);
            inputTips.setInputtipsListener(listener);
            inputTips.requestInputtipsAsyn();
            canSearch = false;

        }
        return false;
    }

    /**
     * Looks up the tapped marker's index in markers and copies the tip at the same index in
     * tipList into the selection. Returning false lets the map's default marker handling still
     * run.
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            int index = markers.indexOf(marker);

            lng = marker.getPosition().longitude;
            lat =marker.getPosition().latitude;
            address = tipList.get(index).getAddress();
            name = tipList.get(index).getName();
            mTvAddress.setText(name);
            mTvDetail.setText(address);
            return false;
        }
    };


    private GeocodeSearch geocodeSearch;

    /**
     * The point the pending reverse geocode was issued for; onRegeocodeSearched stores this rather
     * than the map's current centre.
     */
    private LatLng centerLatLng;
    /**
     * Allows one reverse geocode at a time. onRegeocodeSearched sets it back, so centerLatLng
     * still holds the point that query was issued for.
     */
    private boolean isCenterSearch = true;
    /**
     * Sends a reverse geocode for the centre within a 10 m radius in AMAP coordinates. Touches
     * that lift while a query is pending send nothing.
     */
    private void centerSearch() {
        LatLng center = getMapCenterPoint();
        if (center != null && isCenterSearch) {
            centerLatLng = center;
            LatLonPoint point = new LatLonPoint(centerLatLng.latitude, centerLatLng.longitude);
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 10, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
            isCenterSearch =false;
        }
    }

    /**
     * Converts the centre pixel of the map view to a LatLng, or returns null before aMap is set.
     */
    public LatLng getMapCenterPoint() {
        if (aMap == null) {
            return null;
        }
        int left = mMap.getLeft();
       int top = mMap.getTop();
       int right = mMap.getRight();
       int bottom = mMap.getBottom();
       // The centre is half the view's size, as the projection takes points within the map view.
       // For example, left 0, right 1080, top 200 and bottom 1800 give cX = 540 and cY = 800.
       int cX = (right - left) / 2;
       int cY = (bottom - top) / 2;
       Projection projection = aMap.getProjection();
        return projection.fromScreenLocation(new Point(cX, cY));
    }

    /**
     * Clears the pending flag first so the next touch can search again. A result with at least one
     * AOI sets the selection to that point, its formatted address and the first AOI's name.
     * Without an AOI the selection is left unchanged and a toast is shown.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        isCenterSearch = true;
        List<AoiItem> aois =  regeocodeResult.getRegeocodeAddress().getAois();
        if (aois != null && aois.size() > 0) {
            lng = centerLatLng.longitude;
            lat = centerLatLng.latitude;
            address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            name = regeocodeResult.getRegeocodeAddress().getAois().get(0).getAoiName();
            mTvAddress.setText(name);
            mTvDetail.setText(address);
        } else {
            ToastUtils.show("请移动到正常区域");
        }


    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
