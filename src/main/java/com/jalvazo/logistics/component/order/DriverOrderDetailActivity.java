/*
 * Shows one delivery order to a driver and runs its workflow: grabbing it from the grab list,
 * confirming pickup and delivery with a slider, cancelling, entering a receipt number and
 * uploading a receipt photo. onCreate reads the order id, list index and source flag from the
 * Intent and asks DriverOrderDetailPresenter for the detail. The presenter answers through the
 * DriverOrderDetailView callbacks, and showSuccess stores the first result and rebuilds the screen
 * in loadData. The shared fields result and fromGrabList decide which controls appear and which
 * presenter call each click makes, and fromGrabList can change while the page is open. Other
 * screens are told of changes through EventBus with NotiFyGrabEvent and StateEvent, and a
 * RefreshOrderEvent triggers a reload.
 */
package com.jalvazo.logistics.component.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.component.ImageShowActivity;
import com.jalvazo.logistics.component.service.RestRouteShowActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.data.bean.order.GrabOrderBean;
import com.jalvazo.logistics.data.bean.order.OrderDetailBean;
import com.jalvazo.logistics.data.bean.order.ServiceOrderList;
import com.jalvazo.logistics.data.event.NotiFyGrabEvent;
import com.jalvazo.logistics.data.event.RefreshOrderEvent;
import com.jalvazo.logistics.data.event.StateEvent;
import com.jalvazo.logistics.utils.IntenUtil;
import com.jalvazo.logistics.utils.LogUtils;
import com.jalvazo.logistics.utils.PicassoUtils;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.TimeUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.DetailMapView;
import com.jalvazo.logistics.widget.ExpandLayout;
import com.jalvazo.logistics.widget.SlideLayout;
import com.jalvazo.logistics.widget.TimeTextView;
import com.jalvazo.logistics.widget.TopBarView;
import com.jalvazo.logistics.widget.poupwindow.ExitPopup;
import com.jalvazo.logistics.widget.poupwindow.OrderSnDialog;
import com.jalvazo.logistics.widget.poupwindow.SelectPhotoPoup;
import com.jalvazo.logistics.widget.poupwindow.TipPopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverOrderDetailActivity extends BaseActivity implements DriverOrderDetailView, View.OnClickListener, TopBarView.TopBarClick, SlideLayout.OnReleasedListener, OrderSnDialog.OnConrimListener, ExitPopup.ConfirmListener {

    /**
     * Intent extra keys shared by the launch helpers and onCreate, so writers and reader must stay
     * in step.
     */
    private static final String ID = "id";
    private static final String INDEX = "index";
    private static final String FROM_GRAB_LIST = "from_grab_list";
    private TopBarView mTop;
    private DetailMapView mMap;
    private AppBarLayout mAppBar;
    private TextView mTvOrderNumber, mTvState, mTvReceiveAddress, mTvManuInfo, mTvTargetAddress, mTvDriverInfo, mTvReceiveTime, mTvFinishTime,
            mTvMileage, mTvWeight, mTvVolume, mTvOrderFrom, mTvNote, mTvSettlement, mTvDriverName, mTvCarNumber,
            mTvDriverScore, mTvQuestionTip, mTvLink, mTvConfirm, mTvSlide, mTvFix, mTvLogisticsNumber, mEtLogisticsNumber, mTvLoadImg;
    private TimeTextView mTvTime;
    private ImageView mPullUD, mIvCallManu, mIvCallDriver, mIvDrivePhone, mIvLogisticsNumber, mIvReceiptSn,mIvSlide,mIvRoute;
    private CircleImageView mIvDriver;
    private LinearLayout mLlOrderFrom, mLlGoodsInfo, mLlInfo, mLlLogistics, mLlLogisticsNumber, mLlInputLogisticsNumber, mLlInputLogisticsImg;
    private ExpandLayout mExpand;
    private RelativeLayout mRlSettlement, mRlDriverInfo, mRlLoadImg,mContent;
    private NestedScrollView mScroll;
    private CoordinatorLayout mCoordinator;
    private AMap aMap;
    private SlideLayout mSlide;

    /**
     * Order id from the Intent. It is used for detail loads, grabbing, cancelling and the route
     * page, while slider actions and uploads use result.getId() instead.
     */
    private String id;
    //来源于抢单大厅为true ,来源于我的订单为false
    private boolean fromGrabList;
    //数据返回的id
    private OrderDetailBean result;
    /**
     * Created in onCreate once the views are bound; every server call of this page goes through
     * it.
     */
    private DriverOrderDetailPresenter presenter;
    private SelectPhotoPoup photoPoup;
    private ExitPopup statePopup;
    private OrderSnDialog orderSnDialog;
    /**
     * Local file path of the last chosen receipt photo, set in onActivityResult just before the
     * upload.
     */
    private String path = "";
    /**
     * Collects every marker position of the current load. loadData replaces it with a fresh
     * builder on each load and reads it 300 ms later for the camera fit.
     */
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    /**
     * Position of the order in the launching list, or -1 when none was given; it is echoed back in
     * NotiFyGrabEvent and passed to grabOrder.
     */
    private int index;
    /**
     * Set by onRightClick just before a cancel request so that refreshGoodState skips its state
     * popup once; refreshGoodState then resets it.
     */
    private boolean isCancel=false;

    /**
     * 来自抢单大厅,注意第一级界面
     *
     * @param context
     * @param id
     * @param fromGrabList
     */
    public static void actionToDriverOrderDetail(Context context, String id, boolean fromGrabList) {
        // The three-argument form passes index -1, so NotiFyGrabEvent posts from a page opened
        // this way carry -1.
        actionToDriverOrderDetail(context, -1, id, fromGrabList);
    }

    /**
     * Starts the page from an existing context. onCreate reads the extras back with defaults -1
     * and false.
     */
    public static void actionToDriverOrderDetail(Context context, int index, String id, boolean fromGrabList) {
        Intent intent = new Intent(context, DriverOrderDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(INDEX, index);
        intent.putExtra(FROM_GRAB_LIST, fromGrabList);
        context.startActivity(intent);
    }

    /**
     * 不是第一级界面,通过notifica进入
     *
     * @param context
     * @param index
     * @param id
     */
    public static void pushToDriverOrderDetail(Context context, int index, String id, boolean fromGrabList) {
        Intent intent = new Intent(context, DriverOrderDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(INDEX, index);
        intent.putExtra(FROM_GRAB_LIST, fromGrabList);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity,
        // such as one handling a notification.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Relies on super.onCreate having already run initView, because mContent is only assigned
     * there and is used right below. The EventBus registration made here is undone in onDestroy.
     * The content stays hidden until showSuccess makes it visible, so the unfilled layout is not
     * shown while the first load runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        presenter = new DriverOrderDetailPresenter(this);
        index = getIntent().getIntExtra(INDEX, -1);
        id = getIntent().getStringExtra(ID);
        fromGrabList = getIntent().getBooleanExtra(FROM_GRAB_LIST, false);
        mContent.setVisibility(View.GONE);
        presenter.loadDriverOrderDetail(id,fromGrabList);

    }


    /**
     * Binds the views, wires click listeners and builds the reusable dialogs, but sets no order
     * data; that arrives later through loadData. The map view gets savedInstanceState here and the
     * other lifecycle calls further down, as the AMap MapView requires.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        mTop = (TopBarView) findViewById(R.id.top);
        // The right-hand action stays hidden until generateConfrimBtnText shows it for
        // WAIT_RECEIVE (cancel) or WAIT_ARRIVE (enter receipt number).
        mTop.setRightVisible(TopBarView.GONE);
        mTop.setRightText(getReString(R.string.cancel_order));
        mTop.setClick(this);
        mTop.setTitle_text(getReString(R.string.service_order));

        mMap = (DetailMapView) findViewById(R.id.map);
        mMap.onCreate(savedInstanceState);
        aMap = mMap.getMap();
        /**
         * 设置有需要的地图模式
         */
        aMap.getUiSettings().setZoomControlsEnabled(true);
        // A 2000 ms location interval is configured, but the own-location layer is switched off,
        // so the map draws no own-position dot.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(false);

        mAppBar = (AppBarLayout) findViewById(R.id.app_bar);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mTvReceiveAddress = (TextView) findViewById(R.id.tv_receive_address);
        mTvManuInfo = (TextView) findViewById(R.id.tv_manu_info);
        mIvCallManu = (ImageView) findViewById(R.id.iv_call_manu);
        mTvTargetAddress = (TextView) findViewById(R.id.tv_target_address);
        mTvDriverInfo = (TextView) findViewById(R.id.tv_driver_info);
        mIvCallDriver = (ImageView) findViewById(R.id.iv_call_driver);
        mTvReceiveTime = (TextView) findViewById(R.id.tv_receive_time);
        mTvFinishTime = (TextView) findViewById(R.id.tv_finish_time);
        mTvMileage = (TextView) findViewById(R.id.tv_mileage);
        mTvWeight = (TextView) findViewById(R.id.tv_weight);
        mTvVolume = (TextView) findViewById(R.id.tv_volume);
        mTvOrderFrom = (TextView) findViewById(R.id.tv_order_from);
        mLlOrderFrom = (LinearLayout) findViewById(R.id.ll_order_from);
        mExpand = (ExpandLayout) findViewById(R.id.expand);
        mLlGoodsInfo = (LinearLayout) findViewById(R.id.ll_goods_info);
        mPullUD = (ImageView) findViewById(R.id.pull_u_d);
        mTvNote = (TextView) findViewById(R.id.tv_note);
        mTvSettlement = (TextView) findViewById(R.id.tv_settlement);
        mRlSettlement = (RelativeLayout) findViewById(R.id.rl_settlement);
        mLlInfo = (LinearLayout) findViewById(R.id.ll_info);
        mIvDriver = (CircleImageView) findViewById(R.id.iv_driver);
        mTvDriverName = (TextView) findViewById(R.id.tv_driver_name);
        mTvCarNumber = (TextView) findViewById(R.id.tv_car_number);
        mIvDrivePhone = (ImageView) findViewById(R.id.iv_drive_phone);
        mTvDriverScore = (TextView) findViewById(R.id.tv_driver_score);
        mRlDriverInfo = (RelativeLayout) findViewById(R.id.rl_driver_info);
        mTvQuestionTip = (TextView) findViewById(R.id.tv_question_tip);
        mTvLink = (TextView) findViewById(R.id.tv_link);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvQuestionTip.setText(getReString(R.string.after_grab_info));
        mIvCallManu.setOnClickListener(this);
        mIvCallDriver.setOnClickListener(this);
        mTvLink.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mPullUD.setOnClickListener(this);
        mSlide = (SlideLayout) findViewById(R.id.slide);
        mSlide.setOnReleasedListener(this);
        mTvLogisticsNumber = (TextView) findViewById(R.id.tv_logistics_number);
        mTvFix = (TextView) findViewById(R.id.tv_fix);
        mTvFix.setOnClickListener(this);
        mLlLogisticsNumber = (LinearLayout) findViewById(R.id.ll_logistics_number);
        mIvLogisticsNumber = (ImageView) findViewById(R.id.iv_logistics_number);
        mIvLogisticsNumber.setOnClickListener(this);
        mTvLoadImg = (TextView) findViewById(R.id.tv_load_img);
        mRlLoadImg = (RelativeLayout) findViewById(R.id.rl_load_img);
        mEtLogisticsNumber = (TextView) findViewById(R.id.et_logistics_number);
        mLlInputLogisticsNumber = (LinearLayout) findViewById(R.id.ll_input_logistics_number);
        mLlInputLogisticsImg = (LinearLayout) findViewById(R.id.ll_input_logistics_img);
        mLlInputLogisticsImg.setOnClickListener(this);
        mLlLogistics = (LinearLayout) findViewById(R.id.ll_logistics);
        mContent = (RelativeLayout) findViewById(R.id.content);
        // The receipt-number dialog reports back through onConfirm(String). It is created once and
        // reused by both the edit link and the empty input row.
        orderSnDialog = new OrderSnDialog(this);
        orderSnDialog.setListener(this);
        // The grab button starts hidden. judgeBtnEnabled in grab-list mode, or the WAIT_PENDING
        // case of generateConfrimBtnText, makes it visible.
        mTvConfirm.setVisibility(View.GONE);
        photoPoup = new SelectPhotoPoup(this);
        mLlInputLogisticsNumber.setOnClickListener(this);
        mTvSlide = (TextView) findViewById(R.id.tv_slide);
        mScroll = (NestedScrollView) findViewById(R.id.scroll);
        mCoordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        mTvLoadImg.setOnClickListener(this);
        mIvRoute = (ImageView) findViewById(R.id.iv_route);
        mIvRoute.setOnClickListener(this);
        mTvTime = (TimeTextView) findViewById(R.id.tv_time);
        mIvSlide= (ImageView) findViewById(R.id.iv_slide);
        TranslateAnimation translateAnimation= (TranslateAnimation) AnimationUtils.loadAnimation(this,R.anim.slide_tanslate_anim);
        mIvSlide.startAnimation(translateAnimation);
        // Confirming this popup calls onConfirm(), which reads the state that showStatePopup
        // stored as its tag.
        statePopup = new ExitPopup(this);
        statePopup.setListener(this);

    }

    @Override
    protected View setContent() {
        return mContent;
    }

    @Override
    public void showLoading() {
        showLoadDialog();
    }

    /**
     * Takes only the first element of the result list, so an empty list throws
     * IndexOutOfBoundsException. This runs for the first load and for every reload, so loadData
     * has to work on a screen that is already filled.
     */
    @Override
    public void showSuccess(BaseBean<OrderDetailBean> response) {
        missDialog();
        helper.showContent();

        mContent.setVisibility(View.VISIBLE);
        result = response.getResult().get(0);
        loadData();

    }

    /**
     * Fills the sections from result in a fixed order: texts, goods, time rows, buttons, driver
     * marker, start and end markers, logistics card, then the camera fit. generateTimeInfo must
     * run before initLogisitics, which restyles the last time row. judgeBtnEnabled must also run
     * before initLogisitics, because it can change fromGrabList, which initLogisitics reads.
     */
    private void loadData() {
        // A reload draws the markers and fits the camera anew.
        aMap.clear();
        boundsBuilder = new LatLngBounds.Builder();

        mTvOrderNumber.setText("物流单号:" + result.getOrdersn());
        mTvState.setText(OrderDetailBean.generateState(result.getState()));

        /**
         * 发起点信息示例
         */
        mTvReceiveAddress.setText(result.getWarehouse().getAddress());
        // The raw phone goes into the tag, so the call button dials the full number while the text
        // shows a masked one.
        mIvCallManu.setTag(result.getWarehouse().getPhone());
        // Shows only the first character of the warehouse title followed by an honorific, then the
        // masked phone. The title must not be empty, since charAt(0) throws
        // StringIndexOutOfBoundsException on an empty string.
        mTvManuInfo.setText(result.getWarehouse().getTitle().charAt(0) + "先生 " + SystemUtils.generatePhoneMask(result.getWarehouse().getPhone()));


        /**
         * 结束点信息示例
         */
        mTvTargetAddress.setText(result.getCompany().getAddress());
        mIvCallDriver.setTag(result.getCompany().getPhone());
        mTvDriverInfo.setText(result.getCompany().getTitle() + " " + SystemUtils.generatePhoneMask(result.getCompany().getPhone()));

        // Server times are in seconds. Appending "000" to the string turns them into milliseconds
        // before formatting, so 12345 becomes "12345000".
        mTvReceiveTime.setText(TimeUtils.getTime(result.getStime() + "000"));
        mTvFinishTime.setText(TimeUtils.getTime(result.getEtime() + "000"));
        mTvMileage.setText(result.getDistance());
        mTvWeight.setText(result.getWeight() + "kg");
        mTvVolume.setText("共" + result.getVolume() + "方");
        generateGoodInfo(result.getGoods());

        // Joins the platform names one per line. ["A","B"] builds "A\nB\n", and deleteCharAt drops
        // the trailing newline to give "A\nB". The non-empty check keeps deleteCharAt from running
        // on an empty builder.
        if (result.getPlatform() != null && !result.getPlatform().isEmpty()) {
            StringBuilder platforms = new StringBuilder();
            for (String s : result.getPlatform()) {
                platforms.append(s + "\n");
            }
            platforms.deleteCharAt(platforms.length() - 1);
            mTvOrderFrom.setText(platforms.toString());
        }else {
            mLlOrderFrom.setVisibility(View.GONE);
        }

        mTvNote.setText(result.getRemark());
        // Shows price plus tip equals total, with the total taken from the server rather than
        // summed here. Price 100, service 5 and total 105 give "¥100+¥5(小费)=105元".
        mTvSettlement.setText("¥" + result.getPrice() + "+¥" + result.getService() + "(小费)=" + result.getTotal() + "元");
        generateTimeInfo();


        judgeBtnEnabled(result.getState());

        // The driver card appears only once a driver with a car number is attached. The driver's
        // phone is kept in the phone icon's tag, and the driver's position, when present, becomes
        // a marker that is included in the camera fit.
        if (result.getDriver() != null && result.getDriver().getCarNumber() != null) {
            mRlDriverInfo.setVisibility(View.VISIBLE);
            mTvDriverName.setText(result.getDriver().getNickname());
            mTvCarNumber.setText(result.getDriver().getCarNumber());
            PicassoUtils.getsInstance(this).loadImageViewHolderWithPx(result.getDriver().getPortrait(), mIvDriver);
            mIvDrivePhone.setTag(result.getDriver().getMobile());
            if (result.getDriver().getGeo() != null) {
                generateMaker(R.mipmap.icon_map_driver, result.getDriver().getGeo(), "司机");
            }
        } else {
            mRlDriverInfo.setVisibility(View.GONE);
        }

        initLoaction();
        initLogisitics();
        // The camera fit runs 300 ms later and uses every point added by this load; 15 is the
        // padding passed to newLatLngBounds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 15));
            }
        }, 300);

    }


    private void generateGoodInfo(List<OrderDetailBean.GoodsBean> goods) {
        // Each goods row adds 40 dp to the expand height, followed by one more 40 dp and 29 dp.
        // For 2 goods the total is 3 × 40 + 29 = 149 dp.
        // The goods of an order don't change: a reload keeps the rows and height of the first load.
        if (mLlGoodsInfo.getChildCount() > 0) {
            return;
        }
        int height = SystemUtils.dp2px(this, 40);
        for (OrderDetailBean.GoodsBean good : goods) {
            // One row is inflated per goods entry and added to mLlGoodsInfo; a null list would
            // make the loop throw NullPointerException.
            View view = LayoutInflater.from(this).inflate(R.layout.include_item_order_good, null);
            TextView tvVolume = (TextView) view.findViewById(R.id.tv_vloume);
            TextView tvWeight = (TextView) view.findViewById(R.id.tv_weight);
            TextView tvCount = (TextView) view.findViewById(R.id.tv_count);

            // Dimensions are shown as length*width*height, so 2, 1 and 3 give "2*1*3".
            tvVolume.setText(good.getLength() + "*" + good.getWidth() + "*" + good.getHeight());
            tvWeight.setText(good.getWeight() + "");
            tvCount.setText(good.getTotal());

            mLlGoodsInfo.addView(view);
            mExpand.addHeight(height);
        }
        mExpand.addHeight(height);
        mExpand.addHeight(SystemUtils.dp2px(this, 29));
        // initExpand runs after every addHeight call, so it sees the full height. The callback
        // swaps the arrow icon, which the pull_u_d click toggles.
        mExpand.initExpand(false);
        mExpand.setCallBack(new ExpandLayout.ExpandCallBack() {
            @Override
            public void collpase() {
                mPullUD.setImageResource(R.mipmap.icon_down);
            }

            @Override
            public void expand() {
                mPullUD.setImageResource(R.mipmap.icon_up);
            }
        });
    }

    /**
     * 根据各节点时间生成时间信息
     *
     * @return 没有匹配任何时间节点时为true
     */
    private boolean generateTimeInfo() {
        // Every branch sets this to false, so true comes back only when no branch matches:
        // receive_time is negative and no later time is positive.
        boolean doLocalRefresh = true;
        // Only the first two children are kept. Everything after them is a time row from a
        // previous load, so clearing and re-adding stops a reload from duplicating rows.
        View viewRemark = mLlInfo.getChildAt(0);
        View viewInfo = mLlInfo.getChildAt(1);
        mLlInfo.removeAllViews();
        mLlInfo.addView(viewRemark);
        mLlInfo.addView(viewInfo);
        // Branches test the latest reached step first, and each branch adds one row per reached
        // step. With receive and load times set but no arrival time, the load branch adds two
        // rows. For an own order, the last row gets bac_card_up and no divider line; in grab-list
        // mode every row gets bac_card and its line.
        if (result.getReceive_time() == 0) {
            // With no receive time there are no rows, and the settlement card itself gets
            // bac_card_up.
            mRlSettlement.setBackgroundResource(R.mipmap.bac_card_up);
            doLocalRefresh = false;
        } else if (result.getComplete_time() > 0) {
            //完成时间大于0,说明完结了
            generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_order_time) + ":", result.getReceive_time(), true);
            generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_time), result.getLoad_time(), true);
            generateTimeView(R.mipmap.bac_card, getReString(R.string.arrive_time) + ":", result.getArrival_time(), true);
            if (fromGrabList) {
                generateTimeView(R.mipmap.bac_card, getReString(R.string.finish_time), result.getComplete_time(), true);
            } else {
                generateTimeView(R.mipmap.bac_card_up, getReString(R.string.finish_time), result.getComplete_time(), false);
            }
            doLocalRefresh = false;
        } else if (result.getArrival_time() > 0) {
            //到达时间大于0,说明已经在送货了
            generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_order_time) + ":", result.getReceive_time(), true);
            generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_time), result.getLoad_time(), true);
            if (fromGrabList) {
                generateTimeView(R.mipmap.bac_card, getReString(R.string.arrive_time) + ":", result.getArrival_time(), true);
            } else {
                generateTimeView(R.mipmap.bac_card_up, getReString(R.string.arrive_time) + ":", result.getArrival_time(), false);
            }
            doLocalRefresh = false;

        } else if (result.getLoad_time() > 0) {
            //装货时间大于0,说明已经装货了
            generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_order_time) + ":", result.getReceive_time(), true);
            if (fromGrabList) {
                generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_time) + ":", result.getLoad_time(), true);
            } else {
                generateTimeView(R.mipmap.bac_card_up, getReString(R.string.receive_time), result.getLoad_time(), false);
            }
            doLocalRefresh = false;
        } else if (result.getReceive_time() > 0) {
            //接单时间大于0,此时显示为已经接单
            mRlSettlement.setBackgroundResource(R.mipmap.bac_card);
            if (fromGrabList) {
                generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_order_time) + ":", result.getReceive_time(), true);
            } else {
                generateTimeView(R.mipmap.bac_card_up, getReString(R.string.receive_order_time) + ":", result.getReceive_time(), false);
            }
            doLocalRefresh = false;
        }
        return doLocalRefresh;
    }

    /**
     * 来源于抢单大厅,但是也有可能做一些本机操作
     *
     * @param state
     */
    private void judgeBtnEnabled(int state) {

        // In grab-list mode only the grab button matters, and the route icon is hidden. Otherwise
        // the countdown and the slider and right-action setup follow the order state.
        if (fromGrabList) {

            mTvConfirm.setVisibility(View.VISIBLE);
            mIvRoute.setVisibility(View.GONE);
            // States 1 and 2 can still be grabbed. State 8 is a cancelled order. Any other state
            // means the order is already taken. For both 8 and the other states,
            // NotiFyGrabEvent(index) is posted so the caller can update its list entry; index is
            // -1 when the page was opened through the three-argument overload.
            if (state == NetworkConstants.WAIT_PENDING || state == NetworkConstants.ASSIGNED) {
                mTvConfirm.setEnabled(true);
            } else if (state == NetworkConstants.CANCELED) {
                mTvConfirm.setEnabled(false);
                mTvConfirm.setText(getReString(R.string.order_cancel));
                //本地取消订单
                EventBus.getDefault().post(new NotiFyGrabEvent(index));
            } else {
                mTvConfirm.setEnabled(false);
                mTvConfirm.setBackgroundResource(R.color.line_login);
                mTvConfirm.setText(getReString(R.string.order_grabed));
                //本地取消订单
                EventBus.getDefault().post(new NotiFyGrabEvent(index));
            }

        } else {

            caluateDriverTime();
            generateConfrimBtnText(state);
        }


    }

    /**
     * Shows a countdown only in WAIT_RECEIVE, to the pickup time stime, and in WAIT_DELIVERED, to
     * the delivery time etime; any other state hides the countdown and the route icon. The seconds
     * strings become milliseconds by appending "000", so "1000" becomes 1000000. A non-numeric
     * value throws NumberFormatException from Long.valueOf.
     */
    private void caluateDriverTime() {

        int state = result.getState();

        //说明当前是节点页面
        if (state == NetworkConstants.WAIT_RECEIVE || state == NetworkConstants.WAIT_DELIVERED) {

            mIvRoute.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);

            // The current time is only a starting value; both states that reach this point replace
            // it.
            long endTime = System.currentTimeMillis();
            if (state == NetworkConstants.WAIT_RECEIVE) {
                endTime = Long.valueOf(result.getStime() + "000");
                mTvTime.setTimeText("距离收货时间:");
            }
            if (state == NetworkConstants.WAIT_DELIVERED) {
                endTime = Long.valueOf(result.getEtime() + "000");
                mTvTime.setTimeText("距离送达时间:");
            }
            // The difference from now to endTime is handed to mTvTime, which is then started with
            // run().
            long[] time = TimeUtils.getTimeDiff(System.currentTimeMillis(), endTime);
            mTvTime.setTimes(time);
            mTvTime.run();

        } else {
            mIvRoute.setVisibility(View.GONE);
            mTvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one time row to mLlInfo. The time is in seconds and gets "000" appended like the
     * other timestamps. bacId picks the card background and isShowLine the divider, which lets
     * generateTimeInfo style the last row differently.
     */
    private void generateTimeView(int bacId, String text, long time, boolean isShowLine) {

        View view = LayoutInflater.from(this).inflate(R.layout.iclude_item_order_time, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_single);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_single_time);
        View line = view.findViewById(R.id.line);
        line.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
        tv.setText(text);
        tvTime.setText(TimeUtils.getTime(time + "000"));
        view.setBackgroundResource(bacId);
        mLlInfo.addView(view);

    }


    /**
     * 根据订单状态设置按钮与滑块
     *
     * @param state
     */
    private void generateConfrimBtnText(int state) {
        // Runs in own-order mode only. WAIT_PENDING switches fromGrabList to true, which does four
        // things: judgeConfirmAction can grab, initLogisitics hides the logistics card, onReleased
        // ignores the slider, and reLoadData passes true. WAIT_ARRIVE replaces the right-hand text
        // set in initView.
        switch (state) {
            case NetworkConstants.WAIT_PENDING:
                fromGrabList = true;
                mTvConfirm.setVisibility(View.VISIBLE);
                mTop.setRightVisible(TopBarView.GONE);
                mSlide.setVisibility(View.GONE);
                break;
            case NetworkConstants.ASSIGNED:
            case NetworkConstants.WAIT_CONFIRM:
            case NetworkConstants.RECEIPTED:
            case NetworkConstants.CANCELED:
            case NetworkConstants.FINISHED:
                mTvConfirm.setVisibility(View.GONE);
                mTop.setRightVisible(TopBarView.GONE);
                mSlide.setVisibility(View.GONE);

                break;
            case NetworkConstants.WAIT_RECEIVE:
                mTop.setRightVisible(TopBarView.VISIBLE);
                mSlide.setVisibility(View.VISIBLE);
                break;
            case NetworkConstants.WAIT_DELIVERED:
                mTop.setRightVisible(TopBarView.GONE);
                mSlide.setVisibility(View.VISIBLE);
                mTvSlide.setText("货物已送达");
                break;
            case NetworkConstants.WAIT_ARRIVE:
                mTop.setRightVisible(TopBarView.VISIBLE);
                mSlide.setVisibility(View.GONE);
                mTop.setRightText("填写单号");
                //当前是第一次点击应该弹出提示框
                showStatePopup(NetworkConstants.WAIT_DELIVERED);
                break;
            default:
                break;
        }

    }

    /**
     * Adds the start marker from the warehouse geo string and the end marker from the first entry
     * of the company geo list. Null or empty values add no marker, so those points are left out of
     * the camera fit.
     */
    private void initLoaction() {

        if (result.getWarehouse().getGeo() != null && !"".equals(result.getWarehouse().getGeo())) {
            generateMaker(R.mipmap.icon_start, result.getWarehouse().getGeo(), "起点");
        }
        if (result.getCompany().getGeo() != null && !result.getCompany().getGeo().isEmpty()) {
            generateMaker(R.mipmap.icon_end, result.getCompany().getGeo().get(0), "终点");
        }
    }



    private void initLogisitics() {

        int state = result.getState();
        // The logistics card shows only for own orders in WAIT_ARRIVE or a higher-numbered state
        // other than CANCELED, so this check depends on the numeric order of the NetworkConstants
        // states.
        if (fromGrabList || state < NetworkConstants.WAIT_ARRIVE || state == NetworkConstants.CANCELED) {
            mLlLogistics.setVisibility(View.GONE);
        } else {
            // FINISHED keeps the card but hides the edit and upload links.
            if (state == NetworkConstants.FINISHED) {
                mTvFix.setVisibility(View.GONE);
                mTvLoadImg.setVisibility(View.GONE);
            }
            //这里需要把最后一个UI进行修改
            mLlLogistics.setVisibility(View.VISIBLE);
            // Turns the last row of mLlInfo back to bac_card, because the logistics card now
            // follows it. This needs generateTimeInfo to have rebuilt the rows first.
            mLlInfo.getChildAt(mLlInfo.getChildCount() - 1).setBackgroundResource(R.mipmap.bac_card);

            //处理物流单号
            if (result.getReceiptsn() != null && !"".equals(result.getReceiptsn())) {
                mLlLogisticsNumber.setVisibility(View.VISIBLE);
                mLlInputLogisticsNumber.setVisibility(View.GONE);
                mTvLogisticsNumber.setText(result.getCompany().getTitle() + ": " + result.getReceiptsn());
                orderSnDialog.setOrderSn(result.getReceiptsn());
            } else {
                mLlLogisticsNumber.setVisibility(View.GONE);
                mLlInputLogisticsNumber.setVisibility(View.VISIBLE);
            }

            // Only the first receipt image is shown. Its URL is also stored as the tag that
            // onClick passes to ImageShowActivity.
            if (result.getReceipts() != null && result.getReceipts().size() > 0) {
                mRlLoadImg.setVisibility(View.VISIBLE);
                mLlInputLogisticsImg.setVisibility(View.GONE);
                PicassoUtils.getsInstance(this).loadImageViewHolderWithNoneImage(result.getReceipts().get(0).getUrl(), mIvLogisticsNumber);
                mIvLogisticsNumber.setTag(result.getReceipts().get(0).getUrl());
            } else {
                mRlLoadImg.setVisibility(View.GONE);
                mLlInputLogisticsImg.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * geo holds "longitude,latitude", so "120.5,30.2" gives LatLng(30.2, 120.5), since LatLng
     * takes latitude first. Fewer than two parts adds nothing, and a non-numeric part throws
     * NumberFormatException. The text becomes the marker snippet.
     */
    private void generateMaker(int resId, String geo, String text) {
        String[] point = geo.trim().split(",");

        if (point.length >= 2) {

            double longitude = Double.valueOf(point[0]);
            double latitude = Double.valueOf(point[1]);

            LatLng latLng = new LatLng(latitude, longitude);
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resId)))
                    .visible(true)
                    .title("")
                    .snippet(text));
            // Every marker position goes into the shared bounds builder so that the camera fit in
            // loadData frames all of them. loadData starts a new builder, so only this load's
            // points are in the bounds.
            boundsBuilder.include(marker.getPosition());
        }

    }

    /**
     * Closes the loading dialog, reports the message with its code and switches the helper to its
     * error view.
     */
    @Override
    public void showFail(String msg, int code) {
        missDialog();
        toastError(code,msg);
        helper.showError();
    }

    /**
     * Unregisters from EventBus to match onCreate and destroys the map view. The map also receives
     * onResume, onPause and onSaveInstanceState below, because MapView needs each lifecycle call
     * forwarded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMap.onDestroy();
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
     * The phone buttons dial the number loadData stored in their tag. Entering and editing the
     * receipt number open the same dialog, and both upload triggers open the photo popup, whose
     * result arrives in onActivityResult. The route icon opens the route page with a
     * ServiceOrderList carrying only the order id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_manu://拉起拨打电话 WarehouseBean
            case R.id.iv_call_driver://拉起拨打电话 CompanyBean
                SystemUtils.callPhone(this, (String) v.getTag());
                break;
            case R.id.pull_u_d:
                mExpand.toggleExpand();
                break;
            case R.id.tv_link:
                SystemUtils.callPhone(this, getReString(R.string.link_phone_number));
                break;
            case R.id.tv_confirm:
                judgeConfirmAction();

                break;
            case R.id.tv_fix:
                orderSnDialog.show();
                break;
            case R.id.ll_input_logistics_number:
                orderSnDialog.show();
                break;
            case R.id.ll_input_logistics_img:
                photoPoup.onShow(mContent);
                break;
            case R.id.tv_load_img:

                photoPoup.onShow(mContent);

                break;
            case R.id.iv_logistics_number:
                String url = "" + v.getTag();
                if (!"".equals(url)) {
                    ImageShowActivity.showImageShow(this, url);
                }
                break;
            case R.id.iv_route:
                ServiceOrderList orderList  = new ServiceOrderList();
                orderList.setId(id);
                RestRouteShowActivity.actionToRouteAction(this, orderList, true);
                break;
        }
    }

    /**
     * 点确定按钮的操作
     */
    private void judgeConfirmAction() {

        // Grabs only in grab-list mode while the order is WAIT_PENDING or ASSIGNED, the same
        // states in which judgeBtnEnabled enables the button. The list index is sent along with
        // the id.
        if(fromGrabList && (result.getState() == NetworkConstants.WAIT_PENDING||result.getState() == NetworkConstants.ASSIGNED)){
            presenter.grabOrder(id, index);
        }

    }

    /**
     * After a grab the page switches to own-order mode: the grab button is hidden and list and
     * state listeners are notified. The popup is chosen from the state result held before the
     * grab, so a WAIT_PENDING order shows the grab-success popup and an ASSIGNED one shows none.
     * The detail is then reloaded through loadDriverSericeOrderDetail.
     */
    @Override
    public void showGrabOrderSuccess(BaseBean<GrabOrderBean> response) {

        helper.showContent();
        missDialog();
        //返回接单成功,重新load数据
        fromGrabList = false;
        mTvConfirm.setVisibility(View.GONE);
        EventBus.getDefault().post(new NotiFyGrabEvent(index));
        EventBus.getDefault().post(new StateEvent());
        showStatePopup(result.getState());
        presenter.loadDriverSericeOrderDetail(id);

    }

    /**
     * The popup is chosen from the state result held before the reload: WAIT_RECEIVE shows the
     * pickup popup and WAIT_DELIVERED the enter-receipt popup. isCancel suppresses the popup once
     * after onRightClick's cancel and is cleared here, so later refreshes show theirs again.
     */
    @Override
    public void refreshGoodState() {
        //如果是收货,送达之后状态的变化
        helper.showContent();
        EventBus.getDefault().post(new StateEvent());

        //取消订单之后不弹窗
        if(!isCancel){
            showStatePopup(result.getState());
        }else{
            isCancel = false;
        }


        presenter.loadDriverSericeOrderDetail(id);
    }

    /**
     * A failed grab shows a tip anchored at the grab button, and confirming it closes the page.
     */
    @Override
    public void showGrabFail(String msg, int status) {
        TipPopup tipPopup = new TipPopup(this);
        tipPopup.setListener(new TipPopup.OnConfirmListener() {
            @Override
            public void onConfirm(View v) {
                finish();
            }
        });
        tipPopup.show(mTvConfirm,getReString(R.string.grab_fail_exit));

    }

    /**
     * Only WAIT_PENDING, WAIT_RECEIVE and WAIT_DELIVERED have a popup; any other state shows
     * nothing. The state is stored as the popup's tag, so onConfirm() knows which action to take.
     */
    private void showStatePopup(int state) {
        boolean isShow = false;


        if (state == NetworkConstants.WAIT_PENDING) {
            //抢单成功之后,启动
            statePopup.setContent(getReString(R.string.grab_order_success_go), getReString(R.string.wait), getReString(R.string.go_know));
            isShow = true;

        }
        if (state == NetworkConstants.WAIT_RECEIVE) {
            statePopup.setContent(getReString(R.string.receive_good_right_go), getReString(R.string.wait), getReString(R.string.go_know));
            isShow = true;
        }
        if (state == NetworkConstants.WAIT_DELIVERED) {
            statePopup.setContent(getReString(R.string.good_arrive_input_logistics), getReString(R.string.wait), getReString(R.string.input_know));
            isShow = true;
        }

        if (isShow) {
            statePopup.setTag(state);
            statePopup.onShow(mTvConfirm);
        }
    }

    @Override
    public void loadOrderImageSuccess() {

    }

    /**
     * Reachable in the states where generateConfrimBtnText shows the right-hand action. In
     * WAIT_ARRIVE it shows a toast, collapses the app bar and scrolls to the bottom, with the work
     * posted to mAppBar's queue. In WAIT_RECEIVE it sets isCancel before requesting the cancel, so
     * the next refreshGoodState skips its popup.
     */
    @Override
    public void onRightClick(View view) {
        //处理右侧的点击事件
        //步骤一:填写物流单号------------->点击之后app的View做缓冲,缓冲到顶层----------->用户自己点击物流单号进行补全
        if (result.getState() == NetworkConstants.WAIT_ARRIVE) {
            mAppBar.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(getReString(R.string.input_logistics_number_load_img));
                    mAppBar.setExpanded(false);
                    mScroll.fullScroll(View.FOCUS_DOWN);
                }
            });
        } else if (result.getState() == NetworkConstants.WAIT_RECEIVE) {
            isCancel = true;
            presenter.cancelOrder(id);
        }
    }

    /**
     * The slider confirms pickup in WAIT_RECEIVE and delivery in WAIT_DELIVERED, for own orders
     * only. It is reset after every release, whether or not a request was sent.
     */
    @Override
    public void onReleased() {


        //处理确认收货操作 IN_TRANSPOR收货
        if (!fromGrabList && result.getState() == NetworkConstants.WAIT_RECEIVE) {
            presenter.recevieGood(result.getId());
        }
        //处理货物到达 DELIVERY送达
        if (!fromGrabList && result.getState() == NetworkConstants.WAIT_DELIVERED) {
            presenter.goodArrival(result.getId());
        }
        mSlide.reset();
    }


    /**
     * Sends the number entered in OrderSnDialog for this order.
     */
    @Override
    public void onConfirm(String orderSn) {
        presenter.loadOrderSn(result.getId(), orderSn);
    }

    /**
     * Only RESULT_OK is handled. The camera case takes the path from the photo popup, the gallery
     * case resolves the returned Uri to a file path, and the path is then uploaded for this order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SelectPhotoPoup.REQUEST_CAMERA:
                    //拍照
                    path = photoPoup.getImageUri();
                    break;
                case SelectPhotoPoup.GET_PHOTO:
                    //相册
                    Uri uri = data.getData();
                    path = IntenUtil.getRealPathFromURI(this, uri);
                    break;
            }
            LogUtils.e(path);
            presenter.loadOrderImage(result.getId(), path);
        }
    }

    /**
     * Reloads with the current fromGrabList, which can differ from the Intent value after a grab
     * or a WAIT_PENDING load.
     */
    @Override
    protected void reLoadData() {
        presenter.loadDriverOrderDetail(id,fromGrabList);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the reload and the view updates
     * that follow it run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(RefreshOrderEvent event) {
        //刷新数据
        reLoadData();


    }

    /**
     * Reads back the state that showStatePopup stored; the tag is set before the popup is shown,
     * so it is present here. After the grab or pickup popup this opens the route page. After the
     * enter-receipt popup it collapses the app bar and scrolls to the bottom.
     */
    @Override
    public void onConfirm() {
        int state = (Integer) statePopup.getTag();

        //只有接单和到达取货才跳转
        if (state == NetworkConstants.WAIT_PENDING || state == NetworkConstants.WAIT_RECEIVE) {
            ServiceOrderList orderList  = new ServiceOrderList();
            orderList.setId(id);
            RestRouteShowActivity.actionToRouteAction(this, orderList, true);
        }

        //准备填写物流单号的时候,直接准备转变为填写物流单号
        if (state == NetworkConstants.WAIT_DELIVERED) {
            mAppBar.post(new Runnable() {
                @Override
                public void run() {
                    mAppBar.setExpanded(false);
                    mScroll.fullScroll(View.FOCUS_DOWN);
                }
            });

        }
    }
}
