/*
 * Shows one vehicle record. initView looks up the labels and images, then creates a
 * CarInfoPresenter bound to this activity and asks it to load the car info. The presenter calls
 * back showSuccess or showFail. showSuccess takes the first record of the result, writes the plate
 * number and type into labels, fills a size template and loads three images through PicassoUtils.
 */
package com.jalvazo.logistics.component.person;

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
import com.jalvazo.logistics.data.bean.info.CardInfoBean;
import com.jalvazo.logistics.utils.PicassoUtils;

public class CarInfoActivity extends BaseActivity implements CarInfoView {
    private TextView mTvCarNumber;
    private TextView mTvType;
    private TextView mTvSize;
    private ImageView mIvDriveId;
    private ImageView mIvPickDriveId;
    private ImageView mIvDriveCorner;
    private CarInfoPresenter presenter;
    private CardInfoBean result;
    /**
     * Two-line template with four brace tokens. showSuccess replaces each token with the matching
     * bean value turned into text, so a load of 5 gives "载重5吨" on the first line.
     */
    private final String replaceText = "载重{ton}吨\n长*宽*高{length}米*{width}米*{height}米";

    /**
     * Starts this screen with no extras; everything it shows is fetched by the presenter.
     */
    public static void actionToCarInfo(Context context) {
        Intent intent = new Intent(context, CarInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_cat_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvCarNumber = (TextView) findViewById(R.id.tv_car_number);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvSize = (TextView) findViewById(R.id.tv_size);
        mIvDriveId = (ImageView) findViewById(R.id.iv_drive_id);
        mIvPickDriveId = (ImageView) findViewById(R.id.iv_pick_drive_id);
        mIvDriveCorner = (ImageView) findViewById(R.id.iv_drive_corner);
        // Loading starts only after every view is looked up, since the success callback writes
        // straight into these fields.
        presenter = new CarInfoPresenter(this);
        presenter.loadCardInfo();
    }

    @Override
    protected View setContent() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showSuccess(BaseBean<CardInfoBean> response) {
        // Only the first element of the result list is shown; the presenter calls this only when
        // the response status is 200.
        result = response.getResult().get(0);
        mTvCarNumber.setText("车牌号码:" + result.getNumber());
        mTvType.setText("车辆类型:" + result.getCars());
        String size = replaceText.replace("{ton}", result.getLoad() + "").
                replace("{length}", result.getLength() + "").
                replace("{width}", result.getWith() + "").replace("{height}", result.getHigh() + "");
        mTvSize.setText(size);
        // The three images come from three separate URL fields of the same record, each loaded
        // into its own ImageView.
        PicassoUtils.getsInstance(this).loadImageViewHolderWithPx(result.getDrivers(), mIvDriveId);
        PicassoUtils.getsInstance(this).loadImageViewHolderWithPx(result.getDriving(), mIvPickDriveId);
        PicassoUtils.getsInstance(this).loadImageViewHolderWithPx(result.getCar_img(), mIvDriveCorner);
    }

    @Override
    public void showFail(String msg, int code) {
        // Responses whose status is not 200 arrive here with the server's message and that status
        // as the code.
        toastError(code, msg);
    }

}
