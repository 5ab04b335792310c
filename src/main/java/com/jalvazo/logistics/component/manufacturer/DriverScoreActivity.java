/*
 * Shows one driver's profile and the customer comment left for an order. A static launcher packs
 * the order id and a serializable driver bean into the intent. initView reads both back and fills
 * the name, portrait and phone button. initData then fetches the comment for that id and fills the
 * score text, star bar and comment text. initData sends id, so it has to run after initView has
 * read the extras. Tapping the phone icon dials the number kept in the icon's tag.
 */
package com.jalvazo.logistics.component.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.CommentBean;
import com.jalvazo.logistics.data.bean.order.OrderDetailBean;
import com.jalvazo.logistics.data.factory.InfoFactory;
import com.jalvazo.logistics.utils.PicassoUtils;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.widget.RatingBarView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DriverScoreActivity extends BaseActivity implements View.OnClickListener {
    private static final String ID = "id";
    private static final String DATA = "data";
    private String id;
    private OrderDetailBean.DriverBean driver;
    private CircleImageView mIvHead;
    private TextView mTvName;
    private TextView mTvScore;
    private ImageView mIvPhone;
    private RatingBarView mScoreBar;
    private TextView mTvContent;

    /**
     * Callers pass the order id used to fetch the comment and the driver shown in the header; both
     * go into the intent under ID and DATA, which initView reads back.
     */
    public static void actionToDriverScore(String id, OrderDetailBean.DriverBean data, Context context) {
        Intent intent = new Intent(context, DriverScoreActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_driver_score;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        id = getIntent().getStringExtra(ID);
        driver = (OrderDetailBean.DriverBean) getIntent().getSerializableExtra(DATA);
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mIvPhone = (ImageView) findViewById(R.id.iv_phone);
        mIvPhone.setOnClickListener(this);
        mScoreBar = (RatingBarView) findViewById(R.id.score_bar);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvName.setText(driver.getNickname());
        PicassoUtils.getsInstance(this).loadImageViewHolderWithPx(driver.getPortrait(), mIvHead);
        // The number is stored on the view itself, so onClick can read it back from the clicked
        // view without keeping another field.
        mIvPhone.setTag(driver.getMobile());
    }


    @Override
    protected View setContent() {
        return null;
    }

    private CommentBean result;

    private void initData() {
        showLoadDialog();
        InfoFactory.getInstance().getComment(id, new BaseNetWorkFactory.Listener<BaseBean<CommentBean>>() {
            @Override
            public void onSuccess(BaseBean<CommentBean> response) {
                missDialog();
                if (200 == response.getStatus()) {
                    // Only the first comment in the result list is used.
                    result = response.getResult().get(0);
                    mTvScore.setText("客户评分" + result.getScore());
                    // The cast drops any fraction, so a score of 4.5 shows 4 stars while the text
                    // above still reads 4.5.
                    mScoreBar.setStar((int) result.getScore(), false);
                    mTvContent.setText(result.getContent());
                } else {
                    toastError(response);
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                // On failure only the dialog closes; the score and comment views keep whatever the
                // layout shows.
                missDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone:
                SystemUtils.callPhone(this, (String) v.getTag());
                break;
        }
    }


}
