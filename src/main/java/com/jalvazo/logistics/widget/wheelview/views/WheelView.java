/*
 * Draws a vertical wheel of rows from a WheelViewAdapter around currentItem, shifted by
 * scrollingOffset while moving, with two lines marking the middle row. Drags move the rows
 * directly through doScroll. On release the rows either fling with a Scroller or ease back; both
 * run frame by frame through scrollStep, which calls doScroll and ends on a whole row. Every
 * change of currentItem, from setCurrentItem or scrolling, goes to the changing listeners. A tap
 * without dragging goes to the clicking listeners with the tapped row's index.
 */
package com.jalvazo.logistics.widget.wheelview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.jalvazo.logistics.widget.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 竖直排列适配器给出的条目, 中间一行为当前条目。
 * 拖动和甩动切换当前条目, 点击条目通知点击监听。
 */
public class WheelView extends View {
    /**
     * 同时显示的条目数, 当前条目在正中间
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    /**
     * Index of the middle row. setViewAdapter, setCurrentItem and doScroll keep it between 0 and
     * count minus 1.
     */
    private int currentItem;
    /**
     * 条目相对静止位置的偏移, 正值表示内容向下移动(露出前面的条目)
     */
    private int scrollingOffset;
    /**
     * Cached row height in pixels. A value of 0 makes getItemHeight measure it again.
     */
    private int itemHeight;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /**
     * 每个可见位置上次用过的条目视图, 作为 convertView 交给适配器
     */
    private View[] itemViews = new View[VISIBLE_ITEMS + 2];

    private Paint linePaint;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private float downY;
    private float lastY;
    private boolean isDragging;
    /**
     * Scroller's currY at the previous step. scrollStep subtracts it to get each frame's movement.
     */
    private int lastScrollerY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFDDDDDD);
        // The marker lines are one dp thick.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Views from the old adapter are dropped so they are not handed to the new one as
        // convertView, and the row height is measured afresh.
        itemViews = new View[VISIBLE_ITEMS + 2];
        itemHeight = 0;
        scrollingOffset = 0;
        scroller.forceFinished(true);
        int count = viewAdapter.getItemsCount();
        // Clamps without notifying listeners. For example, currentItem 10 with a new count of 4
        // becomes 3, and a count of 0 gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 直接跳到 index 对应的条目, 有变化时通知 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range indices are clamped, e.g. -1 becomes 0 and 99 with 20 items becomes 19.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // Stops any fling or settling, so a pending scroll step finds the scroller finished and
        // does not move the rows away from the new item.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void notifyClickListeners(int item) {
        for (OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, item);
        }
    }

    /**
     * 条目高度取第一个条目的测量高度
     */
    private int getItemHeight() {
        if (itemHeight == 0) {
            // Row 0 is requested with no convertView and no parent, then measured with no size
            // limits.
            View view = viewAdapter != null && viewAdapter.getItemsCount() > 0
                    ? viewAdapter.getItem(0, null, null) : null;
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
            if (itemHeight <= 0) {
                // Falls back to 40dp when there are no rows or the row measures 0 high.
                itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for five rows, e.g. 5 × 48 = 240 px. An exact height from the layout replaces this,
        // and an at-most height caps it. The width is taken from the spec as is.
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        // Top of the middle row, e.g. (240 - 48) / 2 = 96. The two marker lines are drawn at its
        // top and bottom.
        int centerTop = (getHeight() - h) / 2;
        if (viewAdapter != null) {
            // half is 3, so seven positions from currentItem-3 to currentItem+3 are drawn. These
            // are the five visible rows plus one beyond each edge that appears during a scroll.
            // The slot (0 to 6) picks the cached view for each position.
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                int slot = i + half;
                View view;
                if (index >= 0 && index < viewAdapter.getItemsCount()) {
                    view = viewAdapter.getItem(index, itemViews[slot], null);
                } else {
                    // Positions before the first row or after the last get blank views, which lets
                    // the first and last rows sit in the middle.
                    view = viewAdapter.getEmptyItem(itemViews[slot], null);
                }
                itemViews[slot] = view;
                if (view == null) {
                    continue;
                }
                // Each row is forced to the wheel's width and the row height before drawing, since
                // these views are not part of any layout here.
                view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                view.layout(0, 0, getWidth(), h);
                canvas.save();
                // In the example above, row i is drawn at 96 + i × 48 + scrollingOffset.
                canvas.translate(0, centerTop + i * h + scrollingOffset);
                view.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    /**
     * 内容移动 delta 像素, 越过半个条目高度就换当前条目; 到两端不能再移动时返回 true
     */
    private boolean doScroll(int delta) {
        int h = getItemHeight();
        int count = viewAdapter.getItemsCount();
        scrollingOffset += delta;
        // Example with h 48, currentItem 5, offset 0 and delta 30: the offset becomes 30 and shift
        // is round(0.625) = 1, so pos is 4 and the offset becomes 30 - 48 = -18. Row 4 is now
        // current and sits 18 px above the middle, so a positive delta moves toward lower indices.
        int shift = Math.round((float) scrollingOffset / h);
        // Clamping pos keeps the offset from being folded into a row that does not exist. Whatever
        // remains is an offset past an end, which is handled below.
        int pos = Math.max(0, Math.min(currentItem - shift, count - 1));
        scrollingOffset -= (currentItem - pos) * h;
        boolean atEnd = false;
        // Past an end the offset is dropped. For example, at row 0 a delta of 20 gives shift 0 and
        // offset 20, which is reset to 0 and reported as an end.
        if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            atEnd = true;
        }
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            // Listeners get one notification per call with the old and new index, even if a fast
            // move skips several rows.
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
        return atEnd;
    }

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the scroller to the current time and returns false once
            // the scroll is done.
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            // currY counts from the scroll's start at 0, so the difference from the previous step
            // is this frame's movement.
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            // A fling that runs into an end is stopped here instead of running its full length.
            if (delta != 0 && doScroll(delta)) {
                scroller.forceFinished(true);
                running = false;
            }
            if (running) {
                postOnAnimation(this);
            } else if (scrollingOffset != 0) {
                //停在两个条目之间时, 回到最近的条目
                startScroll(-scrollingOffset);
            }
        }
    };

    private void startScroll(int distance) {
        // Both startScroll and fling start at y 0, so lastScrollerY restarts at 0 with them.
        lastScrollerY = 0;
        // Eases over 200 ms. For example, an offset of -18 gives a distance of 18, which brings
        // the row back to the middle.
        scroller.startScroll(0, 0, 0, distance, 200);
        postOnAnimation(scrollStep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows there is nothing to move, so the event is not consumed.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or settling and drops a pending step, so the finger
                // picks up the rows where they are.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                downY = event.getY();
                lastY = downY;
                isDragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only once the finger has moved more than touchSlop from where it
                // went down. The first scroll then covers the whole move from lastY, which still
                // equals downY.
                if (!isDragging && Math.abs(event.getY() - downY) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    doScroll((int) (event.getY() - lastY));
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // Velocity is in pixels per second. A positive value is a downward fling and,
                    // as in doScroll, moves toward lower indices.
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        lastScrollerY = 0;
                        // Bounds of ±Integer.MAX_VALUE / 2 leave the fling practically unbounded.
                        // doScroll reports the ends, and scrollStep stops the fling there.
                        scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        postOnAnimation(scrollStep);
                    } else if (scrollingOffset != 0) {
                        // A slow release settles on the nearest row.
                        startScroll(-scrollingOffset);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //点击: 按点击位置离中间行的条目数找到被点的条目
                    int h = getItemHeight();
                    // Example with height 240, h 48, offset 0 and a tap at y 20: distance is 20 -
                    // 96 = -76, and floor(-1.58) = -2, so the row two above the middle is
                    // reported. floor, unlike a cast, puts taps just above the middle row at -1
                    // rather than 0.
                    int distance = (int) event.getY() - (getHeight() - h) / 2 - scrollingOffset;
                    int item = currentItem + (int) Math.floor((float) distance / h);
                    // Taps on the blank rows outside the list are ignored, and a cancel without
                    // dragging reports nothing.
                    if (item >= 0 && item < viewAdapter.getItemsCount()) {
                        notifyClickListeners(item);
                    }
                }
                // The tracker is released at the end of every gesture and obtained again on the
                // next event.
                velocityTracker.recycle();
                velocityTracker = null;
                isDragging = false;
                break;
        }
        // Consuming every event keeps the moves and the release of this gesture coming to the
        // wheel.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending scroll steps so none runs after the view leaves the window.
        removeCallbacks(scrollStep);
    }
}
