/*
 * A vertical LinearLayout that collapses to zero height or expands to a stored height by rewriting
 * its layout params. viewHeight starts at 0 and grows only through addHeight, so those calls must
 * come before initExpand or toggleExpand, or expanding shows nothing. initExpand sets the state at
 * once, while toggleExpand flips it and animates the height over 300 ms.
 */
package com.jalvazo.logistics.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可展开收起的竖直布局: 展开高度由 addHeight 累加, 收起时高度为 0
 */
public class ExpandLayout extends LinearLayout {
    private static final long ANIMATION_DURATION = 300;

    private int viewHeight;
    private boolean isExpand;
    private ExpandCallBack callBack;

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 展开后的高度加上 height 像素
     */
    public void addHeight(int height) {
        viewHeight += height;
    }

    /**
     * 不带动画地设为展开或收起
     */
    public void initExpand(boolean isExpand) {
        this.isExpand = isExpand;
        setViewHeight(isExpand ? viewHeight : 0);
    }

    /**
     * 展开与收起互换, 高度动画过渡, 并通知 ExpandCallBack
     */
    public void toggleExpand() {
        isExpand = !isExpand;
        // The animation starts from the current layout-params height rather than from 0 or
        // viewHeight; this needs the view to already have layout params, that is, to sit in a
        // parent.
        ValueAnimator animator = ValueAnimator.ofInt(getLayoutParams().height, isExpand ? viewHeight : 0);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setViewHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
        // The callback fires as the animation starts, not when it ends.
        if (callBack != null) {
            if (isExpand) {
                callBack.expand();
            } else {
                callBack.collpase();
            }
        }
    }

    private void setViewHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    public void setCallBack(ExpandCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ExpandCallBack {
        void collpase();

        void expand();
    }
}
