/*
 * Shows the details of one order, loaded by the id passed in the launch intent. initData hands the
 * id to OrderDetailPresenter, and showSuccess stores the first bean of the response in result.
 * loadData then fills the text views, goods rows, time cards, countdown, driver block, receipt
 * block and map markers from that bean. The one action button switches on the order state both for
 * its text and for its click, leading to cancelling through a reasons dialog, confirming, or
 * evaluating. Reloads reuse the stored id from reLoadData, refreshOrder and an EventBus
 * OrderDetailEvent, and the activity forwards its lifecycle calls to the map view.
 */
package com.jalvazo.logistics.component.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.component.ImageShowActivity;
import com.jalvazo.logistics.component.manufacturer.DriverScoreActivity;
import com.jalvazo.logistics.component.manufacturer.EvaluateActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.data.bean.order.FaOrderDetailBean;
import com.jalvazo.logistics.data.bean.order.OrderDetailBean;
import com.jalvazo.logistics.data.bean.order.ReasonBean;
import com.jalvazo.logistics.data.event.HistoryFreshEvent;
import com.jalvazo.logistics.data.event.OrderDetailEvent;
import com.jalvazo.logistics.utils.PicassoUtils;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.TimeUtils;
import com.jalvazo.logistics.widget.DetailMapView;
import com.jalvazo.logistics.widget.ExpandLayout;
import com.jalvazo.logistics.widget.TimeTextView;
import com.jalvazo.logistics.widget.TopBarView;
import com.jalvazo.logistics.widget.poupwindow.CancelReasonDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseActivity implements OrderDetailView, View.OnClickListener, CancelReasonDialog.OnSelectListener {

    /**
     * Intent extra key written by both launch helpers and read back as a String in initData.
     */
    private static final String ID = "id";

    private OrderDetailPresenter presenter;
    /**
     * Read once in initData and reused for every reload, cancel, confirm and evaluation request.
     */
    private String id;

    /**
     * The bean from the latest successful load, replaced on each showSuccess and read by every
     * fill and click method below.
     */
    private FaOrderDetailBean result;

    private TopBarView mTop;
    private AppBarLayout mAppBar;
    private TextView mTvReceiveAddress;
    private TextView mTvManuInfo;
    private ImageView mIvCallManu;
    private TextView mTvTargetAddress;
    private TextView mTvDriverInfo;
    private ImageView mIvCallDriver;
    private TextView mTvReceiveTime;
    private TextView mTvFinishTime;
    private TextView mTvMileage;
    private TextView mTvWeight;
    private TextView mTvVolume;
    private TextView mTvOrderFrom;
    private LinearLayout mLlOrderFrom;
    private TextView mTvNote;
    private TextView mTvSettlement;
    private RelativeLayout mRlSettlement;
    private TextView mTvSingle;
    private LinearLayout mLlInfo;
    private CircleImageView mIvDriver;
    private TextView mTvDriverName;
    private TextView mTvCarNumber;
    private TextView mTvDriverScore;
    private ImageView mIvDrivePhone;
    private RelativeLayout mRlDriverInfo;
    private TextView mTvQuestionTip;
    private TextView mTvLink;
    private TextView mTvState;
    private TextView mTvOrderNumber;
    private ExpandLayout mExpand;
    private LinearLayout mLlGoodsInfo;
    private ImageView mPullUD;
    private TextView mTvConfirm;

    private TextView mTvReceiptSn;//回单号
    private ImageView mIvReceiptSn;//回单照片
    private LinearLayout mLlReceiptSn;

    private RelativeLayout mContent;
    private TimeTextView mTvTime;

    private DetailMapView mMap;
    /**
     * Handle to the map inside mMap, used to add markers, clear them and move the camera.
     */
    private AMap aMap;
    //添加点
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    private CancelReasonDialog reasonDialog;
    /**
     * Null until showReasonDialog first delivers the reasons. After that, the cancel click shows
     * the cached dialog without asking the presenter again.
     */
    private List<ReasonBean> cancelList;

    public static void actionToDetail(Context context, String id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    /**
     * Same as actionToDetail, but adds FLAG_ACTIVITY_NEW_TASK, which Android needs when the given
     * context is not an Activity.
     */
    public static void pushToDetail(Context context, String id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(ID, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes for onOrderDetailEvent; onDestroy unregisters, so the pair must stay
        // together.
        EventBus.getDefault().register(this);
        presenter = new OrderDetailPresenter(this);
        // initData uses presenter, so it has to run after the presenter is created.
        initData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContent = (RelativeLayout) findViewById(R.id.content);
        mMap = (DetailMapView) findViewById(R.id.map);
        // The map view needs onCreate with the saved state before getMap; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest.
        mMap.onCreate(savedInstanceState);
        aMap = mMap.getMap();
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Location interval of 500 * 4 = 2000 ms; the location layer itself is switched off on the
        // next lines.
        myLocationStyle.interval(500 * 4);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(false);
        aMap = mMap.getMap();
        mTop = (TopBarView) findViewById(R.id.top);
        mAppBar = (AppBarLayout) findViewById(R.id.app_bar);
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
        mTvNote = (TextView) findViewById(R.id.tv_note);
        mTvSettlement = (TextView) findViewById(R.id.tv_settlement);
        mRlSettlement = (RelativeLayout) findViewById(R.id.rl_settlement);
        mTvSingle = (TextView) findViewById(R.id.tv_single);
        mLlInfo = (LinearLayout) findViewById(R.id.ll_info);
        mIvDriver = (CircleImageView) findViewById(R.id.iv_driver);
        mTvDriverName = (TextView) findViewById(R.id.tv_driver_name);
        mTvCarNumber = (TextView) findViewById(R.id.tv_car_number);
        mTvDriverScore = (TextView) findViewById(R.id.tv_driver_score);
        mRlDriverInfo = (RelativeLayout) findViewById(R.id.rl_driver_info);
        mTvQuestionTip = (TextView) findViewById(R.id.tv_question_tip);
        mTvLink = (TextView) findViewById(R.id.tv_link);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mExpand = (ExpandLayout) findViewById(R.id.expand);
        mLlGoodsInfo = (LinearLayout) findViewById(R.id.ll_goods_info);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        // Each clickable view here is routed through onClick by its id.
        mTvConfirm.setOnClickListener(this);
        mIvDrivePhone = (ImageView) findViewById(R.id.iv_drive_phone);
        mIvDrivePhone.setOnClickListener(this);
        mIvCallManu.setOnClickListener(this);
        mIvCallDriver.setOnClickListener(this);
        mPullUD = (ImageView) findViewById(R.id.pull_u_d);
        mPullUD.setOnClickListener(this);
        mTvLink.setOnClickListener(this);

        mTvReceiptSn = (TextView) findViewById(R.id.tv_receipt_sn);
        mIvReceiptSn = (ImageView) findViewById(R.id.iv_receipt_sn);
        mLlReceiptSn = (LinearLayout) findViewById(R.id.ll_receipt_sn);
        mIvReceiptSn.setOnClickListener(this);

        // Created once and reused; a chosen reason comes back through onSelect.
        reasonDialog = new CancelReasonDialog(this);
        reasonDialog.setListener(this);

        mTvTime = (TimeTextView) findViewById(R.id.tv_time);
    }

    @Override
    protected View setContent() {
        // Gives the base class the content container that holds the page.
        return mContent;
    }

    private void initData() {
        // Whatever the intent carries, including null, is stored and sent as the order id.
        id = getIntent().getStringExtra(ID);
        presenter.loadDetailData(id);
    }

    @Override
    public void showLoading() {
        showLoadDialog();
    }

    @Override
    public void showSuccess(BaseBean<FaOrderDetailBean> response) {
        missDialog();
        // Only the first element of the result list is used.
        result = response.getResult().get(0);
        helper.showContent();
        loadData();
    }

    private void loadData() {
        // A reload draws the markers and fits the camera anew.
        aMap.clear();
        boundsBuilder = new LatLngBounds.Builder();
        mTvOrderNumber.setText("\u7269\u6d41\u5355\u53f7:" + result.getOrdersn());
        mTvState.setText(OrderDetailBean.generateState(result.getState()));
        //地址
        mTvReceiveAddress.setText(result.getWarehouse().getAddress());
        // The tag keeps the unmasked number for callPhone, while the text below shows only the
        // masked form.
        mIvCallManu.setTag(result.getWarehouse().getPhone());
        // Shows the first character of the warehouse title, a fixed suffix and the masked phone;
        // an empty title makes charAt(0) throw.
        mTvManuInfo.setText(result.getWarehouse().getTitle().charAt(0) + "\u5148\u751f " + SystemUtils.generatePhoneMask(result.getWarehouse().getPhone()));
        mTvTargetAddress.setText(result.getCompany().getAddress());
        mIvCallDriver.setTag(result.getCompany().getPhone());
        mTvDriverInfo.setText(result.getCompany().getTitle() + " " + SystemUtils.generatePhoneMask(result.getCompany().getPhone()));
        //时间
        mTvReceiveTime.setText(TimeUtils.getTime(result.getStart_time() + "000"));
        mTvFinishTime.setText(TimeUtils.getTime(result.getEnd_time() + "000"));
        //各种运输物流信息
        mTvMileage.setText(result.getDistance());
        mTvWeight.setText(result.getWeight() + "kg");
        mTvVolume.setText("\u5171" + result.getVolume() + "\u65b9");
        generateGoodInfo(result.getGoods());
        // Joins the platform names one per line and then drops the trailing newline, e.g. ["A",
        // "B"] gives "A\nB\n" and then "A\nB". With an empty list the builder stays empty, and the
        // length check keeps deleteCharAt from getting -1.
        StringBuilder platforms = new StringBuilder();
        for (String s : result.getPlatform()) {
            platforms.append(s + "\n");
        }
        if (platforms.length() > 0) {
            platforms.deleteCharAt(platforms.length() - 1);
        }
        mTvOrderFrom.setText(platforms.toString());
        mTvNote.setText(result.getRemark());
        // Puts price, service fee and total into one line; the total is shown as the bean gives it
        // and is not computed here.
        mTvSettlement.setText("\u00a5" + result.getPrice() + "+\u00a5" + result.getService() + "(\u5c0f\u8d39)=" + result.getTotal() + "\u5143");
        //添加数据
        generateTimeInfo();
        generateConfrimBtnText(result.getState());
        //司机信息
        if (result.getDriver() != null && result.getDriver().getCarNumber() != null) {
            mRlDriverInfo.setVisibility(View.VISIBLE);
            mTvDriverName.setText(result.getDriver().getNickname());
            mTvCarNumber.setText(result.getDriver().getCarNumber());
            PicassoUtils.getsInstance(this).loadImageViewHolderWithPx(result.getDriver().getPortrait(), mIvDriver);
            mIvDrivePhone.setTag(result.getDriver().getMobile());
            // Concatenating with "" turns the score into a String before it is set as text.
            mTvDriverScore.setText("" + result.getDriver().getScore());
            //添加司机点
            if (result.getDriver().getGeo() != null) {
                // The driver marker is added before the start and end markers in initLoaction, so
                // the final camera fit covers all three.
                generateMaker(R.mipmap.icon_map_driver, result.getDriver().getGeo(), "\u53f8\u673a");
            }
        } else {
            mRlDriverInfo.setVisibility(View.GONE);
        }
        initLoaction();

        //回单信息
        showReciptSn();
    }

    /**
     * Each goods row adds 40 dp to the expandable height, so three goods add 120 dp, converted to
     * px. The arrow icon follows the expand state through the callback, and the pull_u_d click
     * toggles it.
     */
    private void generateGoodInfo(List<OrderDetailBean.GoodsBean> goods) {
        // The goods of an order don't change: a reload keeps the rows and height of the first load.
        if (mLlGoodsInfo.getChildCount() > 0) {
            return;
        }
        int height = SystemUtils.dp2px(this, 40);
        for (OrderDetailBean.GoodsBean good : goods) {
            // Inflated with a null parent, then added to mLlGoodsInfo one row per goods entry.
            View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.include_item_order_good, null);
            TextView tvVolume = (TextView) view.findViewById(R.id.tv_vloume);
            TextView tvWeight = (TextView) view.findViewById(R.id.tv_weight);
            TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            // Dimensions are shown as length*width*height, exactly as the bean gives them.
            tvVolume.setText(good.getLength() + "*" + good.getWidth() + "*" + good.getHeight());
            tvWeight.setText("" + good.getWeight());
            tvCount.setText(good.getTotal());
            mLlGoodsInfo.addView(view);
            mExpand.addHeight(height);
        }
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
     * Keeps the first two children of mLlInfo, drops the time cards of any earlier load and adds
     * one card for each step reached. It checks from the latest step back: complete_time > 0 gives
     * four cards, arrival_time three, load_time two and receive_time one. The last card gets
     * bac_card_up and no connecting line; for example, load_time > 0 with arrival_time 0 gives an
     * order card with a line and a loading card without one. The method returns true only when
     * receive_time is negative and the other three times are not positive.
     */
    private boolean generateTimeInfo() {
        View viewRemark = mLlInfo.getChildAt(0);
        View viewInfo = mLlInfo.getChildAt(1);
        mLlInfo.removeAllViews();
        mLlInfo.addView(viewRemark);
        mLlInfo.addView(viewInfo);
        boolean shouldReturn = true;
        if (result.getReceive_time() == 0) {
            shouldReturn = false;
            // With no receive time there are no cards, and the settlement card takes the closing
            // background itself.
            mRlSettlement.setBackgroundResource(R.mipmap.bac_card_up);
        } else if (result.getComplete_time() > 0) {
            generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_order_time), result.getReceive_time(), true);
            generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_time), result.getLoad_time(), true);
            generateTimeView(R.mipmap.bac_card, getReString(R.string.arrive_time) + ":", result.getArrival_time(), true);
            generateTimeView(R.mipmap.bac_card_up, getReString(R.string.finish_time), result.getComplete_time(), false);
            shouldReturn = false;
        } else if (result.getArrival_time() > 0) {
            generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_order_time), result.getReceive_time(), true);
            generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_time), result.getLoad_time(), true);
            generateTimeView(R.mipmap.bac_card_up, getReString(R.string.arrive_time) + ":", result.getArrival_time(), false);
            shouldReturn = false;
        } else if (result.getLoad_time() > 0) {
            generateTimeView(R.mipmap.bac_card, getReString(R.string.receive_order_time), result.getReceive_time(), true);
            generateTimeView(R.mipmap.bac_card_up, getReString(R.string.receive_time), result.getLoad_time(), false);
            shouldReturn = false;
        } else if (result.getReceive_time() > 0) {
            // With one card following it, the settlement card gets the background of a card in the
            // middle.
            mRlSettlement.setBackgroundResource(R.mipmap.bac_card);
            generateTimeView(R.mipmap.bac_card_up, getReString(R.string.receive_order_time), result.getReceive_time(), false);
            shouldReturn = false;
        }
        return shouldReturn;
    }

    /**
     * Builds one time card. The label and the time converted to milliseconds are set on it, and
     * the line below is shown only when another card follows.
     */
    private void generateTimeView(int bacId, String text, long time, boolean isShowLine) {
        View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.iclude_item_order_time, null);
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
     * Runs the countdown first, so the timer state follows the same result as the button.
     */
    private void generateConfrimBtnText(int state) {

        //倒计时时间
        caluateDriverTime();

        // Button text and visibility follow the order state. 1–3 allow cancelling, 6 shows the
        // confirm text but disabled, 7 allows confirming, and 9 offers an evaluation or a view of
        // the existing one. Each load starts from a shown, enabled button, so a reload in a later
        // state gets it back; any other state keeps the text it had.
        mTvConfirm.setVisibility(View.VISIBLE);
        mTvConfirm.setEnabled(true);
        switch (state) {
            case NetworkConstants.WAIT_PENDING:
            case NetworkConstants.ASSIGNED:
            case NetworkConstants.WAIT_RECEIVE:
                mTvConfirm.setText("\u53d6\u6d88\u8ba2\u5355");
                break;
            case NetworkConstants.RECEIPTED:
            case NetworkConstants.WAIT_DELIVERED:
            case NetworkConstants.CANCELED:
                mTvConfirm.setVisibility(View.GONE);
                break;
            case NetworkConstants.WAIT_ARRIVE:
                mTvConfirm.setText("\u786e\u8ba4\u65e0\u8bef");
                mTvConfirm.setEnabled(false);
                break;
            case NetworkConstants.WAIT_CONFIRM:
                mTvConfirm.setText("\u786e\u8ba4\u65e0\u8bef");
                break;
            case NetworkConstants.FINISHED:
                if (result.getIsComment() != 1) {
                    mTvConfirm.setText(getReString(R.string.evlvate));
                } else {
                    mTvConfirm.setText(getReString(R.string.look_comment));
                }
                break;
        }
    }

    /**
     * The countdown shows only in WAIT_RECEIVE or WAIT_DELIVERED and is hidden in every other
     * state. The target starts as the current time and is replaced by start_time or end_time in
     * milliseconds when that value is positive. For example, a start_time one hour ahead gives a
     * difference of about 3600000 ms. If the target time is missing, the difference is about zero
     * and the label keeps its earlier text.
     */
    private void caluateDriverTime() {
        int state = result.getState();
        if (state == NetworkConstants.WAIT_RECEIVE || state == NetworkConstants.WAIT_DELIVERED) {
            mTvTime.setVisibility(View.VISIBLE);
            long endTime = System.currentTimeMillis();
            if (state == NetworkConstants.WAIT_RECEIVE && result.getStart_time() > 0) {
                endTime = Long.valueOf(result.getStart_time() + "000");
                mTvTime.setTimeText("\u8ddd\u79bb\u6536\u8d27\u65f6\u95f4:");
            }
            if (state == NetworkConstants.WAIT_DELIVERED && result.getEnd_time() > 0) {
                endTime = Long.valueOf(result.getEnd_time() + "000");
                mTvTime.setTimeText("\u8ddd\u79bb\u9001\u8fbe\u65f6\u95f4:");
            }
            long[] time = TimeUtils.getTimeDiff(System.currentTimeMillis(), endTime);
            mTvTime.setTimes(time);
            mTvTime.run();
        } else {
            mTvTime.setVisibility(View.GONE);
        }
    }

    /**
     * 添加起点与终点标记
     */
    private void initLoaction() {
        //起始点
        if (result.getWarehouse().getGeo() != null && !"".equals(result.getWarehouse().getGeo())) {
            // The warehouse geo is a single "longitude,latitude" string, checked for null and
            // empty before parsing.
            generateMaker(R.mipmap.icon_start, result.getWarehouse().getGeo(), "\u8d77\u70b9");
        }
        //终点
        if (result.getCompany().getGeo() != null && !result.getCompany().getGeo().isEmpty()) {
            // The company geo is a list, and only its first entry becomes the end marker.
            generateMaker(R.mipmap.icon_end, result.getCompany().getGeo().get(0), "\u7ec8\u70b9");
        }
    }


    /**
     * Hides the receipt block when the receipt number is null or empty. Otherwise it shows the
     * company title with the number and loads only the first receipt image, with a default
     * placeholder. The image URL goes into the tag, which onClick reads to open the full-size
     * view; with no images, the image and its tag are left as they were.
     */
    private void showReciptSn() {
        if (result.getReceiptsn() == null || "".equals(result.getReceiptsn())) {
            mLlReceiptSn.setVisibility(View.GONE);
        } else {
            mLlReceiptSn.setVisibility(View.VISIBLE);
            mTvReceiptSn.setText(result.getCompany().getTitle() + ": " + result.getReceiptsn());
            if (result.getReceipts() != null && result.getReceipts().size() > 0) {
                String imageUrl = result.getReceipts().get(0);
                PicassoUtils.getsInstance(this).loadImageViewHolderWithImage(imageUrl, R.mipmap.driver_car_default, mIvReceiptSn);
                mIvReceiptSn.setTag(imageUrl);
            }
        }
    }

    /**
     * Parses geo as "longitude,latitude" and swaps the two for LatLng, so "116.40,39.90" gives
     * LatLng(39.90, 116.40). A string with fewer than two parts adds nothing, extra parts are
     * ignored, and a non-numeric part throws NumberFormatException. Each call grows the bounds and
     * animates the camera again to fit every marker so far with 15 px padding, so the last marker
     * added decides the final view.
     */
    private void generateMaker(int resId, String geo, String text) {
        String[] point = geo.trim().split(",");
        if (point.length < 2) {
            return;
        }
        double longitude = Double.valueOf(point[0]);
        double latitude = Double.valueOf(point[1]);
        LatLng latLng = new LatLng(latitude, longitude);
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resId)))
                .title("").snippet(text));
        //将点的位置加入边界范围
        boundsBuilder.include(marker.getPosition());
        //移动相机到指定位置
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 15));
    }

    @Override
    public void showFail(String msg, int code) {
        missDialog();
        // Shows the error state; reLoadData then retries with the same stored id.
        toastError(code, msg);
        helper.showError();
    }

    @Override
    protected void reLoadData() {
        presenter.loadDetailData(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is released and the EventBus subscription from onCreate is removed here.
        mMap.onDestroy();
        EventBus.getDefault().unregister(this);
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

    @Override
    public void onClick(View v) {
        // All three phone icons go through callPhone, which dials whatever number loadData stored
        // in the icon's tag.
        switch (v.getId()) {
            case R.id.iv_call_driver:
            case R.id.iv_call_manu:
            case R.id.iv_drive_phone:
                callPhone(v);
                break;
            case R.id.pull_u_d:
                mExpand.toggleExpand();
                break;
            case R.id.tv_confirm:
                generateConfrimBtnClick();
                break;
            case R.id.tv_link:
                SystemUtils.callPhone(OrderDetailActivity.this, getReString(R.string.link_phone_number));
                break;
            case R.id.iv_receipt_sn:
                // Concatenation turns a null tag into "null", so the null check is made on getTag
                // itself.
                String url = "" + v.getTag();
                if (v.getTag() != null && !"".equals(url)) {
                    ImageShowActivity.showImageShow(this, url);
                }
                break;
        }
    }

    /**
     * Follows the same state cases as generateConfrimBtnText. States that hide or disable the
     * button have no case here, so a click in them does nothing. The first cancel asks the
     * presenter for reasons, showReasonDialog caches them, and later cancels show the cached
     * dialog at once.
     */
    private void generateConfrimBtnClick() {
        switch (result.getState()) {
            case NetworkConstants.WAIT_PENDING:
            case NetworkConstants.ASSIGNED:
            case NetworkConstants.WAIT_RECEIVE:
                //取消订单
                if (cancelList != null) {
                    showCancelDialog();
                } else {
                    presenter.loadCancelReason();
                }
                break;
            case NetworkConstants.WAIT_CONFIRM:
                presenter.confirmOrder(id);
                break;
            case NetworkConstants.FINISHED:
                // Any isComment value other than 1, including 0, counts as not yet evaluated and
                // opens the evaluation screen; 1 opens the existing score.
                if (result.getIsComment() != 1) {
                    EvaluateActivity.actionToEvaluate(id, result.getDriver(), this);
                } else {
                    DriverScoreActivity.actionToDriverScore(id, result.getDriver(), this);
                }
                break;
        }
    }

    private void showCancelDialog() {
        reasonDialog.show();
    }

    private void callPhone(View v) {
        // The tag holds the raw number set in loadData; an untagged icon passes null on to
        // SystemUtils.callPhone.
        String phone = (String) v.getTag();
        SystemUtils.callPhone(this, phone);
    }

    @Override
    public void refreshOrder() {
        // Reloads this order and posts HistoryFreshEvent so that its subscribers can refresh as
        // well.
        presenter.loadDetailData(id);
        EventBus.getDefault().post(new HistoryFreshEvent());
    }

    @Override
    public void showReasonDialog(List<ReasonBean> reasons) {
        helper.showContent();
        // Caches the reasons for later cancel clicks and hands them to the dialog before it is
        // shown.
        cancelList = reasons;
        missDialog();
        reasonDialog.setmData(cancelList);
        showCancelDialog();
    }

    @Override
    public void cancelFail(BaseBean<String> response) {
        // Only closes the loading dialog and reports the error; the page and result stay as they
        // were.
        missDialog();
        toastError(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDetailEvent(OrderDetailEvent event) {
        helper.showContent();
        presenter.loadDetailData(id);
    }

    @Override
    public void onSelect(ReasonBean bean) {
        // Sends the stored order id together with the id of the chosen reason.
        presenter.cancelOrder(id, bean.getId());
    }
}
