/*
 * Screen for adding or editing a receiving address, built on a two-page pager that cannot be
 * swiped. Page 0 is the address form fragment and page 1 the address search fragment, whose header
 * button opens MapAddressActivity. Other screens drive it by posting AddAddressevent on EventBus:
 * the event's position switches pages, fills in the form's location, or, with -2, submits the
 * address. In edit mode the intent carries an existing address and its list position, and its
 * details are fetched to prefill the form. A successful save posts a ReceiveAddressEvent with the
 * new id and that position, then closes the screen.
 */
package com.jalvazo.logistics.component.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.ViewPageAdapter;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.AddressListBean;
import com.jalvazo.logistics.data.bean.info.SaveAddressBean;
import com.jalvazo.logistics.data.bean.order.SendOrderDetailBean;
import com.jalvazo.logistics.data.event.AddAddressevent;
import com.jalvazo.logistics.data.event.ReceiveAddressEvent;
import com.jalvazo.logistics.data.factory.InfoFactory;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddReceiveAddressActivity extends BaseActivity implements View.OnClickListener {

    private CustomViewPager mVp;
    private List<BaseFragment> fragments;
    private TextView mTvRight;
    /**
     * The last AddAddressevent received. addAddress reads its location, sends it, and then writes
     * the returned id into it.
     */
    private AddAddressevent event;
    /**
     * List position of the address being edited, or -1 for a new one; it is copied into the posted
     * ReceiveAddressEvent.
     */
    private int position = -1;
    private static final String DATA = "data";
    private static final String INDEX = "index";
    private SendOrderDetailBean.WarehouseBean data;
    private AddreceiveAddressFragment addressFragment;

    public static void actionToAddReceiveAddress(Context context) {
        Intent intent = new Intent(context, AddReceiveAddressActivity.class);
        context.startActivity(intent);
    }

    /**
     * Converts a list entry into the WarehouseBean that the intent carries; the geo field takes
     * the entry's getState value.
     */
    public static void actionToAddReceiveAddress(Context context, AddressListBean data, int position) {
        SendOrderDetailBean.WarehouseBean bean = new SendOrderDetailBean.WarehouseBean();
        bean.setAddress(data.getAddress());
        bean.setId(data.getId());
        bean.setPhone(data.getPhone());
        bean.setGeo(data.getState());
        bean.setLocation(data.getLocation());
        bean.setTitle(data.getTitle());
        actionToAddReceiveAddress(context,bean,position);

    }

    /**
     * Edit entry point. The position must not be -1, because initData treats -1 as a new address
     * and skips the detail fetch.
     */
    public static void actionToAddReceiveAddress(Context context, SendOrderDetailBean.WarehouseBean data,int position) {
        Intent intent = new Intent(context, AddReceiveAddressActivity.class);
        intent.putExtra(DATA,data);
        intent.putExtra(INDEX,position);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_add_receive_address;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mVp = (CustomViewPager) findViewById(R.id.vp);
        // With swiping off, pages change only through setCurrentItem, which the events and back()
        // call.
        mVp.setCanScroll(false);
        fragments = new ArrayList<>();
        addressFragment = AddreceiveAddressFragment.newInstance();
        fragments.add(addressFragment);
        fragments.add(SerachAddressFragment.newInstance());
        mVp.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), fragments));
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mTvRight.setOnClickListener(this);
        mTvRight.setVisibility(View.GONE);
        // Keeps both pages retained, so the form holds its input while the search page is shown.
        mVp.setOffscreenPageLimit(fragments.size());
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The map button appears only on the search page.
                if (position == 0) {
                    mTvRight.setVisibility(View.GONE);
                } else {
                    mTvRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected View setContent() {
        return null;
    }

    private void initData() {
        // The one-argument launcher sets no INDEX, so the default of -1 selects new-address mode.
        position = getIntent().getIntExtra(INDEX, -1);
        if (position != -1) {
            data = (SendOrderDetailBean.WarehouseBean) getIntent().getSerializableExtra(DATA);
            getAddressDetail();
        }
    }

    /**
     * 获取收货地址详情
     */
    private void getAddressDetail() {
        showLoadDialog();
        // The result is a list, and its first entry prefills addressFragment, which initView
        // creates. Statuses other than 200 go through toastError, which treats 301 and 302 as a
        // logout. On failure only the dialog is closed.
        InfoFactory.getInstance().getReceiveAddressDetail(new BaseNetWorkFactory.Listener<BaseBean<AddressListBean>>() {
            @Override
            public void onSuccess(BaseBean<AddressListBean> response) {
                missDialog();
                if (200 == response.getStatus()) {
                    addressFragment.setData(response.getResult().get(0));
                } else {
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception ex, int erroType) {
                missDialog();
            }
        }, data.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                MapAddressActivity.actonToMapAddress(this);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreate, so a destroyed screen receives no more events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(AddAddressevent event) {
        this.event = event;
        // Positions 0 and 1 select a page, -2 means submit, and position 0 with a tip also pushes
        // that location into the form. Example: an event with position 0 and a tip returns to the
        // form and fills in its location in a single call.
        if (event.getPosition() >= 0 && event.getPosition() <= 1) {
            mVp.setCurrentItem(event.getPosition());
        }
        if (event.getPosition() == -2) {
            addAddress();
        }
        if (event.getPosition() == 0 && event.getTip() != null) {
            addressFragment.setLocation(event.getTip());
        }
    }

    /**
     * 添加收货地址
     */
    private void addAddress() {
        // With no location picked, or neither coordinate positive, the user is asked for a location
        // and nothing is sent.
        if (event.getTip() == null || event.getTip().getPoint().getLatitude() <=0 && event.getTip().getPoint().getLongitude() <= 0) {
            ToastUtils.show(getReString(R.string.input_location_detail));
        } else {
            // On status 200, the first result's id is written into the stored event. That event is
            // wrapped in a ReceiveAddressEvent with this screen's position, posted, and the screen
            // finishes. missDialog runs after either branch.
            showLoadDialog();
            InfoFactory.getInstance().addReceiveAddress(new BaseNetWorkFactory.Listener<BaseBean<SaveAddressBean>>() {
                @Override
                public void onSuccess(BaseBean<SaveAddressBean> response) {
                    if (200 == response.getStatus()) {
                        String id = response.getResult().get(0).getId();
                        event.setId(id);
                        ReceiveAddressEvent postEvent = new ReceiveAddressEvent(event);
                        postEvent.setPosition(position);
                        EventBus.getDefault().post(postEvent);
                        finish();
                    } else {
                        toastError(response.getStatus(),response.getMsg());
                    }
                    missDialog();
                }

                @Override
                public void onFailure(Exception ex, int erroType) {
                    missDialog();
                }
            }, event);
        }
    }

    @Override
    public void back(View view) {
        // On the search page, back returns to the form instead of closing the screen.
        if (mVp.getCurrentItem() == 1) {
            mVp.setCurrentItem(0);
        } else {
            finish();
        }
    }
}
