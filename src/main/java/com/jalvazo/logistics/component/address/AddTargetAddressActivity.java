/*
 * Form for adding or editing a target address tied to a park. It opens either with a ParkListBean
 * for a new address or with an existing AddressListBean and its list position for editing, and
 * initData fills the fields from whichever was passed. The park can be changed through
 * SelectParkActivity, whose choice arrives as a ParkListBean event. Once the three text fields
 * pass an emptiness check, the address is sent to the server. On success a TargetAddressEvent with
 * the list position and the returned id is posted, and the screen closes.
 */
package com.jalvazo.logistics.component.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.AddressListBean;
import com.jalvazo.logistics.data.bean.info.ParkListBean;
import com.jalvazo.logistics.data.bean.info.SaveAddressBean;
import com.jalvazo.logistics.data.event.TargetAddressEvent;
import com.jalvazo.logistics.data.factory.InfoFactory;
import com.jalvazo.logistics.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddTargetAddressActivity extends BaseActivity implements View.OnClickListener {

    private String parkId;
    private TextView mTvPark;
    private EditText mEtParkName;
    private EditText mEtLinkPhone;
    private EditText mEtAddress;
    private TextView mTvAdd;


    private TextView mTvSelect;

    /**
     * ADDRESS and PARK use different keys, so each launcher's extra is read only in its own mode.
     */
    private static final String ADDRESS = "data";

    private static final String PARK = "name";
    private static final String INDEX = "index";
    private ParkListBean park;
    /**
     * Position in the caller's list, or -1 when adding; it is passed back in TargetAddressEvent.
     */
    private int index;
    /**
     * Stays empty for a new address; an edit sends the existing id to the server.
     */
    private String id = "";
    private AddressListBean data;

    public static void actionToAddTarget(Context context, ParkListBean park) {
        Intent intent = new Intent(context, AddTargetAddressActivity.class);
        intent.putExtra(PARK, park);
        context.startActivity(intent);
    }

    public static void actionToAddTarget(Context context, AddressListBean data, int position) {
        Intent intent = new Intent(context, AddTargetAddressActivity.class);
        intent.putExtra(ADDRESS, data);
        intent.putExtra(INDEX, position);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_add_target_address;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvPark = (TextView) findViewById(R.id.tv_park);
        mEtParkName = (EditText) findViewById(R.id.et_park_name);
        mEtLinkPhone = (EditText) findViewById(R.id.et_link_phone);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvAdd.setOnClickListener(this);
        mTvSelect = (TextView) findViewById(R.id.tv_select);
        mTvSelect.setOnClickListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With no INDEX extra, the park launcher was used, so the default of -1 takes the else
        // branch, which reads the park extra.
        index = getIntent().getIntExtra(INDEX, -1);
        if (index != -1) {
            data = (AddressListBean) getIntent().getSerializableExtra(ADDRESS);
            mTvPark.setText(data.getParkname());
            mEtParkName.setText(data.getTitle());
            mEtLinkPhone.setText(data.getPhone());
            mEtAddress.setText(data.getAddress());
            parkId = data.getParkid();
            id = data.getId();
        } else {
            park = (ParkListBean) getIntent().getSerializableExtra(PARK);
            mTvPark.setText(park.getTitle());
            parkId = park.getId();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // The checks run in the order name, phone, address and stop at the first empty
                // field. Text made only of spaces passes, because the input is not trimmed.
                if ("".equals(mEtParkName.getText().toString())) {
                    ToastUtils.show("请输入物流园");
                } else if ("".equals(mEtLinkPhone.getText().toString())) {
                    ToastUtils.show("请输入联系电话");
                } else if ("".equals(mEtAddress.getText().toString())) {
                    ToastUtils.show("请输入物流地址");
                } else {
                    addTargetAddress();
                }
                break;
            case R.id.tv_select:
                // The park picked there comes back through onParkReSelect.
                SelectParkActivity.actionToSelectPark(true, this);
                break;
        }
    }

    /**
     * 添加/修改地址
     */
    private void addTargetAddress() {
        // Argument order is id, name, address, phone, parkId. The TargetAddressEvent below takes
        // name, phone, address, then the park's id and name.
        InfoFactory.getInstance().addTargetAddress(new BaseNetWorkFactory.Listener<BaseBean<SaveAddressBean>>() {
            @Override
            public void onSuccess(BaseBean<SaveAddressBean> response) {
                // On status 200, the returned id, the current field values, and the park id and
                // name go out in a TargetAddressEvent, and the screen finishes. Other statuses go
                // through toastError, and a network failure shows no message.
                if (200 == response.getStatus()) {
                    String id = response.getResult().get(0).getId();
                    EventBus.getDefault().post(new TargetAddressEvent(index, id, mEtParkName.getText().toString(), mEtLinkPhone.getText().toString(), mEtAddress.getText().toString(), parkId, mTvPark.getText().toString()));
                    finish();
                } else {
                    toastError(response);
                }

            }

            @Override
            public void onFailure(Exception ex, int erroType) {

            }
        }, id, mEtParkName.getText().toString(), mEtAddress.getText().toString(), mEtLinkPhone.getText().toString(), parkId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParkReSelect(ParkListBean event) {
        park = event;
        mTvPark.setText(park.getTitle());
        parkId = park.getId();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
