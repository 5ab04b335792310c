/*
 * Shows a bottom sheet with day, hour and minute wheels for choosing a moment within 30 days,
 * starting from the day of the time given to setTime. onCreate builds the label lists, keeps
 * firstDay as the midnight the day wheel counts from, and preselects that time's hour and minute.
 * The day wheel starts on its first entry. Confirm turns the three wheel indices back into
 * milliseconds and passes them, with the matching labels, to the callback. Tapping a row in any
 * wheel makes that row current.
 */
package com.jalvazo.logistics.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.widget.wheelview.adapters.StringWheelAdapter;
import com.jalvazo.logistics.widget.wheelview.views.OnWheelClickedListener;
import com.jalvazo.logistics.widget.wheelview.views.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 时间选择弹框: 日期(从 setTime 那天起 30 天)、小时、分钟三个滚轮
 */
public class SelectTimeDialog extends Dialog implements View.OnClickListener, OnWheelClickedListener {
    private static final int DAYS = 30;

    private WheelView mWvDay;
    private WheelView mWvHour;
    private WheelView mWvMinute;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    /**
     * Starting time in milliseconds. It is read only in onCreate, so calling setTime after the
     * first show leaves the wheels unchanged.
     */
    private long time;
    /**
     * These lists are the ones the adapters display. Confirm reads its label strings back from
     * them using the same indices.
     */
    private List<String> days = new ArrayList<>();
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();
    /**
     * 日期滚轮第一天 0 点的毫秒数
     */
    private long firstDay;
    private OnTimeSelectListener listener;

    public SelectTimeDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_time);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWvDay = (WheelView) findViewById(R.id.wv_day);
        mWvHour = (WheelView) findViewById(R.id.wv_hour);
        mWvMinute = (WheelView) findViewById(R.id.wv_minute);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Hour and minute are read before the calendar is cut back to midnight below.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: a time of 14:05 gives firstDay at 00:00:00.000 of that day, while hour 14 and
        // minute 5 are kept above.
        firstDay = calendar.getTimeInMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int i = 0; i < DAYS; i++) {
            days.add(format.format(calendar.getTime()));
            // Calendar.add rolls over month and year ends, so the 30 labels are consecutive
            // calendar days.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Labels are two digits, so 5 becomes "05". Index i holds value i in both lists, so a
        // wheel index is the hour or minute itself.
        for (int i = 0; i < 24; i++) {
            hours.add(String.format(Locale.CHINA, "%02d", i));
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format(Locale.CHINA, "%02d", i));
        }
        mWvDay.setViewAdapter(new StringWheelAdapter(getContext(), days));
        mWvHour.setViewAdapter(new StringWheelAdapter(getContext(), hours));
        mWvMinute.setViewAdapter(new StringWheelAdapter(getContext(), minutes));
        // This works because index equals value, e.g. hour 14 selects the row labelled 14.
        mWvHour.setCurrentItem(hour);
        mWvMinute.setCurrentItem(minute);
        mWvDay.addClickingListener(this);
        mWvHour.addClickingListener(this);
        mWvMinute.addClickingListener(this);
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        wheel.setCurrentItem(itemIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (listener != null) {
                    int day = mWvDay.getCurrentItem();
                    int hour = mWvHour.getCurrentItem();
                    int minute = mWvMinute.getCurrentItem();
                    Calendar calendar = Calendar.getInstance();
                    // Starts from midnight of the first day, so seconds and milliseconds stay 0.
                    // Example: day 2, hour 9, minute 30 yields 09:30 two days after the first day.
                    calendar.setTimeInMillis(firstDay);
                    calendar.add(Calendar.DAY_OF_MONTH, day);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    // Passes both the computed milliseconds and the label strings found at the
                    // same indices.
                    listener.onClick(calendar.getTimeInMillis(), days.get(day), hours.get(hour), minutes.get(minute));
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 打开时选中的时间(毫秒); 在 show 之前调用
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setOnTimeSelctListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectListener {
        void onClick(long timeMs, String day, String hour, String minute);
    }
}
