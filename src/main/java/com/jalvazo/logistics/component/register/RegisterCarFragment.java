/*
 * Collects the vehicle step of driver registration: a plate number and a vehicle type chosen on
 * another screen. It posts them as a step-2 RegisterEvent on the default EventBus, and the hosting
 * activity submits that event. The fragment is built either from a driver id string or from a
 * DriveRegisterInfo that prefills the form, and initLoadData reads whichever argument is present.
 * The vehicle type arrives asynchronously: tapping the type row opens CarTypeActivity, and a
 * SelectCarEvent delivered on the main thread updates the label and the cached event that
 * generateCarParams later reads for cid and dimensions.
 */
package com.jalvazo.logistics.component.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.bean.info.DriveRegisterInfo;
import com.jalvazo.logistics.data.event.RegisterEvent;
import com.jalvazo.logistics.data.event.SelectCarEvent;
import com.jalvazo.logistics.utils.ToastUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterCarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the serialized DriveRegisterInfo set by the second factory method.
     */
    private static final String DATA = "data";

    public static final String ID = "id";

    private DriveRegisterInfo result;

    private TextView mTvCarType;
    private TextView mTvNext;

    private EditText mEtName;
    private LinearLayout mLlCarType;

    /**
     * Current vehicle type selection. It is null until the user picks a type or saved info builds
     * one, and generateCarParams will not submit while it is null.
     */
    private SelectCarEvent event;

    private String driverId;

    /**
     * Id path: only the ID argument is set, so result stays null and the form starts empty.
     */
    public static RegisterCarFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(ID, id);
        RegisterCarFragment fragment = new RegisterCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prefill path: only DATA is set, so driverId later reads as the empty string and no "id"
     * param is sent.
     */
    public static BaseFragment newInstance(DriveRegisterInfo info) {

        Bundle args = new Bundle();
        args.putSerializable(DATA, info);
        RegisterCarFragment fragment = new RegisterCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RegisterCarFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at creation so SelectCarEvent posts from CarTypeActivity reach this fragment
        // for its whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_register_car;
    }

    @Override
    protected void initView(View view) {
        mEtName = (EditText) view.findViewById(R.id.et_name);
        mTvCarType = (TextView) view.findViewById(R.id.tv_car_type);
        mTvNext = (TextView) view.findViewById(R.id.tv_next);
        mTvNext.setOnClickListener(this);
        mLlCarType = (LinearLayout) view.findViewById(R.id.ll_car_type);
        mLlCarType.setOnClickListener(this);
    }

    @Override
    protected View initContentView() {
        return null;
    }


    @Override
    protected void initLoadData() {
        // Empty when built from saved info, so no id is sent.
        driverId = getArguments().getString(ID, "");
        result = (DriveRegisterInfo) getArguments().getSerializable(DATA);
        initData();
    }

    private void initData() {
        if (result != null) {
            mEtName.setText(result.getPlate_number());
            mTvCarType.setText(result.getCtitle());

            // Rebuilds a selection from saved info, so a user who keeps the saved vehicle type can
            // submit without choosing again.
            event = new SelectCarEvent(result.getName(), result.getCid(), result.getLength(), result.getWith(), result.getHigh(), result.getLoad());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_car_type:
                //选择车辆类型
                CarTypeActivity.actionCarTypeActivity(getContext());
                break;

            case R.id.tv_next:
                //提交注册车辆问题
                generateCarParams();
                break;

        }
    }

    /**
     * Runs on the main thread, so the TextView can be updated directly. It replaces any earlier
     * selection, including the prefilled one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCarEvent(SelectCarEvent event) {
        mTvCarType.setText(event.getCarName());
        this.event = event;
    }

    /**
     * Checks the plate first, then the type selection, and stops at the first failure. It then
     * fills a TreeMap, whose keys come out sorted. Example with an empty driverId: six keys, cid,
     * high, length, load, plate_number, with; with a non-empty driverId, "id" is added as a
     * seventh.
     */
    private void generateCarParams() {
        if ("".equals(mEtName.getText().toString())) {
            ToastUtils.show("请输入车牌号码");
            return;
        }

        if (event == null) {
            ToastUtils.show("请选择对应车辆类型");
            return;
        }

        TreeMap<String, String> params = new TreeMap<>();

        if(!"".equals(driverId)){
            params.put("id",driverId);
        }

        params.put("plate_number", mEtName.getText().toString());
        params.put("cid", event.getCarId());
        params.put("length", event.getLength());
        params.put("with", event.getWith());
        params.put("high", event.getHigh());
        params.put("load", event.getLoad());

        // Step 2 makes RegisterInfoActivity call registerPersonCar. This local variable shadows
        // the field of the same name.
        RegisterEvent event = new RegisterEvent(2);
        event.setParams(params);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus holds no reference after destruction.
        EventBus.getDefault().unregister(this);
    }

}
