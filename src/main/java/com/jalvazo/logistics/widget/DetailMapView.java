/*
 * A map view that asks its parent not to intercept on every touch event it dispatches, so a drag
 * over the map pans the map rather than scrolling an enclosing layout.
 */
package com.jalvazo.logistics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps2d.MapView;

/**
 * 详情页顶部的地图: 手指在地图上时不让外层滚动布局拦截, 拖动只移动地图
 */
public class DetailMapView extends MapView {

    public DetailMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
