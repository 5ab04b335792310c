package com.jalvazo.logistics.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalvazo.logistics.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads image URLs into ImageViews with Picasso. An empty URL shows the placeholder (if any) and
 * loads nothing.
 */
public class PicassoUtils {

    private Picasso picasso;

    private PicassoUtils(Context context) {
        picasso = Picasso.with(context);
    }

    public static PicassoUtils getsInstance(Context context) {
        return new PicassoUtils(context);
    }

    private RequestCreator load(String url) {
        // Picasso rejects "", while a null path just shows the placeholder.
        return picasso.load(TextUtils.isEmpty(url) ? null : url);
    }

    /**
     * The default car picture stands in while loading and on failure.
     */
    public void loadImageViewHolder(String url, ImageView imageView) {
        load(url).placeholder(R.mipmap.driver_car_default).error(R.mipmap.driver_car_default).into(imageView);
    }

    /**
     * No placeholder.
     */
    public void loadImageViewHolderNoneImage(String url, ImageView imageView) {
        load(url).into(imageView);
    }

    /**
     * No placeholder.
     */
    public void loadImageViewHolderWithNoneImage(String url, ImageView imageView) {
        load(url).into(imageView);
    }

    /**
     * Decoded at the view's size in pixels and center-cropped.
     */
    public void loadImageViewHolderWithPx(String url, ImageView imageView) {
        load(url).fit().centerCrop().into(imageView);
    }

    /**
     * placeholder stands in while loading and on failure.
     */
    public void loadImageViewHolderWithImage(String url, int placeholder, ImageView imageView) {
        load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
