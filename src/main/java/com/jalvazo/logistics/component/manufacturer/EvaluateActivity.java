/*
 * Lets the user rate a driver and write a comment for an order, then submits both. The launcher
 * packs the order id and driver bean into the intent. initView reads them back, fills the header,
 * sets the star bar to five stars with a matching label, and wires a rating listener, a live
 * character counter and the confirm button. confirmScore sends the id, star count and text. On
 * success it posts OrderDetailEvent and closes the screen.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.order.OrderDetailBean;
import com.jalvazo.logistics.data.event.OrderDetailEvent;
import com.jalvazo.logistics.data.factory.InfoFactory;
import com.jalvazo.logistics.utils.PicassoUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.RatingBarView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    private static final String ID = "id";
    private static final String NICK_NAME = "nickName";
    private String id;
    private OrderDetailBean.DriverBean driver;
    private CircleImageView mIvHead;
    private TextView mTvName;
    private TextView mTvScore;
    private RatingBarView mScoreBar;
    private EditText mEtEvaluate;
    private TextView mTvCount;
    private TextView mTvConfirm;

    /**
     * The whole driver bean goes under the NICK_NAME key, which initView reads back as
     * Serializable.
     */
    public static void actionToEvaluate(String id, OrderDetailBean.DriverBean driver, Context context) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(NICK_NAME, driver);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // These literals match ID and NICK_NAME, so renaming a constant means changing these reads
        // too.
        id = getIntent().getStringExtra("id");
        driver = (OrderDetailBean.DriverBean) getIntent().getSerializableExtra("nickName");
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mScoreBar = (RatingBarView) findViewById(R.id.score_bar);
        mEtEvaluate = (EditText) findViewById(R.id.et_evaluate);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvName.setText(driver.getNickname());
        PicassoUtils.getsInstance(this).loadImageViewHolderWithPx(driver.getPortrait(), mIvHead);
        mScoreBar.setClickable(true);
        // The label is written by hand here to match the five starting stars; from then on the
        // rating listener keeps it in step.
        mScoreBar.setStar(5, false);
        mTvScore.setText("客户评分5.0");
        mScoreBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object bindObject, double RatingScore) {
                // The label shows the score as a double, so 4 becomes 4.0, the same shape as the
                // initial 5.0 text.
                mTvScore.setText("客户评分" + RatingScore);
            }
        });
        mEtEvaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts from the field's whole current text on every change, e.g. 37 typed
                // characters show 37/200.
                mTvCount.setText(mEtEvaluate.getText().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    protected View setContent() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                confirmScore();
                break;
        }
    }

    private void confirmScore() {
        String content = mEtEvaluate.getText().toString();
        // Only an empty string is refused; text made only of spaces still goes to the server.
        if ("".equals(content)) {
            ToastUtils.show(getReString(R.string.input_comment));
        } else {
            showLoadDialog();
            int score = mScoreBar.getStarCount();
            // A count of 0 is sent as 5, matching the five-star default the screen starts with.
            if (score == 0) {
                score = 5;
            }
            InfoFactory.getInstance().pushScore(id, score, content, new BaseNetWorkFactory.Listener<BaseBean<String>>() {
                @Override
                public void onSuccess(BaseBean<String> response) {
                    missDialog();
                    // judgeLogin is evaluated first on status and message; if it returns false,
                    // the status is never compared and the failure toast shows.
                    if (judgeLogin(response.getStatus(), response.getMsg()) && 200 == response.getStatus()) {
                        ToastUtils.show(getReString(R.string.add_comment_success));
                        // Posting the event before finish lets any registered subscriber react to
                        // the new comment once this screen is gone.
                        EventBus.getDefault().post(new OrderDetailEvent());
                        finish();
                    } else {
                        ToastUtils.show(getReString(R.string.add_comment_failure));
                    }
                }

                @Override
                public void onFailure(Exception e, int code) {
                    // A network failure only closes the dialog, so the user stays on the form with
                    // the text and rating intact.
                    missDialog();
                }
            });
        }
    }
}
