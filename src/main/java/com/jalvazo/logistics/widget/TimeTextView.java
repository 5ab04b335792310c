/*
 * A TextView that shows a prefix followed by days, hours, minutes and seconds and counts down by
 * itself. run() shows the current values, steps the fields back one second with borrows, and posts
 * itself again after 1000 ms until all four reach zero. setTimes loads the values, and detaching
 * from the window removes the pending run.
 */
package com.jalvazo.logistics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字: 前缀 + 剩余的天、小时、分、秒, run() 开始每秒减一秒
 */
public class TimeTextView extends TextView implements Runnable {
    private String timeText = "";
    private long day, hour, minute, second;

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    /**
     * times 为 {天, 小时, 分, 秒}; 已过期(有负数)时按 0 显示
     */
    public void setTimes(long[] times) {
        day = times[0];
        hour = times[1];
        minute = times[2];
        second = times[3];
        if (day < 0 || hour < 0 || minute < 0 || second < 0) {
            day = hour = minute = second = 0;
        }
    }

    /**
     * 显示当前剩余时间, 没到 0 就一秒后再减一秒显示; 重复调用只保留一个计时
     */
    @Override
    public void run() {
        // Removing pending posts first means a repeat call restarts the ticking rather than adding
        // a second ticker.
        removeCallbacks(this);
        setText(timeText + day + "天" + hour + "小时" + minute + "分" + second + "秒");
        if (day == 0 && hour == 0 && minute == 0 && second == 0) {
            return;
        }
        second--;
        // Borrows ripple down, so 1 day 0:00:00 becomes 0 days 23:59:59.
        if (second < 0) {
            second = 59;
            minute--;
            if (minute < 0) {
                minute = 59;
                hour--;
                if (hour < 0) {
                    hour = 23;
                    day--;
                }
            }
        }
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }
}
