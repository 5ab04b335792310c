/*
 * Collects a receiving address in a form and reports it over the default EventBus; it saves
 * nothing itself. setData fills the fields from a warehouse record or from a saved address entry,
 * and setLocation fills the location from a chosen map tip. Tapping the location field only posts
 * a request event. Tapping the add button checks the three text fields, then posts one event with
 * their text, the current tip and the address id.
 */
package com.jalvazo.logistics.component.address;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.bean.info.AddressListBean;
import com.jalvazo.logistics.data.bean.order.SendOrderDetailBean;
import com.jalvazo.logistics.data.event.AddAddressevent;
import com.jalvazo.logistics.utils.LogUtils;
import com.jalvazo.logistics.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AddreceiveAddressFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTv;
    private EditText mEtLocation;
    private TextView mTv1;
    private EditText mEtAddress;
    private TextView mTv2;
    private EditText mEtLinkMan;
    private TextView mTv3;
    private EditText mEtLinkPhone;
    private TextView mTvAdd;
    private View view;
    /**
     * Map tip behind the location field. It stays null until setLocation or the AddressListBean
     * overload of setData runs; the warehouse overload leaves it unchanged.
     */
    private Tip tip;
    /**
     * Id of the address being edited. It stays an empty string unless a setData overload supplies
     * one, and it is sent unchanged with the submitted event.
     */
    private String addressId = "";


    public static AddreceiveAddressFragment newInstance() {
        Bundle args = new Bundle();
        AddreceiveAddressFragment fragment = new AddreceiveAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_add_receive_address;
    }

    @Override
    protected void initView(View view) {
        mTv = (TextView) view.findViewById(R.id.tv);
        mEtLocation = (EditText) view.findViewById(R.id.et_location);
        mTv1 = (TextView) view.findViewById(R.id.tv_1);
        mEtAddress = (EditText) view.findViewById(R.id.et_address);
        mTv2 = (TextView) view.findViewById(R.id.tv_2);
        mEtLinkMan = (EditText) view.findViewById(R.id.et_link_man);
        mTv3 = (TextView) view.findViewById(R.id.tv_3);
        mEtLinkPhone = (EditText) view.findViewById(R.id.et_link_phone);
        mTvAdd = (TextView) view.findViewById(R.id.tv_add);
        mTvAdd.setOnClickListener(this);
        mEtLocation.setOnClickListener(this);
    }

    @Override
    protected View initContentView() {
        return null;
    }

    @Override
    protected void initLoadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // Checks address, then contact, then phone, and stops at the first field that is
                // exactly empty, so only one toast shows. A field holding only spaces passes.
                if ("".equals(mEtAddress.getText().toString())) {
                    ToastUtils.show("请输入详细地址");
                } else if ("".equals(mEtLinkMan.getText().toString())) {
                    ToastUtils.show("请输入联系人");
                } else if ("".equals(mEtLinkPhone.getText().toString())) {
                    ToastUtils.show("请输入联系电话");
                } else {
                    // The event is tagged -2 and posted with no local change, so the fields keep
                    // their values after submitting.
                    AddAddressevent event = new AddAddressevent(-2);
                    event.setAddress(mEtAddress.getText().toString());
                    event.setLinkMan(mEtLinkMan.getText().toString());
                    event.setPhone(mEtLinkPhone.getText().toString());
                    event.setTip(tip);
                    event.setId(addressId);
                    EventBus.getDefault().post(event);
                }

                break;
            case R.id.et_location:
                // Nothing is typed into the location field here; its text changes only through
                // setLocation or setData.
                EventBus.getDefault().post(new AddAddressevent(1));
                break;
        }
    }

    public void setLocation(Tip tip) {
        this.tip = tip;
        // tip.getPoint() must be non-null, because both coordinates are read for the log line.
        LogUtils.e(tip.getPoint().getLongitude() + "---" + tip.getPoint().getLatitude());
        mEtLocation.setText(tip.getName());
    }

    public void setData(SendOrderDetailBean.WarehouseBean data) {
        if (data != null) {
            mEtAddress.setText(data.getAddress());
            mEtLinkPhone.setText(data.getPhone());
            mEtLocation.setText(data.getLocation());
            mEtLinkMan.setText(data.getTitle());
            addressId = data.getId();
        }
    }

    /**
     * Unlike the warehouse overload, data is not null-checked. A fresh Tip is built from its
     * location text and lat/lng, so a later submit carries coordinates even if no map tip is
     * picked.
     */
    public void setData(AddressListBean data) {

        tip = new Tip();
        tip.setName(data.getLocation());
        tip.setPostion(new LatLonPoint(data.getLat(), data.getLng()));

        mEtAddress.setText(data.getAddress());
        mEtLinkPhone.setText(data.getPhone());
        mEtLocation.setText(data.getLocation());
        mEtLinkMan.setText(data.getTitle());
        addressId = data.getId();
    }
}
