/*
 * Converts between epoch milliseconds and formatted text, and splits a millisecond span into days,
 * hours, minutes and seconds. Every method builds its own SimpleDateFormat and uses the device's
 * default time zone and locale. Overloads taking a String expect decimal milliseconds, and
 * Long.valueOf throws NumberFormatException on anything else. The parsing methods return 0 when
 * the text does not match.
 */
package com.jalvazo.logistics.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * The caller supplies the pattern; an invalid one makes the SimpleDateFormat constructor throw
     * IllegalArgumentException.
     */
    public static String getTime(String time,String format) {
      SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(Long.valueOf(time));
        return formatter.format(curDate);
    }

    /**
     * Expects text in the "yyyy年MM月dd日 HH:mm" pattern and reads it in the default time zone.
     * Returns 0 when the text does not match it.
     */
    public static long dateToStamp(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }

    public static String getTime(long time) {
        // A colon separates every field, including the date parts.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    public static String getTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(Long.valueOf(time));
        return formatter.format(curDate);
    }
    public static String getCreatedYMD(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(Long.valueOf(time));
        return formatter.format(curDate);
    }

    public static String getCreatedHMS(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(Long.valueOf(time));
        return formatter.format(curDate);
    }


    public static String getCreatedHM(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(Long.valueOf(time));
        return formatter.format(curDate);
    }

    public static String getCreatedHM(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    /**
     * 转换时间为milliseconds
     *
     * @param time "yyyy-MM-dd HH:mm:ss"
     * @return milliseconds
     */
    public static long getTimeMiles(String time) {
        long timeMiles = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(time);
            // Any exception, including text that does not match the pattern, leaves timeMiles at
            // 0.
            timeMiles = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeMiles;
    }

    /**
     * 获得给出两个时间milliseconds的差，返回值time[]分别是天，小时，分钟，秒
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static long[] getTimeDiff(long startDate, long endDate) {
        long distance = endDate - startDate;
        return getTimeDiff(distance);
    }

    /**
     * 获得milliseconds的差，返回值time[]分别是天，小时，分钟，秒
     *
     * @param distance
     * @return
     */
    public static long[] getTimeDiff(long distance) {
        long[] time = new long[4];
        // Worked example: 90,061,000 ms gives day 1, hour 1, min 1 and sec 1. Each step subtracts
        // the larger units already counted, and integer division truncates toward zero. A negative
        // span therefore yields non-positive parts, e.g. -90,061,000 gives all -1, and
        // milliseconds under a full second are dropped.
        long day = distance / nd;// 计算差多少天
        long hour = (distance - day * nd) / nh;// 计算差多少小时
        long min = (distance - day * nd - hour * nh) / nm;// 计算差多少分钟
        // Seconds come from the whole seconds of the total minus the larger units converted to
        // seconds, which gives the same remainder as the steps above.
        long sec = distance / 1000 - day * 24 * 60 * 60 - 60 * hour * 60 - 60
                * min;// 计算差多少秒
        time[0] = day;
        time[1] = hour;
        time[2] = min;
        time[3] = sec;
        return time;
    }

    /**
     * nd天 nh小时 nm分钟 的毫秒数
     */
    static final long nd = 1000 * 24 * 60 * 60;
    /**
     * nh is 3,600,000 and nm is 60,000; the products are computed in int and widened to long,
     * which fits because even nd is only 86,400,000.
     */
    static final long nh = 1000 * 60 * 60;
    static final long nm = 1000 * 60;
}
