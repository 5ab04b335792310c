/*
 * Lets the user choose a park in a city and passes it on. On start, the province and city stored
 * on LogisticsApp are turned into a city id and the park list for that id is requested. A city
 * picked in ChangeAddressDialog starts another request. The parks list feeds AddressAdapter, and a
 * tapped row either opens AddTargetAddressActivity or, in reselect mode, posts the ParkListBean on
 * EventBus and closes. initData, called from onCreate, uses the views and dialog that initView
 * sets, so initView must have run by then.
 */
package com.jalvazo.logistics.component.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.LocationBean;
import com.jalvazo.logistics.data.bean.info.ParkListBean;
import com.jalvazo.logistics.data.factory.InfoFactory;
import com.jalvazo.logistics.utils.AreaUtils;
import com.jalvazo.logistics.widget.wheelview.ChangeAddressDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 选择园区
 */

public class SelectParkActivity extends BaseActivity implements View.OnClickListener, ChangeAddressDialog.OnAddressCListener, AdapterView.OnItemClickListener {

    private LocationBean locationBean;
    /**
     * Read from the "select" extra; it decides what a row tap does with the chosen park.
     */
    private boolean isReSelect = false;
    private static final String IS_RE_SELECT = "select";
    private TextView mTvAddress;
    private TextView mTvSelect;


    /**
     * Its starting choice is 广东/广州 until initData or a user choice replaces it.
     */
    private ChangeAddressDialog mChangeAddressDialog;
    /**
     * Null until the first successful park response; replaced by each later one.
     */
    private List<ParkListBean> parks;
    private ListView mLv;
    private boolean canSearch = true;

    public static void actionToSelectPark(boolean reSelect, Context context) {
        Intent intent = new Intent(context, SelectParkActivity.class);
        intent.putExtra(IS_RE_SELECT, reSelect);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_select_park;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isReSelect = getIntent().getBooleanExtra(IS_RE_SELECT, false);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvSelect = (TextView) findViewById(R.id.tv_select);
        mLv = (ListView) findViewById(R.id.lv);
        mTvSelect.setOnClickListener(this);

        mChangeAddressDialog = new ChangeAddressDialog(this);
        mChangeAddressDialog.setAddress("广东", "广州");
        mChangeAddressDialog.setAddresskListener(this);

        mLv.setOnItemClickListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }

    /**
     * Without a stored location, no text is set and no list loads until the user picks a city. The
     * dialog gets the names without their 省 and 市 suffixes, while AreaUtils.getCityId gets the
     * full names.
     */
    private void initData() {
        locationBean = LogisticsApp.getLocationBean();
        if (locationBean != null) {

            mTvAddress.setText(locationBean.getProvince() + locationBean.getCity());
            String province = locationBean.getProvince();
            String cityArea = locationBean.getCity();
            // For example, 广东省 and 广州市 become 广东 and 广州 for the dialog.
            mChangeAddressDialog.setAddress(province.replace("省", ""), cityArea.replace("市", ""));
            String cityId = AreaUtils.getCityId(province, cityArea);
            searchPark(cityId);


        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select:
                mChangeAddressDialog.show();
                break;
        }
    }

    /**
     * Runs when a city is chosen in the dialog. It adds the suffixes back for display, so 广东 and
     * 广州 show as 广东省广州市. It then swaps in a fresh dialog preset to that choice. If a request is
     * still running, searchPark drops this city id.
     */
    @Override
    public void onClick(String province, String cityArea, String proviceId, String cityId) {
        mTvAddress.setText(province + "省" + cityArea + "市");
        mChangeAddressDialog = new ChangeAddressDialog(this);
        mChangeAddressDialog.setAddress(province, cityArea);
        mChangeAddressDialog.setAddresskListener(this);
        searchPark(cityId);
    }

    private void searchPark(String cityId) {
        // Only one park request runs at a time. The flag is set back when the request ends, whatever
        // the status or failure.
        if (canSearch) {
            canSearch = false;
            InfoFactory.getInstance().getParkList(new BaseNetWorkFactory.Listener<BaseBean<ParkListBean>>() {
                @Override
                public void onSuccess(BaseBean<ParkListBean> info) {
                    // Only status 200 replaces parks and sets a new adapter; any other status is
                    // shown through toastError.
                    if (200 == info.getStatus()) {
                        parks = info.getResult();
                        mLv.setAdapter(new AddressAdapter());
                    } else {
                        toastError(info);
                    }
                    canSearch = true;
                }

                @Override
                public void onFailure(Exception e, int errorCode) {
                    canSearch = true;
                }


            }, cityId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes parks directly. Without reselect, the park opens
        // AddTargetAddressActivity; with it, the ParkListBean is posted on EventBus. Both paths
        // close this screen.
        if (!isReSelect) {
            // Position i indexes parks directly, in the order the server returned them.
            AddTargetAddressActivity.actionToAddTarget(this, parks.get(i));
        } else {
            EventBus.getDefault().post(parks.get(i));
        }
        finish();
    }


    /**
     * Reads parks directly, and getCount is 0 until the first successful response. Selection
     * goes through parks, not getItem.
     */
    class AddressAdapter extends BaseAdapter {



        @Override
        public int getCount() {
            return parks != null ? parks.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Each row shows only the park's title.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_park, null);
            TextView mTvAddress = (TextView) view.findViewById(R.id.tv);
            mTvAddress.setText(parks.get(i).getTitle());
            return view;
        }


    }
}
