/*
 * Shows a dialog offering a camera or album choice. Every tap closes it first, then IntenUtil
 * launches the chosen source with its own request code. The camera path keeps the string IntenUtil
 * returns so the caller can read it later.
 */
package com.jalvazo.logistics.widget.poupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.utils.IntenUtil;

/**
 * 选择照片弹框
 */

public class SelectPhotoPoup extends Dialog implements View.OnClickListener {
    /**
     * Request codes handed to IntenUtil; each source uses a distinct value so their results can be
     * told apart.
     */
    public static final int GET_PHOTO = 2;
    public static final int REQUEST_CAMERA = 1;
    public static final int CROP_IMAGE = 3;

    private TextView mTvOpen,mTvCamera;
    private LinearLayout mLl;
    private String imageUri;
    private Activity activity;

    public SelectPhotoPoup(Activity context) {
        super(context, R.style.ShareDialog);
        activity=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_select_photo);
        initPopView();
    }

    protected void initPopView() {
        mLl = (LinearLayout) findViewById(R.id.ll);
        mTvOpen = (TextView) findViewById(R.id.tv_open);
        mTvCamera = (TextView) findViewById(R.id.tv_camera);
        mLl.setOnClickListener(this);
        mTvOpen.setOnClickListener(this);
        mTvCamera.setOnClickListener(this);
    }



    public void onShow(View v) {
        this.show();
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        // A tap on the ll container matches no case and only dismisses.
        switch (v.getId()) {
            case R.id.tv_camera:
                imageUri = IntenUtil.actionPhoto(activity, REQUEST_CAMERA);
                break;
            case R.id.tv_open:
                IntenUtil.actionPhotoAlbum(activity, GET_PHOTO);
                break;
        }
    }

    public String getImageUri() {
        // Null until the camera option has been chosen; an album choice leaves the last value
        // unchanged.
        return imageUri;
    }
}
