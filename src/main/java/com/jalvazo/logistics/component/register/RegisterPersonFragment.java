/*
 * Collects the driver's personal details: surname, given name, ID card number, province and city,
 * and an emergency contact with phone number. It validates them and posts them as a step-1
 * RegisterEvent on the default EventBus for the hosting activity. The fragment is created from
 * either a driver id or a DriveRegisterInfo that prefills the fields. Location is kept as province
 * and city ids: prefilled ids are turned into a label by matching them against AreaUtils lists,
 * and a new choice returns names and ids through the ChangeAddressDialog callback. The fragment
 * only posts to the bus and never registers on it.
 */
package com.jalvazo.logistics.component.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.bean.info.DriveRegisterInfo;
import com.jalvazo.logistics.data.bean.region.NewIdJsonBean;
import com.jalvazo.logistics.data.bean.region.NewJsonBean;
import com.jalvazo.logistics.data.event.RegisterEvent;
import com.jalvazo.logistics.utils.AreaUtils;
import com.jalvazo.logistics.utils.IDCardValidate;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.wheelview.ChangeAddressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人注册信息
 */
public class RegisterPersonFragment extends BaseFragment implements View.OnClickListener,ChangeAddressDialog.OnAddressCListener {


    public static final String ID = "id";


    /**
     * Bundle key for the serialized DriveRegisterInfo set by the second factory method.
     */
    private static String DATA = "data";

    private DriveRegisterInfo result;
    private EditText mEtName;
    private EditText mEtId;
    private EditText mEtLinkMan;
    private EditText mEtLinkPhone;
    private LinearLayout mLlCity;
    private TextView mTvNext;
    /**
     * Kept as a field, so each submit overwrites the same keys in one map, and the posted event
     * carries this same map instance.
     */
    private TreeMap<String, String> params = new TreeMap<>();
    private TextView mTvCity;

    private View view;

    /**
     * Empty until a city is chosen or prefilled; geneateParams will not submit while it is empty.
     */
    private String proviceId = "";
    private String cityId = "";

    private String driverId;

    private ChangeAddressDialog mChangeAddressDialog;

    private EditText mEtLastName;


    public static RegisterPersonFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(ID, id);
        RegisterPersonFragment fragment = new RegisterPersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static BaseFragment newInstance(DriveRegisterInfo info) {

        Bundle args = new Bundle();
        args.putSerializable(DATA, info);
        RegisterPersonFragment fragment = new RegisterPersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RegisterPersonFragment() {
    }


    @Override
    protected int initLayoutId() {

        return R.layout.fragment_register_person;
    }

    @Override
    protected void initView(View view) {
        mTvCity = (TextView) view.findViewById(R.id.tv_city);
        mEtName = (EditText) view.findViewById(R.id.et_name);
        mEtName.setOnClickListener(this);
        mEtId = (EditText) view.findViewById(R.id.et_id);
        mEtId.setOnClickListener(this);
        mEtLinkMan = (EditText) view.findViewById(R.id.et_link_man);
        mEtLinkMan.setOnClickListener(this);
        mEtLinkPhone = (EditText) view.findViewById(R.id.et_link_phone);
        mEtLinkPhone.setOnClickListener(this);
        mTvNext = (TextView) view.findViewById(R.id.tv_next);
        mTvNext.setOnClickListener(this);
        mLlCity = (LinearLayout) view.findViewById(R.id.ll_city);
        mLlCity.setOnClickListener(this);

        mChangeAddressDialog = new ChangeAddressDialog(getContext());
        // Initial selection shown when the dialog first opens.
        mChangeAddressDialog.setAddress("广东", "广州");
        mChangeAddressDialog.setAddresskListener(this);
        mEtLastName = (EditText) view.findViewById(R.id.et_last_name);

    }


    @Override
    protected View initContentView() {
        return null;
    }

    @Override
    protected void initLoadData() {
        // Only one of these two is set, depending on which newInstance built the fragment. A
        // missing id reads as empty, so none is sent.
        driverId = getArguments().getString(ID, "");
        result = (DriveRegisterInfo) getArguments().getSerializable(DATA);
        initData();
    }

    private void initData() {
        if (result != null) {
            mEtName.setText(result.getSurname());
            mEtLastName.setText(result.getName());
            mEtId.setText(result.getCardno());
            mEtLinkMan.setText(result.getUrgent_contact());
            mEtLinkPhone.setText(result.getUrgent_phone());


            // String concatenation works with any return type. A null value becomes the text
            // "null", which matches no province id in initCity.
            proviceId = "" + result.getProvince();
            cityId = "" + result.getCity();

            initCity();
        }
    }

    /**
     * Resolves names by position. AreaUtils' province id list, city id lists and province name
     * list are read as parallel, so index i picks the province and index j within its city ids
     * picks the city. Example: proviceId matches entry 3 and cityId matches entry 5 there, so the
     * label is province 3's name, a space, then that province's city 5. With no province match the
     * label is empty; with a province match but no city match, only the province name shows.
     */
    private void initCity() {
//     传过来的是id，取得是id对应的城市名字
        StringBuilder sp = new StringBuilder();

        List<NewIdJsonBean> proviceIdItems = AreaUtils.getInstance().getProvinceIdItems();
        List<ArrayList<String>> cityIdItems = AreaUtils.getInstance().getCityIdItems();

        for (int i = 0; i < proviceIdItems.size(); i++) {
            if (proviceId.equals(proviceIdItems.get(i).getId())) {
//                一级匹配到相等的了
                List<NewJsonBean> provinces = AreaUtils.getInstance().getProvinceNewItems();
                sp.append(provinces.get(i).getName());

//                二级对比
                List<String> cityIds = cityIdItems.get(i);

                for (int j = 0; j < cityIds.size(); j++) {
                    if (cityId.equals(cityIds.get(j))) {
                        sp.append(" ");
                        sp.append(provinces.get(i).getCityList().get(j).getName());
                    }
                }
            }
        }

        mTvCity.setText(sp.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_city:
                //选择城市
                mChangeAddressDialog.show();

                break;
            case R.id.tv_next:
                //生成参数逻辑，decide to next
                geneateParams();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure. Every check shows a toast except
     * the ID card validity check, which returns without one here.
     */
    private void geneateParams() {
        //提交数据
        if ("".equals(proviceId)) {
            ToastUtils.show("请选择对应城市");
            return;
        }

        if ("".equals(mEtName.getText().toString())) {
            ToastUtils.show("请填写贵姓");
            return;
        }

        if ("".equals(mEtLastName.getText().toString())) {
            ToastUtils.show("请填写名字");
            return;
        }

        if ("".equals(mEtId.getText().toString())) {
            ToastUtils.show("请填写身份证号");
            return;
        }

        if (!IDCardValidate.validate_effective(mEtId.getText().toString(), true)) {
            return;
        }

        if ("".equals(mEtLinkMan.getText().toString())) {
            ToastUtils.show("请填写紧急联系人");
            return;
        }

        if ("".equals(mEtLinkPhone.getText().toString())) {
            ToastUtils.show("请填写紧急联系人电话");
            return;
        }


        // Sent only on the id path; the prefill path leaves driverId empty.
        if (!"".equals(driverId)) {
            params.put("id", driverId);
        }


        params.put("province", proviceId);
        params.put("city", cityId);
        params.put("surname", mEtName.getText().toString());
        params.put("name", mEtLastName.getText().toString());
        params.put("cardno", mEtId.getText().toString());
        params.put("urgent_contact", mEtLinkMan.getText().toString());
        params.put("urgent_phone", mEtLinkPhone.getText().toString());
        // Step 1 makes RegisterInfoActivity call registerPersonInfo and, on success, show page 1.
        RegisterEvent event = new RegisterEvent(1);
        event.setParams(params);
        EventBus.getDefault().post(event);
    }

    /**
     * Dialog callback: shows the chosen names and stores the ids that geneateParams submits.
     */
    @Override
    public void onClick(String province, String city, String proviceId, String cityId) {
        mTvCity.setText(province + " " + city);
        this.proviceId = proviceId;
        this.cityId = cityId;


        // Builds a fresh dialog preset to the new choice, so reopening starts there. The listener
        // is set again because it belongs to the new instance.
        mChangeAddressDialog = new ChangeAddressDialog(getContext());
        mChangeAddressDialog.setAddress(province, city);
        mChangeAddressDialog.setAddresskListener(this);
    }
}
