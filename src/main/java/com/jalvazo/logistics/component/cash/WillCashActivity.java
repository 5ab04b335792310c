/*
 * Lets the user withdraw money. The starting amount arrives as a string, is parsed to a double and
 * is shown as the maximum. At start it fetches WillCashBean through loadWillCash and builds a
 * VerfyCodeDialog from it. Pressing the cash button validates the request, asks PublicFactory to
 * send a code to result's mobile number and shows the dialog. The dialog's confirm callback,
 * onConfirm, then submits pushCash with that code and the entered amount. cash() refuses to
 * continue until loadWillCash has succeeded, because result and verfyDialog come only from that
 * call.
 */
package com.jalvazo.logistics.component.cash;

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
import com.jalvazo.logistics.data.bean.cash.WillCashBean;
import com.jalvazo.logistics.data.factory.CashFactory;
import com.jalvazo.logistics.data.factory.PublicFactory;
import com.jalvazo.logistics.utils.PriceUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.poupwindow.VerfyCodeDialog;

public class WillCashActivity extends BaseActivity implements View.OnClickListener,VerfyCodeDialog.OnConrimListener {
    private static final String CAN_CASH="cash";
    private TextView mTvCanCash;
    private EditText mEtPrice;
    private TextView mTvCanAll;
    private TextView mTvCash;
    private WillCashBean result;
    private VerfyCodeDialog verfyDialog;
    private double money;

    public static void actionWillCash(Context context,String money){
        Intent intent=new Intent(context,WillCashActivity.class);
        // A string that does not parse as a number throws NumberFormatException here, before the
        // activity starts.
        double cash=Double.valueOf(money);
        intent.putExtra(CAN_CASH,cash);
        context.startActivity(intent);
    }
    @Override
    protected int initLayoutId() {
        return R.layout.activity_will_cash;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes to mTvCanCash, so initView must have assigned it before this call.
        initData();
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtPrice=(EditText)findViewById(R.id.et_price);
        mTvCanCash=(TextView)findViewById(R.id.tv_can_cash);
        mTvCanAll=(TextView)findViewById(R.id.tv_can_all);
        mTvCash=(TextView)findViewById(R.id.tv_cash);
        mTvCash.setOnClickListener(this);
        mTvCanAll.setOnClickListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }

    private void initData(){
        // Defaults to 0 when the extra is missing, which makes the "all" button refuse.
        money=getIntent().getDoubleExtra(CAN_CASH,0);
        mTvCanCash.setText("最多可提现"+money+"元");
        loadData();
    }

    private void loadData(){
        showLoadDialog();
        CashFactory.getInstance().loadWillCash(new BaseNetWorkFactory.Listener<BaseBean<WillCashBean>>() {
            @Override
            public void onSuccess(BaseBean<WillCashBean> response) {
                missDialog();
                if(200==response.getStatus()){
                    // Only the first element of the result list is used. If the status is not 200
                    // or the request fails, result and verfyDialog both stay null.
                    result=response.getResult().get(0);
                    verfyDialog=new VerfyCodeDialog(WillCashActivity.this,result);
                    verfyDialog.setListener(WillCashActivity.this);
                }else{
                   toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                missDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_can_all:
                // Copies money into the field as text, so 12.5 becomes "12.5". A value of zero or
                // below shows a toast and leaves the field as it is.
                if(money>0){
                    mEtPrice.setText(""+money);
                }else{
                    ToastUtils.show("可提现为0");
                }
                break;
            case R.id.tv_cash:
                cash();
                break;
        }
    }
    private void cash(){
        // Refused when the info has not loaded, getIsMode() is not CAN_CASH, or getExpend() is not
        // positive.
        if (result==null||result.getIsMode()!=WillCashBean.CAN_CASH||!(result.getExpend()>0)){
            ToastUtils.show("无可提现金额");
            return;
        }
        // A blank field is refused before any amount comparison.
        if("".equals(mEtPrice.getText().toString())){
            ToastUtils.show(getReString(R.string.input_cash_money));
            return;
        }
        // The limit here is result.getExpend() from the server, not the money extra shown on
        // screen.
        if(PriceUtils.sub(mEtPrice.getText().toString(),result.getExpend()+"")>0){
            ToastUtils.show(getReString(R.string.tip_over_money));
            return;
        }
         // Reached only after every check has passed, so result is non-null when getCode reads it.
         getCode();
    }

    private void getCode(){
        showLoadDialog();
        PublicFactory.getInstance().getCode(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                missDialog();
                if(200==response.getStatus()){
                    ToastUtils.show(getReString(R.string.code_to_phone));
                    // verfyDialog is non-null here because it is set in the same branch as result,
                    // which cash() already required.
                    verfyDialog.show();
                }else{
                    toastError(response);
                }
            }
            @Override
            public void onFailure(Exception e, int code) {
                missDialog();
            }
        },result.getMobile());
    }

    @Override
    public void onConfirm(String code) {
        showLoadDialog();
        CashFactory.getInstance().pushCash(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                missDialog();
                if(200==response.getStatus()){
                  // On success the screen stays open and the field keeps its value, and only a
                  // toast reports the result.
                  ToastUtils.show("提现成功");
                }else{
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                // A network failure only dismisses the loading dialog and shows no message.
                missDialog();
            }
        },code,mEtPrice.getText().toString());
    }
}
