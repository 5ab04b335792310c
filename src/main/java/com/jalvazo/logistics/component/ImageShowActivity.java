/*
 * Full-screen image viewer. showImageShow puts a URL into the intent; initView reads it, appends
 * NetworkConstants.IMG_DESC, and loads the result into a zoomable PhotoView through PicassoUtils.
 * A tap on the image closes the screen.
 */
package com.jalvazo.logistics.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseFullScreenActivity;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.utils.PicassoUtils;
import com.github.chrisbanes.photoview.PhotoView;

public class ImageShowActivity extends BaseFullScreenActivity {


    /**
     * Intent extra key written by showImageShow and read back in initView.
     */
    private static final String IMAGE = "image";
    private PhotoView mIv;
    private String imgUrl;

    @Override
    protected boolean canScrollFinish() {
        return false;
    }

    public static void showImageShow(Context context ,String url) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra(IMAGE,url);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_show_image;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        imgUrl = getIntent().getStringExtra(IMAGE);
        mIv = (PhotoView) findViewById(R.id.iv);
        // If the extra is missing, imgUrl is null and the string concatenation yields "null"
        // followed by the suffix.
        PicassoUtils.getsInstance(this).loadImageViewHolderNoneImage(imgUrl+ NetworkConstants.IMG_DESC,mIv);
        mIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected View setContent() {
        return null;
    }

}
