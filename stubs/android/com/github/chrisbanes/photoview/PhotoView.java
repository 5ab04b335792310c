package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the PhotoView library (not served by any registry): the app only inflates it from a
 * layout and uses it as an ImageView, so it is a plain ImageView.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
