/*
 * Lists saved addresses of one kind, receive points or destinations, chosen by flags passed in the
 * arguments. onCreate reads the flags and registers on the default EventBus, and onDestroy
 * unregisters. loadData fetches the list through InfoFactory and fills the adapter. Adapter
 * callbacks send add and edit to different screens depending on the kind. An item tap returns the
 * chosen address only when the host is ReceiveAddressListActivity, and rows come back from the add
 * and edit screens as events that append or replace.
 */
package com.jalvazo.logistics.component.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.manufacturer.AddressListAdapter;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.AddressListBean;
import com.jalvazo.logistics.data.event.AddAddressevent;
import com.jalvazo.logistics.data.event.ReceiveAddressEvent;
import com.jalvazo.logistics.data.event.TargetAddressEvent;
import com.jalvazo.logistics.data.factory.InfoFactory;
import com.jalvazo.logistics.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListFragment extends BaseFragment implements AddressListAdapter.ItemListener {

    private static final String LOAD = "load";
    private static final String LOAD_FROM = "from";
    private RecyclerView mRv;
    private TextView mTvAdd;
    /**
     * When true, the first load happens in initLoadData; when false, it waits for canLoadData.
     * Either way, exactly one of the two starts it.
     */
    private boolean isLoad = true;
    private boolean isFromReceive = true;
    private AddressListAdapter mAdapter;
    private View view;


    public static AddressListFragment newInstance(boolean isCanLoad, boolean isFromReceive) {
        Bundle args = new Bundle();
        args.putBoolean(LOAD, isCanLoad);
        args.putBoolean(LOAD_FROM, isFromReceive);
        AddressListFragment fragment = new AddressListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // getArguments() must be non-null; newInstance always attaches a bundle.
        isLoad = getArguments().getBoolean(LOAD);
        isFromReceive = getArguments().getBoolean(LOAD_FROM);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_address_list;
    }

    @Override
    protected void initView(View view) {
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        mTvAdd = (TextView) view.findViewById(R.id.tv_add);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AddressListAdapter(getContext(), isFromReceive);
        mRv.setAdapter(mAdapter);
        mAdapter.setListener(this);
    }

    @Override
    protected View initContentView() {
        return mRv;
    }

    @Override
    protected void initLoadData() {
        if (isLoad) {
            loadData();
        }
    }

    @Override
    public void canLoadData() {
        super.canLoadData();
        if (!isLoad) {
            loadData();
        }
    }

    @Override
    protected void reloadData() {
        loadData();
    }

    private void loadData() {
        // Each call shows the loading state first. Success switches to content even when the
        // status is not 200, in which case only an error toast follows; failure shows the error
        // state.
        helper.showLoading();
        InfoFactory.getInstance().loadAddress(new BaseNetWorkFactory.Listener<BaseBean<AddressListBean>>() {
            @Override
            public void onSuccess(BaseBean<AddressListBean> response) {
                helper.showContent();
                if (200 == response.getStatus()) {
                    mAdapter.addDatas(response.getResult());
                } else {
                    toastError(response.getStatus(), response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                helper.showError();
            }
        }, isFromReceive);
    }

    @Override
    public void onItemClick(int position) {
        if (getActivity() instanceof ReceiveAddressListActivity) {
            AddressListBean bean = mAdapter.getmDatas().get(position);
            bean.setReceive(isFromReceive);
            // Example: a receive entry with state 0 goes to the editor, while a destination entry
            // with state 0 and a non-empty location is posted. A location that is exactly empty
            // sends either kind to the editor.
            if ((isFromReceive && bean.getState() == 0) || "".equals(bean.getLocation())) {
                ToastUtils.show("该地址暂无定位详情,请编辑定位详情");
                AddReceiveAddressActivity.actionToAddReceiveAddress(getContext(), bean, position);
            } else {
                // Posts the adapter's own bean, with its receive flag just set, and then finishes
                // the host activity.
                EventBus.getDefault().post(mAdapter.getmDatas().get(position));
                getActivity().finish();
            }
        }
    }

    @Override
    public void add() {
        if (isFromReceive) {
            AddReceiveAddressActivity.actionToAddReceiveAddress(getContext());
        } else {
            // New destination entries start from SelectParkActivity with false, while edits go to
            // AddTargetAddressActivity.
            SelectParkActivity.actionToSelectPark(false, getContext());
        }
    }

    @Override
    public void edit(int position) {
        if (isFromReceive) {
            AddReceiveAddressActivity.actionToAddReceiveAddress(getContext(), mAdapter.getmDatas().get(position), position);
        } else {
            AddTargetAddressActivity.actionToAddTarget(getContext(), mAdapter.getmDatas().get(position), position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //添加收货地回传
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(ReceiveAddressEvent event) {

        // Every registered instance of this fragment receives the event, so this check keeps
        // destination lists from taking receive rows.
        if (isFromReceive) {
            AddressListBean bean = new AddressListBean();
            bean.setId(event.getEvent().getId());
            AddAddressevent addressevent = event.getEvent();
            bean.setAddress(addressevent.getAddress());
            bean.setTitle(addressevent.getLinkMan());
            bean.setPhone(addressevent.getPhone());
            // The rebuilt row copies only id, address, contact and phone, and sets state 1.
            // Location is not copied, so a later tap sees state 1 and a location that is not
            // exactly empty, and posts the row.
            bean.setState(1);
            int position = event.getPosition();
            // Position -1 marks a new entry, which is appended. Any other value must be a valid
            // index into the adapter list; that row is replaced and redrawn.
            if (position == -1) {
                mAdapter.addData(bean);
            } else {
                mAdapter.getmDatas().set(position, bean);
                mAdapter.notifyItemChanged(position);
            }
        }

    }

    //目的地地址回传
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetEvent(TargetAddressEvent event) {
        if (!isFromReceive) {
            AddressListBean bean = new AddressListBean();
            bean.setId(event.getId());
            bean.setAddress(event.getAddress());
            bean.setTitle(event.getTitle());
            // Destination rows also take the park name and id from the event, but no state is set
            // on them here.
            bean.setParkname(event.getParkname());
            bean.setParkid(event.getParkid());
            bean.setPhone(event.getPhone());
            int position = event.getIndex();
            if (position == -1) {
                mAdapter.addData(bean);
            } else {
                mAdapter.getmDatas().set(position, bean);
                mAdapter.notifyItemChanged(position);
            }
        }

    }
}
