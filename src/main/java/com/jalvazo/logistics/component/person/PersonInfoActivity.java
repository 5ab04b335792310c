/*
 * Shows the signed-in user's profile and lets them replace the avatar. initView asks
 * PersonInfoPresenter to load the profile for the current login type, and showSuccess fills in the
 * avatar and phone, then either the nickname (drivers) or the code plus a row of platform logos
 * (other users). Tapping the avatar opens the photo popup, and onActivityResult chains camera or
 * gallery into a crop and then an upload. The fields path and cropUri carry state between these
 * result callbacks. The upload result flows through upLoadImage and then loadHead, which share
 * headUrl.
 */
package com.jalvazo.logistics.component.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.info.InfoBean;
import com.jalvazo.logistics.data.bean.publiv.UploadBean;
import com.jalvazo.logistics.data.event.HeadEvent;
import com.jalvazo.logistics.utils.IntenUtil;
import com.jalvazo.logistics.utils.LogUtils;
import com.jalvazo.logistics.utils.PicassoUtils;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.poupwindow.SelectPhotoPoup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息
 */

public class PersonInfoActivity extends BaseActivity implements PersonInfoView,View.OnClickListener{

    private CircleImageView mIvHead;
    private TextView mTvName;
    private RelativeLayout mRlName;
    private TextView mTvPhone;
    private LinearLayout mRlId;
    private RelativeLayout mRlCode;
    private TextView mTvId;
    private TextView mTvCode;
    private PersonInfoPresenter presenter;
    /**
     * Profile taken from the first element of the load response; setLogoImage reads its platform
     * list.
     */
    private InfoBean result;

    /**
     * Starts the screen with a bare intent; no extras are needed because the profile is fetched by
     * login type.
     */
    public static void actionPersonInfo(Context mContext) {
        Intent intent=new Intent(mContext,PersonInfoActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup is built here, before any click, because onClick shows it and the camera
        // branch of onActivityResult reads its image location.
        photoPoup = new SelectPhotoPoup(this);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter=new PersonInfoPresenter(this);
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mRlName = (RelativeLayout) findViewById(R.id.rl_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mRlId = (LinearLayout) findViewById(R.id.rl_id);
        mRlCode = (RelativeLayout) findViewById(R.id.rl_code);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        // Drivers hide the logo row and code row; every other login type hides the name row,
        // matching the fields showSuccess fills.
        if (LogisticsApp.getLoginType()==LogisticsApp.DRIVER){
            mRlId.setVisibility(View.GONE);
            mRlCode.setVisibility(View.GONE);
        }else {
            mRlName.setVisibility(View.GONE);
        }
        presenter.loadPerson(LogisticsApp.getLoginType());
        mIvHead.setOnClickListener(this);
    }



    @Override
    protected View setContent() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showSuccess(BaseBean<InfoBean> response) {
        // Expects the result list to hold at least one element; only the first is used.
        result=response.getResult().get(0);
        PicassoUtils.getsInstance(this).loadImageViewHolderWithPx(result.getPortrait(),mIvHead);
        if (LogisticsApp.getLoginType()==LogisticsApp.DRIVER){
            mTvName.setText(result.getNickname());
        }else{
            mTvCode.setText(result.getCode());
            setLogoImage();
        }
        mTvPhone.setText(result.getMobile());
    }

    /**
     * Appends one 30dp circle per platform to mRlId, either an image or a text badge, in list
     * order. With three platforms, the first two get a 15dp right margin and the third gets none,
     * so spacing appears only between logos.
     */
    private void setLogoImage() {
        for (int i = 0; i < result.getPlatforms().size(); i++) {
            // 每个logo使用独立的LayoutParams,最后一个不加右边距
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SystemUtils.dp2px(this, 30), SystemUtils.dp2px(this, 30));
            if (i < result.getPlatforms().size() - 1) {
                params.setMargins(0, 0, SystemUtils.dp2px(this, 15), 0);
            }
            InfoBean.PlatformsBean platformsBean = result.getPlatforms().get(i);
            //如果logo为"",就用文字logo实现
            if ("".equals(platformsBean.getLogo())) {
                TextView tvLogo = new TextView(this);
                tvLogo.setBackgroundResource(R.drawable.orange_circle);
                tvLogo.setText(platformsBean.getTitle());
                tvLogo.setLayoutParams(params);
                tvLogo.setLines(1);
                // One line and a two-em width keep the title inside the 30dp circle.
                tvLogo.setMaxEms(2);
                tvLogo.setGravity(Gravity.CENTER);
                tvLogo.setTextColor(getReColor(R.color.white));
                // setTextSize takes sp by default, so the value is first converted by dp2sp.
                tvLogo.setTextSize(SystemUtils.dp2sp(this, 13));
                mRlId.addView(tvLogo);
            } else {
                CircleImageView ivLogo = new CircleImageView(this);
                ivLogo.setLayoutParams(params);
                PicassoUtils.getsInstance(this).loadImageViewHolderWithPx(platformsBean.getLogo(), ivLogo);
                mRlId.addView(ivLogo);
            }
        }
    }

    private SelectPhotoPoup photoPoup;

    @Override
    public void showFail(String msg, int code) {
        toastError(code,msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_head:
                // The popup is anchored to the tapped avatar view.
                photoPoup.onShow(v);
                break;
        }
    }

    /**
     * Latest image file path, set by the camera, gallery or crop step and uploaded after cropping.
     */
    private String path;
    /**
     * Output Uri returned when the crop is launched; the crop result (request 3) reads the file
     * from it.
     */
    private Uri cropUri;
    /**
     * Display URL from the upload response, kept so loadHead can show it and broadcast it.
     */
    private String headUrl;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave path and cropUri as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // 拍照
                    path = photoPoup.getImageUri();
                    // Launching the crop with request code 3 sends its result back to the case 3
                    // branch below.
                    cropUri = IntenUtil.cropPicture(this, new File(path), 3);
                    break;
                case 2: // 相册
                    // The gallery returns a content Uri, which is resolved to a file path before
                    // cropping.
                    Uri uri = data.getData();
                    path = IntenUtil.getRealPathFromURI(this, uri);
                    cropUri = IntenUtil.cropPicture(this, new File(path), 3);
                    break;
                case 3: // 裁剪
                    // When cropUri is null, the path from the earlier step is uploaded uncropped.
                    if (cropUri != null) {
                        path = IntenUtil.parsePicturePath(this, cropUri);
                    }
                    presenter.loadImage(path);
                    break;
            }
            // Logs path for every OK result, including request codes not handled above.
            LogUtils.e(path);
        }
    }

    @Override
    public void upLoadImage(BaseBean<UploadBean> response) {
        // The server-side path goes to the avatar-change request, while the url is kept for
        // display.
        presenter.uploadHead(response.getResult().get(0).getPath());
        headUrl=response.getResult().get(0).getUrl();
    }

    @Override
    public void loadHead(BaseBean<String> response) {
        ToastUtils.show("修改成功");
        PicassoUtils.getsInstance(this).loadImageViewHolderWithPx(headUrl,mIvHead);
        // Broadcasts the new avatar URL so other subscribers can refresh their copy.
        EventBus.getDefault().post(new HeadEvent(headUrl));
    }
}
