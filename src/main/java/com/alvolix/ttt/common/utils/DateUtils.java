/*
 * Turns a millisecond timestamp string into a short relative label for display.
 */
package com.alvolix.ttt.common.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class DateUtils {

    /**
     * 操作时间的显示：刚刚、N分钟前、HH:mm（今天）、昨天 HH:mm、MM-dd HH:mm（今年）、yyyy-MM-dd
     *
     * @param millis 毫秒时间戳
     */
    public static String getFormatOperationTime(Context context, String millis) {
        // Throws NumberFormatException if millis is null or not a plain number.
        long time = Long.parseLong(millis);
        long diff = System.currentTimeMillis() - time;
        // A timestamp in the future gives a negative diff and also lands here.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division rounds down, so 59 min 59 s shows as "59分钟前".
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = then.getTime();
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }
        // Subtracting days of the year works only because other years have already returned above;
        // for example, a time 3 hours back, read at 01:00, gives days == 1 and "昨天 22:00".
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (days == 0) {
            return hm;
        } else if (days == 1) {
            return "昨天 " + hm;
        }
        return new SimpleDateFormat("MM-dd ", Locale.getDefault()).format(date) + hm;
    }
}
