package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Stand-in for the SmartRefreshLayout library (not served by any registry): a layout holding one
 * content child (declared in XML). Dragging the content down while it is at its top shows the
 * header; released past the trigger distance it calls onRefresh and stays open until
 * finishRefresh. Dragging it up while it is at its bottom calls onLoadmore the same way, until
 * finishLoadmore. The content moves by half the finger's way.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreater headerCreater;

    private OnRefreshLoadmoreListener listener;
    private View header;
    private View content;

    private final int touchSlop;
    /**
     * How far the content must be moved (60dp) for a release to refresh or load more.
     */
    private final int triggerDistance;

    private float downY;
    /**
     * 1 while pulling down, -1 while pulling up, 0 otherwise.
     */
    private int dragging;
    private boolean refreshing;
    private boolean loading;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        moveTo(0);
    }

    public void finishLoadmore() {
        loading = false;
        moveTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        if (headerCreater != null) {
            header = headerCreater.createRefreshHeader(getContext(), this).getView();
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (content != null) {
            content.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        if (header != null) {
            // Above the top edge: only the content's offset brings it into view.
            header.layout(0, -header.getMeasuredHeight(), r - l, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taken so that a drag over an empty area still reaches this layout.
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragging == 0) {
                    startDrag(dy);
                }
                if (dragging == 1) {
                    moveTo(Math.max(0, dy / 2));
                } else if (dragging == -1) {
                    moveTo(Math.min(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag(float dy) {
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            dragging = 1;
        } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
            dragging = -1;
        }
    }

    private void release() {
        float offset = content.getTranslationY();
        if (dragging == 1 && offset >= triggerDistance && listener != null) {
            refreshing = true;
            moveTo(triggerDistance);
            listener.onRefresh(this);
        } else if (dragging == -1 && -offset >= triggerDistance && listener != null) {
            loading = true;
            moveTo(-triggerDistance);
            listener.onLoadmore(this);
        } else {
            moveTo(0);
        }
        dragging = 0;
    }

    private void moveTo(float offset) {
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setTranslationY(Math.max(0, offset));
        }
    }
}
