/*
 * A FrameLayout with a square thumb, as tall as the layout, drawn over its children at
 * thumbOffset. A press that lands on the thumb is claimed from both the children and the parent,
 * and moves then drag thumbOffset, clamped between 0 and the width minus the thumb. Lifting at the
 * far right keeps the thumb there and calls OnReleasedListener; lifting anywhere else, or a
 * cancel, sends it back to 0. reset() lets callers bring the thumb back after a completed slide.
 */
package com.jalvazo.logistics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 滑动确认条: 左端画一个滑块, 把它拖到右端松手即通知 OnReleasedListener; 没拖到头松手滑块回到左端。
 * 布局里的子视图(提示文字等)画在滑块下面。
 */
public class SlideLayout extends FrameLayout {
    private Paint thumbPaint;
    private Paint arrowPaint;
    private RectF thumbRect = new RectF();
    private Path arrowPath = new Path();
    private float density;
    /**
     * 滑块左边离布局左边的距离
     */
    private float thumbOffset;
    private float downX;
    private float downOffset;
    private boolean isDragging;
    private OnReleasedListener onReleasedListener;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(0xFF2E8BEF);
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setColor(0xFFFFFFFF);
    }

    /**
     * 滑块为正方形, 边长等于布局高度
     */
    private float getThumbWidth() {
        return getHeight();
    }

    private float getMaxOffset() {
        return Math.max(getWidth() - getThumbWidth(), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the thumb and arrow paint over them.
        super.dispatchDraw(canvas);
        float size = getThumbWidth();
        thumbRect.set(thumbOffset, 0, thumbOffset + size, size);
        canvas.drawRoundRect(thumbRect, 4 * density, 4 * density, thumbPaint);
        float cx = thumbOffset + size / 2;
        float cy = size / 2;
        float arrow = size / 5;
        arrowPath.reset();
        // The arrow is a right-pointing triangle; with size 100, arrow is 20, giving points
        // (cx-10, 30), (cx+20, 50) and (cx-10, 70).
        arrowPath.moveTo(cx - arrow / 2, cy - arrow);
        arrowPath.lineTo(cx + arrow, cy);
        arrowPath.lineTo(cx - arrow / 2, cy + arrow);
        arrowPath.close();
        canvas.drawPath(arrowPath, arrowPaint);
    }

    /**
     * 按在滑块上时由本布局处理整个手势
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a press on the thumb is intercepted, which takes the gesture from children under
        // the thumb; presses elsewhere reach the children as usual.
        return ev.getAction() == MotionEvent.ACTION_DOWN && isInThumb(ev.getX());
    }

    private boolean isInThumb(float x) {
        return x >= thumbOffset && x <= thumbOffset + getThumbWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a press off the thumb declines the rest of that gesture.
                if (!isInThumb(event.getX())) {
                    return false;
                }
                isDragging = true;
                downX = event.getX();
                downOffset = thumbOffset;
                // Stops a scrolling parent from taking over the horizontal drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // The offset follows the finger relative to the press point: a press at x 40
                    // with offset 0 and a move to x 250 gives 210, capped at getMaxOffset.
                    thumbOffset = Math.max(0, Math.min(downOffset + event.getX() - downX, getMaxOffset()));
                    invalidate();
                }
                return isDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDragging) {
                    return false;
                }
                isDragging = false;
                // The getMaxOffset() > 0 check keeps a layout no wider than its thumb from
                // completing on a bare tap; only reaching the cap counts, and stopping even
                // slightly short resets.
                if (event.getAction() == MotionEvent.ACTION_UP && getMaxOffset() > 0 && thumbOffset >= getMaxOffset()) {
                    thumbOffset = getMaxOffset();
                    invalidate();
                    if (onReleasedListener != null) {
                        onReleasedListener.onReleased();
                    }
                } else {
                    reset();
                }
                return true;
        }
        // Any other action is claimed only while a drag is in progress.
        return isDragging;
    }

    /**
     * 滑块回到左端
     */
    public void reset() {
        thumbOffset = 0;
        invalidate();
    }

    public void setOnReleasedListener(OnReleasedListener onReleasedListener) {
        this.onReleasedListener = onReleasedListener;
    }

    public interface OnReleasedListener {
        void onReleased();
    }
}
