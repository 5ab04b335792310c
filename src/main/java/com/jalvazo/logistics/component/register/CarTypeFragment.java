/*
 * Shows the car types loaded from the server in a list and, when one is tapped, posts a
 * CarTypeEvent with its id and name on the default EventBus. initLoadData starts the request. On a
 * status of 200 the result list replaces mDatas and the adapter redraws; otherwise the server
 * message is shown as a toast. The adapter reads mDatas directly, so the list stays empty until a
 * successful response arrives.
 */
package com.jalvazo.logistics.component.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.data.bean.publiv.CarTypeBean;
import com.jalvazo.logistics.data.event.CarTypeEvent;
import com.jalvazo.logistics.data.factory.PublicFactory;
import com.jalvazo.logistics.utils.PicassoUtils;
import com.jalvazo.logistics.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarTypeFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * 车辆类型选择
     */
    private ListView mLvCar;
    private CarAdapter mAdapter;
    private List<CarTypeBean> mDatas;

    public static CarTypeFragment newInstance() {
        Bundle args = new Bundle();
        CarTypeFragment fragment = new CarTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_car_type;
    }


    @Override
    protected void initView(View view) {
        mLvCar = (ListView) view.findViewById(R.id.lv_car);
        mAdapter = new CarAdapter();
        mLvCar.setAdapter(mAdapter);
        mLvCar.setOnItemClickListener(this);
    }

    @Override
    protected View initContentView() {
        return null;
    }

    @Override
    protected void initLoadData() {
        initData();
    }

    private void initData() {
        // On success the listener replaces mDatas; onFailure has no body, so a failed request
        // leaves the list as it was.
        PublicFactory.getInstance().getCarType(new BaseNetWorkFactory.Listener<BaseBean<CarTypeBean>>() {
            @Override
            public void onSuccess(BaseBean<CarTypeBean> response) {
                if (response.getStatus() == 200) {
                    // Assigning the new list and then notifying is what makes getCount and getView
                    // see the new rows.
                    mDatas = response.getResult();
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up in mDatas by position rather than through the adapter's getItem,
        // and the numeric id is converted to text for the event.
        CarTypeBean item = mDatas.get(position);
        EventBus.getDefault().post(new CarTypeEvent(item.getId() + "", item.getName()));
    }

    class CarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows while mDatas is still null, before the first successful response.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and its two views are cached in the tag only when the ListView
            // passes no recycled row; otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_car_type, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_car);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_car);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text and image are set on every call, so a recycled row is always given the current
            // type's name and icon.
            holder.textView.setText(mDatas.get(position).getName());
            // The icon address gets the size suffix from NetworkConstants appended before loading.
            PicassoUtils.getsInstance(parent.getContext())
                    .loadImageViewHolder(mDatas.get(position).getIcon() + NetworkConstants.IMG_SUFFIX_120PX,
                            holder.imageView);
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            TextView textView;
        }
    }

}
