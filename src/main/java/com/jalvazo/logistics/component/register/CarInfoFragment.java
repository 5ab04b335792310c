/*
 * Second step of picking a vehicle: it keeps the car type id and name that arrive in a
 * CarTypeEvent, collects load, length, width and height from four text fields, and on the next
 * button posts them together as one SelectCarEvent. After posting, it finishes the host activity.
 * The fragment stays registered on the default EventBus from onCreate to onDestroy, so it receives
 * the type chosen on the other page while it exists. The four fields are checked in a fixed order,
 * and only the first empty one is reported.
 */
package com.jalvazo.logistics.component.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.event.CarTypeEvent;
import com.jalvazo.logistics.data.event.SelectCarEvent;
import com.jalvazo.logistics.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarInfoFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEtTon;
    private EditText mEtLong;
    private EditText mEtWidth;
    private EditText mEtHeight;
    private TextView mTvNext;
    private String name;
    private String id;
    private View view;

    public static CarInfoFragment newInstance() {
        Bundle args = new Bundle();
        CarInfoFragment fragment = new CarInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription covers the fragment's
        // whole life rather than only the time its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_car_info;
    }


    @Override
    protected void initView(View view) {
        mEtTon = (EditText) view.findViewById(R.id.et_ton);
        mEtLong = (EditText) view.findViewById(R.id.et_long);
        mEtWidth = (EditText) view.findViewById(R.id.et_width);
        mEtHeight = (EditText) view.findViewById(R.id.et_height);
        mTvNext = (TextView) view.findViewById(R.id.tv_next);
        mTvNext.setOnClickListener(this);
    }

    @Override
    protected View initContentView() {
        return null;
    }

    @Override
    protected void initLoadData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarEvent(CarTypeEvent event) {
        // Each event overwrites the stored pair, so the last tap on the type list wins.
        id=event.getCarId();
        name = event.getCarName();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                generateParm();
                break;
        }
    }

    private void generateParm() {
        // Checks run load, length, width, height; only exactly empty text is rejected, so a field
        // holding just spaces passes.
        if ("".equals(mEtTon.getText().toString())) {
            ToastUtils.show("请填写车辆载重");
        } else if ("".equals(mEtLong.getText().toString())) {
            ToastUtils.show("请填写车辆长度");
        } else if ("".equals(mEtWidth.getText().toString())) {
            ToastUtils.show("请填写车辆宽度");
        } else if ("".equals(mEtHeight.getText().toString())) {
            ToastUtils.show("请填写车辆高度");
        } else {
            // Constructor order is name, id, length, width, height, then load, which differs from
            // the order the fields are checked in.
            SelectCarEvent event = new SelectCarEvent(name,
                    id,
                    mEtLong.getText().toString(),
                    mEtWidth.getText().toString(),
                    mEtHeight.getText().toString(),
                    mEtTon.getText().toString());
            EventBus.getDefault().post(event);
            // Finishing right after posting hands the result to any SelectCarEvent subscriber and
            // also closes the type list page, since both pages live in the same activity.
            getActivity().finish();
        }
    }
}
