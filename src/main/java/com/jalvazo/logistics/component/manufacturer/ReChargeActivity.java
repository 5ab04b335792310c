/*
 * Lets the user top up by choosing one of four fixed amounts and a payment method, WeChat or
 * Alipay. The grid selection is kept in selectIndex and drawn by MyAdapter. The two method rows
 * toggle boolean tags on their icons, and selecting one clears the other. The charge button first
 * checks for an amount, then derives payType from the tags, and then calls OrderFactory.charge
 * with the amount and payType. On status 200 it only shows a toast naming the chosen method.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.order.PayInfoBean;
import com.jalvazo.logistics.data.factory.OrderFactory;
import com.jalvazo.logistics.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReChargeActivity extends BaseActivity implements View.OnClickListener {
    private GridView mGvMoney;
    private MyAdapter mAdapter;
    private List<String> data;
    private ImageView mIvWx;
    private RelativeLayout mRlWx;
    private ImageView mIvAli;
    private RelativeLayout mRlAli;
    private CheckBox mCbCheck;
    private TextView mTvAgree;
    private TextView mTvCharge;
    /**
     * Recomputed from the icon tags on every charge attempt. The value read in onSuccess is the
     * one sent with that request.
     */
    private int payType = - 1;//1微信 2 支付宝
    /**
     * Index into data for the chosen amount, or -1 before any grid tap.
     */
    private int selectIndex = -1;


    public static void actionToRecharge(Context context) {
        Intent intent = new Intent(context, ReChargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order of these labels must match the switch in recharge. For example, index 2 shows
     * "¥500" and sends "500".
     */
    private void initData(){
        data = new ArrayList<>();
        data.add("¥100");
        data.add("¥200");
        data.add("¥500");
        data.add("¥1000");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initData();
        mAdapter = new MyAdapter();
        mGvMoney = (GridView) findViewById(R.id.gv_money);
        mGvMoney.setAdapter(mAdapter);
        mIvWx = ((ImageView) findViewById(R.id.iv_wx));
        mRlWx = (RelativeLayout) findViewById(R.id.rl_wx);
        mIvAli = (ImageView) findViewById(R.id.iv_ali);
        mRlAli = (RelativeLayout) findViewById(R.id.rl_ali);
        mCbCheck = (CheckBox) findViewById(R.id.cb_check);
        mTvAgree = (TextView) findViewById(R.id.tv_agree);
        mTvCharge = (TextView) findViewById(R.id.tv_charge);

        mRlWx.setOnClickListener(this);
        mRlAli.setOnClickListener(this);
        // The tags must start as Boolean values, because onClick and charger unbox getTag()
        // directly and a null tag would throw.
        mIvWx.setTag(false);
        mIvAli.setTag(false);
        mGvMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIndex = position;
                mAdapter.notifyDataSetChanged();
            }
        });
        mTvCharge.setOnClickListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wx:
                // Tapping a row flips its own state. Selecting it also clears the other method,
                // while deselecting leaves the other alone, so at most one tag is true. For
                // example, with WeChat selected, tapping Alipay selects Alipay and clears WeChat.
                boolean isSelecte = (boolean) mIvWx.getTag();
                mIvWx.setSelected(!isSelecte);
                mIvWx.setTag(!isSelecte);
                if(!isSelecte){
                    mIvAli.setSelected(false);
                    mIvAli.setTag(false);
                }
                break;
            case R.id.rl_ali:
                boolean isSelect = (boolean) mIvAli.getTag();
                mIvAli.setSelected(!isSelect);
                mIvAli.setTag(!isSelect);
                if(!isSelect){
                    mIvWx.setSelected(false);
                    mIvWx.setTag(false);
                }
                break;
            case R.id.tv_charge:
                charger();
                break;
        }
    }

    private void charger() {
        // The amount is checked before the method, so with neither chosen only the amount prompt
        // appears.
        if(selectIndex == -1)
            ToastUtils.show("请选择充值价格");
        else{
            // start from "no method" so a deselected choice is not reused
            payType = -1;
            // Both tags are checked and Alipay would win if both were true, but onClick never
            // leaves both true.
            if((boolean)mIvWx.getTag()){
                payType = 1;
            }
            if((boolean)mIvAli.getTag()){
                payType = 2;
            }
            if(payType == -1)
                ToastUtils.show("请选择充值方式");
            else
                recharge();
        }
    }

    private void recharge() {
        showLoadDialog();
        // The default "100" applies only if selectIndex falls outside 0 to 3. For example, index 3
        // sends "1000".
        String money = "100";
        switch (selectIndex) {
            case 0:
                money = "100";
                break;
            case 1:
                money = "200";
                break;
            case 2:
                money = "500";
                break;
            case 3:
                money = "1000";
                break;
        }
        OrderFactory.getInstance().charge(new BaseNetWorkFactory.Listener<BaseBean<PayInfoBean>>(){
            @Override
            public void onSuccess(BaseBean<PayInfoBean> response) {
                missDialog();
                // A 200 response only triggers a toast naming the method; no payment screen is
                // opened here.
                if(200 == response.getStatus()){
                    if(payType == 1){
                        ToastUtils.show("跳转微信充值");
                    }else{
                        ToastUtils.show("跳转支付宝充值");
                    }
                }else{
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                // A failed request only dismisses the loading dialog, with no message and no
                // change to the current selection.
                missDialog();
            }
        }, money ,payType);
    }

    /**
     * Reads the activity's data list and selectIndex directly, so changes to either show only
     * after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is ignored. Each redraw
            // therefore rebuilds the cells, sets the selected state and picks the main or content
            // colour based on selectIndex.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rechage, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setSelected(position == selectIndex);
            tv.setTextColor(position == selectIndex ? getReColor(R.color.main_color) : getReColor(R.color.content_color));
            tv.setText(data.get(position));
            return view;
        }
    }
}
