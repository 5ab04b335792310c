/*
 * Shows a rating summary: the overall score and how many raters gave each star level from 1 to 5.
 * loadData runs from onCreate and again from reLoadData, and the base class's helper switches
 * between the loading, content, empty and error states. The first element of the response is
 * stored in result, and initData writes it into the text views, or writes placeholders when
 * nothing is stored. loadData is called after super.onCreate, so the helper and views must exist
 * by then.
 */
package com.jalvazo.logistics.component.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.ScoreInfoBean;
import com.jalvazo.logistics.data.factory.InfoFactory;

/**
 * 评分
 */

public class ScoreActivity extends BaseActivity {

    private RelativeLayout mContent;
    private TextView mTvScore;
    private TextView mTvFiveScore;
    private TextView mTvFourScore;
    private TextView mTvThreeScore;
    private TextView mTvTwoScore;
    private TextView mTvOneScore;

    private ScoreInfoBean result;

    public static void actionScore(Context mContext) {
        Intent intent = new Intent(mContext, ScoreActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_score;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContent = (RelativeLayout) findViewById(R.id.content);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mTvFiveScore = (TextView) findViewById(R.id.tv_five_score);
        mTvFourScore = (TextView) findViewById(R.id.tv_four_score);
        mTvThreeScore = (TextView) findViewById(R.id.tv_three_score);
        mTvTwoScore = (TextView) findViewById(R.id.tv_two_score);
        mTvOneScore = (TextView) findViewById(R.id.tv_one_score);

    }

    @Override
    protected View setContent() {
        // Returns the content container, presumably the area the helper swaps state layouts over.
        return mContent;
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        // The empty state uses the none_order layout.
        helper.setLoadEmpty(R.layout.none_order);
    }

    @Override
    protected void reLoadData() {
        loadData();
    }

    private void loadData() {
        helper.showLoading();
        InfoFactory.getInstance().loadScore(new BaseNetWorkFactory.Listener<BaseBean<ScoreInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ScoreInfoBean> response) {
                // Content is shown before the status is checked, so a non-200 reply leaves the
                // content visible with its earlier values.
                helper.showContent();
                if (response.getStatus() == 200) {
                    // A null or empty list shows the empty state but does not clear result, so
                    // initData shows the stored value from an earlier load, or placeholders on the
                    // first load.
                    if (response.getResult() != null && response.getResult().size() > 0) {
                        result = response.getResult().get(0);

                    } else {
                        helper.showEmpty();
                    }
                    initData();
                } else {
                    // A non-200 status only shows a toast; the views are not touched.
                    toastError(response.getStatus(), response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                // A failed request shows the error state, from which reLoadData can run loadData
                // again.
                helper.showError();
            }
        });
    }

    private void initData() {
        if (result != null) {
            mTvScore.setText(result.getScore() + "");
            for (ScoreInfoBean.ListsBean listsBean : result.getLists()) {
                // Each entry fills the row for its star level. For example, {score:5,total:12}
                // writes "12人" to the five-star row. Levels outside 1 to 5 are skipped, rows with
                // no entry keep their current text, and if a level repeats, the last entry wins.
                switch (listsBean.getScore()) {
                    case 1:
                        mTvOneScore.setText(listsBean.getTotal() + "人");
                        break;
                    case 2:
                        mTvTwoScore.setText(listsBean.getTotal() + "人");
                        break;
                    case 3:
                        mTvThreeScore.setText(listsBean.getTotal() + "人");
                        break;
                    case 4:
                        mTvFourScore.setText(listsBean.getTotal() + "人");
                        break;
                    case 5:
                        mTvFiveScore.setText(listsBean.getTotal() + "人");
                        break;
                }
            }
        } else {
            // With no stored result, every row falls back to zero and the score to a dash
            // placeholder.
            mTvScore.setText("--");
            mTvFiveScore.setText("0人");
            mTvFourScore.setText("0人");
            mTvThreeScore.setText("0人");
            mTvTwoScore.setText("0人");
            mTvOneScore.setText("0人");
        }

    }

}
