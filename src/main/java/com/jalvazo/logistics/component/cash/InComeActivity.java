/*
 * Income screen that loads the income summary once in onCreate and shows its first entry in four
 * text fields. Tapping a row opens income details, the withdrawal screen with the available
 * amount, withdrawal details, or the account screen.
 */
package com.jalvazo.logistics.component.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.IncomInfoBean;
import com.jalvazo.logistics.data.factory.InfoFactory;

/**
 * 收入界面
 */
public class InComeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlTotalIncome;
    private LinearLayout mLlCanCash;
    private LinearLayout mLlIsCashed;
    private LinearLayout mLlCashType;
    private TextView mTvIncome;
    private TextView mTvPrice;
    private TextView mTvTotalIncome;
    private TextView mTvCanCash;
    private TextView mTvIsCashed;
    /**
     * First entry of the income response; stays null if the result list is empty.
     */
    private IncomInfoBean result;
    public static void actionInCome(Context context) {
        Intent intent = new Intent(context, InComeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_income;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDarkModerIfMiuiorFlyme(this, false);
        loadData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvIncome = findViewById(R.id.tv_income);
        mLlTotalIncome = findViewById(R.id.ll_total_income);
        mLlTotalIncome.setOnClickListener(this);
        mLlCanCash = findViewById(R.id.ll_can_cash);
        mLlCanCash.setOnClickListener(this);
        mLlIsCashed = findViewById(R.id.ll_is_cashed);
        mLlIsCashed.setOnClickListener(this);
        mLlCashType = findViewById(R.id.ll_cash_type);
        mLlCashType.setOnClickListener(this);
        mTvTotalIncome = findViewById(R.id.tv_total_income);
        mTvCanCash = findViewById(R.id.tv_can_cash);
        mTvIsCashed = findViewById(R.id.tv_is_cashed);

    }

    @Override
    protected View setContent() {
        return null;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        InfoFactory.getInstance().loadIncomeInfo(new BaseNetWorkFactory.Listener<BaseBean<IncomInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<IncomInfoBean> response) {
                // A 200 reply with an empty result changes nothing on screen; any other status
                // shows a toast with status and message.
                if(response.getStatus()==200) {
                    if(response.getResult().size()>0) {
                        result = response.getResult().get(0);
                        initData();
                    }
                }else {
                    toastError(response.getStatus(),response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        });
    }

    /**
     * 设置数据
     */
    private void initData() {
        // tv_income and the available amount both show getExpend; string concatenation turns each
        // value into text.
        mTvIncome.setText(""+result.getExpend());
        mTvTotalIncome.setText(result.getStatistics()+"元");
        mTvCanCash.setText(result.getExpend()+"元");
        mTvIsCashed.setText(result.getTotal()+"元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_total_income:
                // INCOME and CASH select which records the same details screen lists.
                InComeDetailsActivity.actionIncomDetail(InComeActivity.this,InComeDetailsActivity.INCOME);
                break;
            case R.id.ll_can_cash:
                // Passes the shown income text, which is still the layout default if the load has
                // not finished.
                WillCashActivity.actionWillCash(InComeActivity.this,mTvIncome.getText().toString());
                break;
            case R.id.ll_is_cashed:
                InComeDetailsActivity.actionIncomDetail(InComeActivity.this,InComeDetailsActivity.CASH);
                break;
            case R.id.ll_cash_type:
                CashTypeActivity.actionToCashType(InComeActivity.this);
                break;
            default:
                break;
        }
    }


}
