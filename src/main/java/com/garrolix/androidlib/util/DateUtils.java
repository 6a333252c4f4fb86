/*
 * Static date helpers: formatting, whole hours elapsed, a relative-age label and month length.
 */
package com.garrolix.androidlib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String formatDate(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static long hoursSince(long timeMillis) {
        long now = System.currentTimeMillis()/1000;
        long unix = timeMillis/1000;
        // Partial hours are dropped, so 59 minutes gives 0, and future times give negative values.
        return (now - unix)/3600;
    }

    public static String friendlyTimeAgo(long timeMillis) {
        long hoursAgo = hoursSince(timeMillis);

        if (hoursAgo <= 0) {
            return "刚刚";
        } else if (hoursAgo <= 23) {
            return hoursAgo + " 小时前";
        } else if (hoursAgo <= 210) {
            return (hoursAgo/24) + " 天前";
        } else {
            return "大于一周";
        }
    }

    /**
     * 获取指定月份的天数
     */
    public static int daysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        // Month is 1-based. Rolling back from day 1 wraps to that month's last day.
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }
}
