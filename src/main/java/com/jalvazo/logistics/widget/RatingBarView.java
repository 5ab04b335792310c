/*
 * A view that draws five star shapes in a row, filling the first starCount in gold and the rest in
 * grey. Its size comes from 24 dp stars with 8 dp gaps, plus padding. setStar clamps the count to
 * 0..5, redraws and, when asked, tells the OnRatingListener, passing the view's tag so one
 * listener can tell several bars apart. When the view is clickable, a touch's x position maps to a
 * star and goes through setStar.
 */
package com.jalvazo.logistics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分: 画五颗星, 前 starCount 颗点亮; setClickable(true) 后可以点星打分
 */
public class RatingBarView extends View {
    private static final int STAR_MAX = 5;

    private int starCount;
    private float starSize;
    private float starSpacing;
    private Paint onPaint;
    private Paint offPaint;
    private Path starPath = new Path();
    private OnRatingListener onRatingListener;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 24 * density;
        starSpacing = 8 * density;
        onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        onPaint.setColor(0xFFFFB400);
        offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        offPaint.setColor(0xFFDDDDDD);
    }

    /**
     * 点亮前 starCount 颗星; isNotify 为 true 时通知 OnRatingListener
     */
    public void setStar(int starCount, boolean isNotify) {
        // Clamping means setStar(7, ..) shows five and setStar(-1, ..) shows none; the listener
        // receives the clamped value.
        this.starCount = Math.max(0, Math.min(starCount, STAR_MAX));
        invalidate();
        if (isNotify && onRatingListener != null) {
            onRatingListener.onRating(getTag(), this.starCount);
        }
    }

    public int getStarCount() {
        return starCount;
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 this is 5 × 48 + 4 × 16 = 304 px wide and 48 px tall before padding;
        // resolveSize then fits that to the parent's constraints.
        int width = (int) (starSize * STAR_MAX + starSpacing * (STAR_MAX - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_MAX; i++) {
            // Each star's box starts one star plus one gap further right, and the star is centred
            // in that box.
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            drawStar(canvas, left + starSize / 2, getPaddingTop() + starSize / 2, i < starCount ? onPaint : offPaint);
        }
    }

    /**
     * 以 (cx, cy) 为中心画一颗五角星
     */
    private void drawStar(Canvas canvas, float cx, float cy, Paint paint) {
        float outer = starSize / 2;
        // Inner vertices at 0.4 of the outer radius give the points their depth.
        float inner = outer * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart alternate between outer and inner radius, starting at
            // -90 degrees so the first point faces straight up.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
        canvas.drawPath(starPath, paint);
    }

    /**
     * 可点击时, 手指所在的星及其左边的星点亮, 抬起时通知打分
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        // At density 2 each slot is 64 px, so x = 100 past the left padding gives 100 / 64 = 1,
        // plus 1, which is star 2; a touch in a gap counts toward the star on its left.
        int star = (int) ((event.getX() - getPaddingLeft()) / (starSize + starSpacing)) + 1;
        // Clamping to 1..5 means a touch left of the first star still gives one star, never zero.
        star = Math.max(1, Math.min(star, STAR_MAX));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setStar(star, false);
                break;
            case MotionEvent.ACTION_UP:
                setStar(star, true);
                break;
        }
        // Returning true for every action while clickable keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    public interface OnRatingListener {
        void onRating(Object bindObject, double score);
    }
}
