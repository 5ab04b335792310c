/*
 * Shows a bottom sheet with a province wheel and a city wheel filled from AreaUtils, preselecting
 * the names given to setAddress. The city wheel is rebuilt whenever the province wheel's current
 * item changes, whether by dragging, flinging or tapping a row. Confirm turns the two wheel
 * indices into names and ids taken from AreaUtils's lists and passes them to the callback.
 * setAddress must come before the first show, since onCreate reads the names only then.
 */
package com.jalvazo.logistics.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.data.bean.region.NewJsonBean;
import com.jalvazo.logistics.utils.AreaUtils;
import com.jalvazo.logistics.widget.wheelview.adapters.StringWheelAdapter;
import com.jalvazo.logistics.widget.wheelview.views.OnWheelChangedListener;
import com.jalvazo.logistics.widget.wheelview.views.OnWheelClickedListener;
import com.jalvazo.logistics.widget.wheelview.views.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择弹框, 数据来自 AreaUtils(assets/region.json), 名称不带"省""市"
 */
public class ChangeAddressDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener, OnWheelClickedListener {
    private WheelView mWvProvince;
    private WheelView mWvCity;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    private String province;
    private String city;
    private OnAddressCListener listener;

    public ChangeAddressDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_address);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWvProvince = (WheelView) findViewById(R.id.wv_province);
        mWvCity = (WheelView) findViewById(R.id.wv_city);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        //按 setAddress 给的名称选中省和市, 找不到时选第一个
        List<NewJsonBean> provinces = AreaUtils.getInstance().getProvinceNewItems();
        List<String> provinceNames = new ArrayList<>();
        int provinceIndex = 0;
        for (int i = 0; i < provinces.size(); i++) {
            provinceNames.add(provinces.get(i).getName());
            // Names are matched exactly. A null or unknown province matches none, so the first
            // province stays selected. If a name occurs twice, the later entry wins.
            if (provinces.get(i).getName().equals(province)) {
                provinceIndex = i;
            }
        }
        mWvProvince.setViewAdapter(new StringWheelAdapter(getContext(), provinceNames));
        mWvProvince.setCurrentItem(provinceIndex);
        // Fills the city wheel for the chosen province. This resets the city to the first row, so
        // the saved city can only be selected after this call.
        updateCities();
        // indexOf gives -1 for a null or unknown city, and Math.max turns that into the first
        // city.
        int cityIndex = AreaUtils.getInstance().getCityItems().get(provinceIndex).indexOf(city);
        mWvCity.setCurrentItem(Math.max(cityIndex, 0));

        // Listeners are added last, so setting the initial items above fires no onChanged.
        // Otherwise the city wheel would be rebuilt and the chosen city lost.
        mWvProvince.addChangingListener(this);
        mWvProvince.addClickingListener(this);
        mWvCity.addClickingListener(this);
    }

    /**
     * 城市滚轮换成当前省的城市, 选中第一个
     */
    private void updateCities() {
        // Reads the province wheel's current index, so it shows the cities of whatever province is
        // selected at that moment. The row is reset to 0 because the old city index means nothing
        // in the new list.
        List<String> cities = AreaUtils.getInstance().getCityItems().get(mWvProvince.getCurrentItem());
        mWvCity.setViewAdapter(new StringWheelAdapter(getContext(), cities));
        mWvCity.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the province wheel has this listener. For example, moving from province 3 to
        // province 4 shows province 4's cities with its first city selected.
        updateCities();
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        // A tapped row becomes current. On the province wheel this goes through setCurrentItem, so
        // it also rebuilds the cities.
        wheel.setCurrentItem(itemIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (listener != null) {
                    // The indices p and c address four lists at once: names from
                    // getProvinceNewItems and getCityItems, ids from getProvinceIdItems and
                    // getCityIdItems. These lists must line up entry for entry.
                    int p = mWvProvince.getCurrentItem();
                    int c = mWvCity.getCurrentItem();
                    AreaUtils areaUtils = AreaUtils.getInstance();
                    listener.onClick(areaUtils.getProvinceNewItems().get(p).getName(),
                            areaUtils.getCityItems().get(p).get(c),
                            areaUtils.getProvinceIdItems().get(p).getId(),
                            areaUtils.getCityIdItems().get(p).get(c));
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 打开时选中的省和市, 名称不带"省""市"; 在 show 之前调用
     */
    public void setAddress(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.listener = listener;
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String provinceId, String cityId);
    }
}
